package jp.melrovio.streaksplayer.imaad;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import java.io.IOException;

/**
 * The player library's own form of an ExoPlayer ad load failure, handed to STRPlayerListener.
 */
public class STRAdLoadException extends IOException {

    /**
     * The AdsMediaSource.AdLoadException type (TYPE_AD, TYPE_AD_GROUP, TYPE_ALL_ADS, TYPE_UNEXPECTED).
     */
    public final int type;

    public STRAdLoadException(AdsMediaSource.AdLoadException cause) {
        // Keeps the ExoPlayer exception as the cause, so its stack trace stays reachable.
        super(cause.getMessage(), cause);
        this.type = cause.type;
    }
}
