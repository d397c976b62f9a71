/*
 * Plain constants: six download states, followed by three license states.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * ダウンロードの状態。
 */
public enum STRDownloadState {
    STATUS_REQUESTED,
    STATUS_DOWNLOADING,
    STATUS_SUSPEND,
    STATUS_CANCEL,
    STATUS_ERROR,
    STATUS_COMPLETE,
    STATUS_LICENSE_REQUESTED,
    STATUS_LICENSE_ERROR,
    STATUS_LICENSE_COMPLETE
}
