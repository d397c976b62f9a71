package jp.melrovio.streaksplayer.subtitle;

/**
 * Outcome of reading the WebVTT files of a subtitle controller.
 */
public interface OnSubtitleParseListener {
    void onParseFinished();

    /**
     * Gives the error together with the URL of the WebVTT file that failed.
     */
    void onParseFailed(Exception error, String vttUrl);
}
