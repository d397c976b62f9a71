/*
 * Settings for a download, read back through getters. The constructor needs a Context only to set
 * the download path to the app's internal files directory. Every other field starts at its Java
 * default: false, zero or null.
 */
package jp.melrovio.streaksplayer.model;

import android.content.Context;

import java.util.List;

import jp.melrovio.streaksplayer.download.STRStreamKey;

/**
 * ダウンロードの設定。0 以下の値は制限なし。
 */
public class STRDownloadOptions {
    private String downloadPath;
    /**
     * Starts false, so cellular download stays off unless setAllowsCellularDownload(true) is
     * called.
     */
    private boolean allowsCellularDownload;
    private long licenseRentalDuration;
    private int requestedBitrate;
    private int audioMaxChannelCount;
    private int audioMaxBitrate;
    private int maxVideoWidth;
    private int maxVideoHeight;
    private int minVideoWidth;
    private int minVideoHeight;
    private String preferredAudioLanguage;
    private String preferredTextLanguage;
    private DashSkipOption skipOption;
    /**
     * Null here, like skipOption and both preferred languages, since the constructor assigns none
     * of them.
     */
    private List<STRStreamKey> streamKeys;

    /**
     * Needs a non-null context. getFilesDir() is called at once, so the path is fixed when the
     * object is created.
     */
    public STRDownloadOptions(Context context) {
        this.downloadPath = context.getFilesDir().getPath();
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public boolean getAllowsCellularDownload() {
        return allowsCellularDownload;
    }

    public void setAllowsCellularDownload(boolean allowsCellularDownload) {
        this.allowsCellularDownload = allowsCellularDownload;
    }

    public long getLicenseRentalDuration() {
        return licenseRentalDuration;
    }

    public int getRequestedBitrate() {
        return requestedBitrate;
    }

    public int getAudioMaxChannelCount() {
        return audioMaxChannelCount;
    }

    public int getAudioMaxBitrate() {
        return audioMaxBitrate;
    }

    public int getMaxVideoWidth() {
        return maxVideoWidth;
    }

    public int getMaxVideoHeight() {
        return maxVideoHeight;
    }

    public int getMinVideoWidth() {
        return minVideoWidth;
    }

    public int getMinVideoHeight() {
        return minVideoHeight;
    }

    public String getPreferredAudioLanguage() {
        return preferredAudioLanguage;
    }

    public String getPreferredTextLanguage() {
        return preferredTextLanguage;
    }

    public DashSkipOption getSkipOption() {
        return skipOption;
    }

    public List<STRStreamKey> getStreamKeys() {
        return streamKeys;
    }
}
