package jp.melrovio.streaksplayer.monitor;

import androidx.annotation.Nullable;

import java.util.Map;

import jp.melrovio.streaksplayer.model.STRSource;

/**
 * モニターローダーインターフェース
 */
public interface MonitorLoader {

    /**
     * イベントリスナーを追加する。
     *
     * @param eventListener イベントリスナー
     */
    void addEventListener(MonitorEventListener eventListener);

    /**
     * イベントリスナーを削除する。
     *
     * @param eventListener イベントリスナー
     */
    void removeEventListener(MonitorEventListener eventListener);

    /**
     * モニターイベントリスナー
     */
    interface MonitorEventListener {

        /**
         * 広告ブレーク終了
         *
         * @param data データ
         */
        default void onAdBreakEnd(Map<String, Object> data) {
        }

        /**
         * 広告ブレーク開始
         *
         * @param data データ
         */
        default void onAdBreakStart(Map<String, Object> data) {
        }

        /**
         * 広告終了
         *
         * @param data データ
         */
        default void onAdEnd(Map<String, Object> data) {
        }

        /**
         * 広告エラー
         *
         * @param data データ
         */
        default void onAdError(Map<String, Object> data) {
        }

        /**
         * 広告開始
         *
         * @param data データ
         */
        default void onAdStart(Map<String, Object> data) {
        }

        /**
         * 広告表示
         *
         * @param data データ
         */
        default void onAdView(Map<String, Object> data) {
        }

        /**
         * バッファリング終了
         *
         * @param data データ
         */
        default void onBufferEnd(Map<String, Object> data) {
        }

        /**
         * エラー
         *
         * @param data データ
         */
        default void onError(Map<String, Object> data) {
        }

        /**
         * 初期化
         *
         * @param data データ
         */
        default void onInit(Map<String, Object> data) {
        }

        /**
         * ジョイン
         *
         * @param data データ
         */
        default void onJoin(Map<String, Object> data) {
        }

        /**
         * 一時停止
         *
         * @param data データ
         */
        default void onPause(Map<String, Object> data) {
        }

        /**
         * ピング
         *
         * @param data データ
         */
        default void onPing(Map<String, Object> data) {
        }

        /**
         * 再開
         *
         * @param data データ
         */
        default void onResume(Map<String, Object> data) {
        }

        /**
         * シーク終了
         *
         * @param data データ
         */
        default void onSeekEnd(Map<String, Object> data) {
        }

        /**
         * 再生開始
         *
         * @param data データ
         */
        default void onStart(Map<String, Object> data) {
        }

        /**
         * 視聴を停止
         *
         * @param data データ
         */
        default void onStop(Map<String, Object> data) {
        }

        /**
         * 視聴
         *
         * @param data データ
         */
        default void onView(Map<String, Object> data) {
        }
    }

    /**
     * モニター情報アダプター
     */
    interface MonitorInfoAdapter {

        /**
         * セッションを変更する。
         */
        default void changeSession() {
        }

        /**
         * アプリ名を戻す。
         *
         * @return アプリ名
         */
        @Nullable
        default String getAppName() {
            return null;
        }

        /**
         * アプリバージョンを戻す。
         *
         * @return アプリバージョン
         */
        @Nullable
        default String getAppVersion() {
            return null;
        }

        /**
         * カタログを戻す。
         *
         * @return カタログ
         */
        @Nullable
        default String getCatalog() {
            return null;
        }

        /**
         * コンテントIDを戻す。
         *
         * @return コンテントID
         */
        @Nullable
        default String getContentId() {
            return null;
        }

        /**
         * コンテントタイプを戻す。
         *
         * @return コンテントタイプ
         */
        @Nullable
        default String getContentType() {
            return null;
        }

        /**
         * 国を戻す。
         *
         * @return 国
         */
        @Nullable
        default String getCountry() {
            return null;
        }

        /**
         * デバイスブランドを戻す。
         *
         * @return デバイスブランド
         */
        @Nullable
        default String getDeviceBrand() {
            return null;
        }

        /**
         * デバイスコードを戻す。
         *
         * @return デバイスコード
         */
        @Nullable
        default String getDeviceCode() {
            return null;
        }

        /**
         * デバイスモデルを戻す。
         *
         * @return デバイスモデル
         */
        @Nullable
        default String getDeviceModel() {
            return null;
        }

        /**
         * デバイスタイプを戻す。
         *
         * @return デバイスタイプ
         */
        @Nullable
        default String getDeviceType() {
            return null;
        }

        /**
         * デバイスUUIDを戻す。
         *
         * @return デバイスUUID
         */
        @Nullable
        default String getDeviceUUID() {
            return null;
        }

        /**
         * デバイスベンダーを戻す。
         *
         * @return デバイスベンダー
         */
        @Nullable
        default String getDeviceVendor() {
            return null;
        }

        /**
         * EPG IDを戻す。
         *
         * @return EPG ID
         */
        @Nullable
        default String getEpgId() {
            return null;
        }

        /**
         * ホストを戻す。
         *
         * @return ホスト
         */
        default String getHost() {
            // Returns an empty string rather than null, unlike most defaults in this interface.
            return "";
        }

        /**
         * メディアIDを戻す。
         *
         * @return メディアID
         */
        @Nullable
        default String getMediaId() {
            return null;
        }

        /**
         * メディアリファレンスIDを戻す。
         *
         * @return メディアリファレンスID
         */
        @Nullable
        default String getMediaRefId() {
            return null;
        }

        /**
         * メディアタイプを戻す。
         *
         * @return メディアタイプ
         */
        @Nullable
        default String getMediaType() {
            return null;
        }

        /**
         * OSを戻す。
         *
         * @return OS
         */
        @Nullable
        default String getOS() {
            // A non-null value even though the method is marked @Nullable.
            return "Android";
        }

        /**
         * OSバージョンを戻す。
         *
         * @return OSバージョン
         */
        @Nullable
        default String getOsVersion() {
            return null;
        }

        /**
         * ページを戻す。
         *
         * @return ページ
         */
        @Nullable
        default String getPage() {
            return null;
        }

        /**
         * パラメーター1を戻す。
         *
         * @return パラメーター1
         */
        @Nullable
        default String getParam1() {
            return null;
        }

        /**
         * パラメーター10を戻す。
         *
         * @return パラメーター10
         */
        @Nullable
        default String getParam10() {
            return null;
        }

        /**
         * パラメーター11を戻す。
         *
         * @return パラメーター11
         */
        @Nullable
        default String getParam11() {
            return null;
        }

        /**
         * パラメーター12を戻す。
         *
         * @return パラメーター12
         */
        @Nullable
        default String getParam12() {
            return null;
        }

        /**
         * パラメーター13を戻す。
         *
         * @return パラメーター13
         */
        @Nullable
        default String getParam13() {
            return null;
        }

        /**
         * パラメーター14を戻す。
         *
         * @return パラメーター14
         */
        @Nullable
        default String getParam14() {
            return null;
        }

        /**
         * パラメーター15を戻す。
         *
         * @return パラメーター15
         */
        @Nullable
        default String getParam15() {
            return null;
        }

        /**
         * パラメーター16を戻す。
         *
         * @return パラメーター16
         */
        @Nullable
        default String getParam16() {
            return null;
        }

        /**
         * パラメーター17を戻す。
         *
         * @return パラメーター17
         */
        @Nullable
        default String getParam17() {
            return null;
        }

        /**
         * パラメーター18を戻す。
         *
         * @return パラメーター18
         */
        @Nullable
        default String getParam18() {
            return null;
        }

        /**
         * パラメーター19を戻す。
         *
         * @return パラメーター19
         */
        @Nullable
        default String getParam19() {
            return null;
        }

        /**
         * パラメーター2を戻す。
         *
         * @return パラメーター2
         */
        @Nullable
        default String getParam2() {
            return null;
        }

        /**
         * パラメーター20を戻す。
         *
         * @return パラメーター20
         */
        @Nullable
        default String getParam20() {
            return null;
        }

        /**
         * パラメーター3を戻す。
         *
         * @return パラメーター3
         */
        @Nullable
        default String getParam3() {
            return null;
        }

        /**
         * パラメーター4を戻す。
         *
         * @return パラメーター4
         */
        @Nullable
        default String getParam4() {
            return null;
        }

        /**
         * パラメーター5を戻す。
         *
         * @return パラメーター5
         */
        @Nullable
        default String getParam5() {
            return null;
        }

        /**
         * パラメーター6を戻す。
         *
         * @return パラメーター6
         */
        @Nullable
        default String getParam6() {
            return null;
        }

        /**
         * パラメーター7を戻す。
         *
         * @return パラメーター7
         */
        @Nullable
        default String getParam7() {
            return null;
        }

        /**
         * パラメーター8を戻す。
         *
         * @return パラメーター8
         */
        @Nullable
        default String getParam8() {
            return null;
        }

        /**
         * パラメーター9を戻す。
         *
         * @return パラメーター9
         */
        @Nullable
        default String getParam9() {
            return null;
        }

        /**
         * ピングタイムを戻す。
         *
         * @return ピングタイム
         */
        default int getPingTime() {
            // Implementations that do not override this report 10. DefaultInfoAdapter starts from
            // the same value.
            return 10;
        }

        /**
         * プレイヤー名を戻す。
         *
         * @return プレイヤー名
         */
        @Nullable
        default String getPlayerName() {
            return null;
        }

        /**
         * プレイヤーサイズを戻す。
         *
         * @return プレイヤーサイズ
         */
        @Nullable
        default String getPlayerSize() {
            return null;
        }

        /**
         * プレイヤーバージョンを戻す。
         *
         * @return プレイヤーバージョン
         */
        @Nullable
        default String getPlayerVersion() {
            return null;
        }

        /**
         * プロジェクトを戻す。
         *
         * @return プロジェクト
         */
        @Nullable
        default String getProject() {
            return null;
        }

        /**
         * リファラーを戻す。
         *
         * @return リファラー
         */
        @Nullable
        default String getReferer() {
            return null;
        }

        /**
         * セッションを戻す。
         *
         * @return セッション
         */
        @Nullable
        default String getSession() {
            return null;
        }

        /**
         * セッション有効期限を戻す。
         *
         * @return セッション有効期限
         */
        default long getSessionExpired() {
            // -1 is the value used when no expiry is known. DefaultInfoAdapter also starts from
            // -1.
            return -1;
        }

        /**
         * セッション最大保持期間を戻す。
         *
         * @return セッション最大保持期間
         */
        default int getSessionMaxAge() {
            // -1 here, whereas DefaultInfoAdapter reports 0 until a Source gives a positive value.
            return -1;
        }

        /**
         * タグを戻す。
         *
         * @return タグ
         */
        @Nullable
        default String[] getTags() {
            return null;
        }

        /**
         * タイトルを戻す。
         *
         * @return タイトル
         */
        @Nullable
        default String getTitle() {
            return null;
        }

        /**
         * ユーザーエージェントを戻す。
         *
         * @return ユーザーエージェント
         */
        @Nullable
        default String getUserAgent() {
            return null;
        }

        /**
         * ユーザーIDを戻す。
         *
         * @return ユーザーID
         */
        @Nullable
        default String getUserId() {
            return null;
        }

        /**
         * ユーザタイプを戻す。
         *
         * @return ユーザタイプ
         */
        @Nullable
        default String getUserType() {
            return null;
        }

        /**
         * ホスティングを戻す。
         *
         * @return ホスティングか
         */
        @Nullable
        default Boolean isHosting() {
            // These network flags default to FALSE, not null. DefaultInfoAdapter returns null
            // until it sets them.
            return Boolean.FALSE;
        }

        /**
         * パブリックプロキシかを戻す。
         *
         * @return パブリックプロキシか
         */
        @Nullable
        default Boolean isPublicProxy() {
            return Boolean.FALSE;
        }

        /**
         * TORを戻す。
         *
         * @return TOR
         */
        @Nullable
        default Boolean isTOR() {
            return Boolean.FALSE;
        }

        /**
         * VPNかを戻す。
         *
         * @return VPN
         */
        @Nullable
        default Boolean isVPN() {
            return Boolean.FALSE;
        }

        /**
         * デバッグかを戻す。
         *
         * @return デバッグ
         */
        default boolean isDebug() {
            return false;
        }

        /**
         * フルスクリーンかを戻す。
         *
         * @return フルスクリーン
         */
        default boolean isFullScreen() {
            return false;
        }

        /**
         * IPをマスクするか
         *
         * @return IPをマスクするか
         */
        default boolean isObfuscateIp() {
            // Off unless an implementation overrides it. DefaultInfoAdapter does not.
            return false;
        }

        /**
         * ピクチャーインピクチャかを戻す。
         *
         * @return ピクチャーインピクチャ
         */
        default boolean isPip() {
            return false;
        }

        /**
         * Sourceからパラメータを設定する。
         *
         * @param source ソース
         */
        void setParamBySource(STRSource source);
    }
}
