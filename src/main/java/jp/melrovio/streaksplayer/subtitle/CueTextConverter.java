package jp.melrovio.streaksplayer.subtitle;

/**
 * Rewrites the image reference of an image-subtitle cue; an empty result keeps the original.
 */
public interface CueTextConverter {
    /**
     * text is the cue's image reference. A non-empty result replaces it.
     */
    String exec(String text);
}
