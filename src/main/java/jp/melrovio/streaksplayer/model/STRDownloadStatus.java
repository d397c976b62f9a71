package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * ダウンロードの状態。str_media_data の status 列にシリアライズして保存されます。
 */
public class STRDownloadStatus implements Serializable {
    private static final long serialVersionUID = 1L;
}
