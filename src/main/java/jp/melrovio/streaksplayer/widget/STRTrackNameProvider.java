package jp.melrovio.streaksplayer.widget;

import jp.melrovio.streaksplayer.model.STRFormat;

/**
 * Gives the name a track is shown under.
 */
public interface STRTrackNameProvider {

    /**
     * STRDefaultTrackNameProvider implements this with ExoPlayer's naming.
     */
    String getTrackName(STRFormat format);
}
