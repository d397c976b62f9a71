/*
 * Mutable status record whose three fields are set one by one. Because it is Serializable, its
 * whole object graph is written into the stored form, including the state enum.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

import jp.melrovio.streaksplayer.enums.STRDownloadState;

/**
 * ダウンロードの状態。str_media_data の status 列にシリアライズして保存されます。
 */
public class STRDownloadStatus implements Serializable {
    /**
     * Fixed so that stored statuses keep deserializing after recompiling. Changing it makes
     * earlier rows fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String downloadAssetId;
    private STRDownloadState downloadState;
    private float downloadPercent;

    public String getDownloadAssetId() {
        return downloadAssetId;
    }

    public void setDownloadAssetId(String downloadAssetId) {
        this.downloadAssetId = downloadAssetId;
    }

    public STRDownloadState getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(STRDownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public float getDownloadPercent() {
        return downloadPercent;
    }

    public void setDownloadPercent(float downloadPercent) {
        this.downloadPercent = downloadPercent;
    }
}
