// Stand-in for the player SDK's ExoPlayer fork: the playback error the SDK hands to its listeners, on stock PlaybackException.
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

public class StreaksPlaybackException extends PlaybackException {

    public StreaksPlaybackException(@Nullable String message, @Nullable Throwable cause, int errorCode) {
        super(message, cause, errorCode);
    }

    /** The stock error as the SDK's listeners see it: an ExoPlaybackException becomes a StreaksExoPlaybackException. */
    public static StreaksPlaybackException from(PlaybackException error) {
        if (error instanceof StreaksPlaybackException) {
            return (StreaksPlaybackException) error;
        }
        if (error instanceof ExoPlaybackException) {
            return new StreaksExoPlaybackException((ExoPlaybackException) error);
        }
        return new StreaksPlaybackException(error.getMessage(), error.getCause(), error.errorCode);
    }
}
