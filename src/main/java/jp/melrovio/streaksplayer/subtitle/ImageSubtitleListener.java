package jp.melrovio.streaksplayer.subtitle;

/**
 * Image loading state of an image subtitle; called on the main thread.
 */
public interface ImageSubtitleListener {
    void startBuffering(boolean isInitialBuffering);

    void bufferingComplete();

    /**
     * timeUs is the cue time in microseconds whose image failed to load.
     */
    void imageLoadFail(String url, long timeUs);
}
