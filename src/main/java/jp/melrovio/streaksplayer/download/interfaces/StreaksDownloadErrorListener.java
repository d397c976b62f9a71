/*
 * Single-method interface, so it can be implemented with a lambda.
 */
package jp.melrovio.streaksplayer.download.interfaces;

/**
 * ダウンローダーで起きたエラーの通知先。
 */
public interface StreaksDownloadErrorListener {
    void onError(Exception e);
}
