// Stand-in for the player SDK's ExoPlayer fork: a StreaksPlaybackException carrying a stock ExoPlaybackException's type.
package com.google.android.exoplayer2;

public class StreaksExoPlaybackException extends StreaksPlaybackException {

    /** ExoPlaybackException.TYPE_SOURCE, TYPE_RENDERER, TYPE_UNEXPECTED or TYPE_REMOTE. */
    public final int type;

    public StreaksExoPlaybackException(ExoPlaybackException error) {
        super(error.getMessage(), error.getCause(), error.errorCode);
        this.type = error.type;
    }
}
