/*
 * Two download error kinds, with no fields or methods.
 */
package jp.melrovio.streaksplayer.download.enums;

/**
 * ダウンロードエラーの種類。
 */
public enum DownloadError {
    ERROR_INVALID_PARAMETER,
    ERROR_DOWNLOAD_FAILURE
}
