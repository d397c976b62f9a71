/*
 * Download failure that carries a DownloadError category and an asset id; both stay null with the
 * message-and-cause constructor until the setters are called.
 */
package jp.melrovio.streaksplayer.download;

import jp.melrovio.streaksplayer.download.enums.DownloadError;

public class STRDownloadException extends Exception {
    private DownloadError mDownloadError;
    private String mAssetId;
    public STRDownloadException(String s, Throwable throwable) {
        super(s, throwable);
    }

    /**
     * Takes no cause, so the original exception reaches the listener only as text in the message.
     */
    public STRDownloadException(DownloadError downloadError, String s, String assetId) {
        super(s);
        mDownloadError = downloadError;
        mAssetId = assetId;
    }

    public String getAssetId() {
        return mAssetId;
    }

    public DownloadError getDownloadError() {
        return mDownloadError;
    }

    public void setAssetId(String assetId) {
        mAssetId = assetId;
    }

    public void setDownloadError(DownloadError downloadError) {
        mDownloadError = downloadError;
    }

}
