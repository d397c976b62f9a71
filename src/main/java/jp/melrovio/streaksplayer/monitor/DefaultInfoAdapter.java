/*
 * Supplies device, app, session and media details for monitoring through the MonitorInfoAdapter
 * interface. The constructor reads the device type, a stored device UUID and the app label and
 * version from the Context, then takes a new random session ID and the build's maker, brand and
 * model. setParamBySource later copies host, session, timing and media fields from a source's
 * metrics, but only the values that are non-empty or positive, so earlier values stay in place
 * otherwise. After a session arrives from a source, changeSession stops replacing it.
 * getPlayerSize measures the view passed to setPlayerView at the time of each call.
 */
package jp.melrovio.streaksplayer.monitor;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

import jp.melrovio.streaksplayer.R;
import jp.melrovio.streaksplayer.model.STRMetrics;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.DeviceUuidStorage;

/**
 * デフォルト情報アダプター
 */
public class DefaultInfoAdapter implements MonitorLoader.MonitorInfoAdapter {

    /**
     * デフォルトホスト
     */
    private static final String DEFAULT_HOST = "metrics.example/v1";

    /**
     * プレイヤー名
     */
    private String playerName = "streaksplayer-android";

    /**
     * プレイヤーバージョン
     */
    private String playerVersion = "4.1.1";

    /**
     * OS
     */
    private String os = "Android";

    /**
     * OSバージョン
     */
    private String osVersion = Build.VERSION.RELEASE;

    /**
     * デバイスタイプ
     */
    private String deviceType;

    /**
     * デバイスUUID
     */
    private String deviceUUID;

    /**
     * アプリ名
     */
    private String appName;

    /**
     * アプリバージョン
     */
    private String appVersion;

    /**
     * セッション
     */
    private String session;

    /**
     * Set from Build.MANUFACTURER in the constructor and returned by getDeviceVendor.
     */
    private String deviceVendor;

    /**
     * Set from Build.BRAND in the constructor and returned by getDeviceBrand.
     */
    private String deviceBrand;

    /**
     * Set from Build.MODEL in the constructor and returned by getDeviceModel.
     */
    private String deviceModel;

    /**
     * ピングタイム
     */
    private int pingTime;

    /**
     * ホスト
     */
    private String host;

    /**
     * セッション有効期限
     */
    private long sessionExpire;

    /**
     * セッション最大保持期間
     */
    private int sessionMaxAge;

    /**
     * フルスクリーンか
     */
    private boolean isFullScreen;

    /**
     * ピクチャーインピクチャーか
     */
    private boolean pip;

    /**
     * デバイスコード
     */
    private String deviceCode;

    /**
     * コンテントID
     */
    private String contentId;

    /**
     * コンテンツタイプ
     */
    private String contentType;

    /**
     * カタログ
     */
    private String catalog;

    /**
     * 国
     */
    private String country;

    /**
     * ページ
     */
    private String page;

    /**
     * タイトル
     */
    private String title;

    /**
     * リファラー
     */
    private String referer;

    /**
     * ユーザーエージェント
     */
    private String userAgent;

    /**
     * ユーザーID
     */
    private String userId;

    /**
     * ユーザータイプ
     */
    private String userType;

    /**
     * EPG ID
     */
    private String epgId;

    /**
     * メディアID
     */
    private String mediaId;

    /**
     * メディアタイプ
     */
    private String mediaType;

    /**
     * メディアリファレンスID
     */
    private String mediaRefId;

    /**
     * プロジェクト
     */
    private String project;

    /**
     * タグ
     */
    private String[] tags;

    /**
     * VPNか
     */
    private Boolean isVpn;

    /**
     * TORか
     */
    private Boolean isTor;

    /**
     * Hostingか
     */
    private Boolean isHosting;

    /**
     * パブリックプロキシか
     */
    private Boolean isPublicProxy;

    /**
     * プレイヤービュー
     */
    private View playerView;

    /**
     * セッションをSourceから作成したものか判定する。
     */
    private boolean sessionFromSource;

    /**
     * コンストラクタ
     *
     * @param context Context
     */
    public DefaultInfoAdapter(final Context context) {
        // With a null context the device type, device UUID, app name and app version all stay
        // null.
        if (context != null) {
            // Assumes the UI mode service is present, since the result is used without a null
            // check.
            UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
            // Television mode is checked first, so a TV whose resources also set is_tablet is
            // still reported as "smarttv".
            if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
                deviceType = "smarttv";
            } else if (context.getResources().getBoolean(R.bool.is_tablet)) {
                deviceType = "tablet";
            } else {
                deviceType = "mobile";
            }

            // Reusing the stored UUID keeps the same device ID across adapter instances and app
            // launches.
            String uuid = DeviceUuidStorage.load(context);
            if (TextUtils.isEmpty(uuid)) {
                // Stripping the hyphens from a random UUID leaves 32 hex characters; it is saved
                // so later loads find it.
                uuid = UUID.randomUUID().toString().replace("-", "");
                DeviceUuidStorage.save(context, uuid);
            }

            deviceUUID = uuid;

            // Any failure while reading the package data is ignored, leaving appName and
            // appVersion null.
            try {
                PackageManager packageManager = context.getPackageManager();
                // Two lookups: the application label for the name and the package info's
                // versionName for the version.
                appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0)).toString();
                appVersion = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {

            }
        }
        // Each new adapter starts with its own random session until a source supplies one.
        session = makeSession();
        deviceVendor = Build.MANUFACTURER;
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        // Ten matches the interface's default ping time and holds until a source gives a positive
        // value.
        pingTime = 10;
        // Holds until setParamBySource finds a non-empty host in the source metrics.
        host = DEFAULT_HOST;
        // Minus one matches the interface default for the session expiry and holds until a source
        // gives a positive expiry.
        sessionExpire = -1L;
    }

    /**
     * セッションを作成する。
     *
     * @return セッション
     */
    private String makeSession() {
        // Same 32-character hyphen-free form as the device UUID, but new on every call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * セッション変更
     */
    @Override
    public void changeSession() {
        // A session taken from a source is kept; sessionFromSource is only ever set to true here,
        // so this holds for the rest of the adapter's life.
        if (sessionFromSource) {
            return;
        }
        // Otherwise the old session ID is replaced by a new random one.
        session = makeSession();
    }

    /**
     * アプリ名を戻す。
     *
     * @return アプリ名
     */
    @Nullable
    @Override
    public String getAppName() {
        // Null when the constructor had no context or the package lookup failed.
        return appName;
    }

    /**
     * アプリバージョンを戻す。
     *
     * @return アプリバージョン
     */
    @Nullable
    @Override
    public String getAppVersion() {
        // Null in the same cases as the app name, or when the package has no versionName.
        return appVersion;
    }

    /**
     * カタログを戻す。
     *
     * @return カタログ
     */
    @Nullable
    @Override
    public String getCatalog() {
        // No setter in this class assigns this, so it stays null.
        return catalog;
    }

    /**
     * コンテントIDを戻す。
     *
     * @return コンテントID
     */
    @Nullable
    @Override
    public String getContentId() {
        // No setter in this class assigns this, so it stays null.
        return contentId;
    }

    /**
     * コンテントタイプを戻す。
     *
     * @return コンテントタイプ
     */
    @Nullable
    @Override
    public String getContentType() {
        // No setter in this class assigns this, so it stays null.
        return contentType;
    }

    /**
     * デバイスブランドを戻す。
     *
     * @return デバイスブランド
     */
    @NonNull
    @Override
    public final String getDeviceBrand() {
        // Declared final so subclasses cannot replace the value taken from the build.
        return deviceBrand;
    }

    /**
     * デバイスコードを戻す。
     *
     * @return デバイスコード
     */
    @Nullable
    @Override
    public String getDeviceCode() {
        // No setter in this class assigns this, so it stays null.
        return deviceCode;
    }

    /**
     * デバイスモデルを戻す。
     *
     * @return デバイスモデル
     */
    @NonNull
    @Override
    public final String getDeviceModel() {
        // Declared final; the value comes from Build.MODEL.
        return deviceModel;
    }

    /**
     * デバイスタイプを戻す。
     *
     * @return デバイスタイプ
     */
    @NonNull
    @Override
    public final String getDeviceType() {
        // One of "smarttv", "tablet" or "mobile", or null when the constructor had no context.
        return deviceType;
    }

    /**
     * デバイスUUIDを戻す。
     *
     * @return デバイスUUID
     */
    @Nullable
    @Override
    public final String getDeviceUUID() {
        // Null only when the constructor had no context.
        return deviceUUID;
    }

    /**
     * デバイスベンダーを戻す。
     *
     * @return デバイスベンダー
     */
    @NonNull
    @Override
    public final String getDeviceVendor() {
        // Declared final; the value comes from Build.MANUFACTURER.
        return deviceVendor;
    }

    /**
     * EPG IDを戻す。
     *
     * @return EPG ID
     */
    @Nullable
    @Override
    public String getEpgId() {
        // Null until a source supplies a non-empty EPG value.
        return epgId;
    }

    /**
     * ホストを戻す。
     *
     * @return ホスト
     */
    @Nullable
    @Override
    public String getHost() {
        // The default host until a source supplies a non-empty one.
        return host;
    }

    /**
     * メディアIDを戻す。
     *
     * @return メディアID
     */
    @Nullable
    @Override
    public String getMediaId() {
        // Null until a source supplies a non-empty media ID.
        return mediaId;
    }

    /**
     * メディアリファレンスIDを戻す。
     *
     * @return メディアリファレンスID
     */
    @Nullable
    @Override
    public String getMediaRefId() {
        // Null until a source supplies a non-empty media reference ID.
        return mediaRefId;
    }

    /**
     * メディアタイプを戻す。
     *
     * @return メディアタイプ
     */
    @Nullable
    @Override
    public String getMediaType() {
        // Null until a source supplies a non-empty media type.
        return mediaType;
    }

    /**
     * OSを戻す。
     *
     * @return OS
     */
    @NonNull
    @Override
    public final String getOS() {
        // Fixed at "Android"; declared final.
        return os;
    }

    /**
     * OSバージョンを戻す。
     *
     * @return OSバージョン
     */
    @NonNull
    @Override
    public final String getOsVersion() {
        // Read once from Build.VERSION.RELEASE when the field is initialised.
        return osVersion;
    }

    /**
     * ページを戻す。
     *
     * @return ページ
     */
    @Nullable
    @Override
    public String getPage() {
        // No setter in this class assigns this, so it stays null.
        return page;
    }

    /**
     * ピングタイムを戻す。
     *
     * @return ピングタイム
     */
    @Override
    public int getPingTime() {
        // Ten unless a source supplied a positive ping time.
        return pingTime;
    }

    /**
     * プレイヤー名を戻す。
     *
     * @return プレイヤー名
     */
    @NonNull
    @Override
    public final String getPlayerName() {
        // Fixed at the value in the field initialiser; declared final.
        return playerName;
    }

    /**
     * プレイヤーサイズ
     *
     * @return プレイヤーサイズ
     */
    @Nullable
    @Override
    public String getPlayerSize() {
        // Null when setPlayerView was never called or was called with null.
        if (playerView == null) {
            return null;
        }
        int width = playerView.getWidth();
        int height = playerView.getHeight();
        // A 1920 by 1080 view gives "1920x1080"; a view that is not laid out yet, with a zero
        // side, gives null.
        return width > 0 && height > 0 ? width + "x" + height : null;
    }

    /**
     * プレイヤーバージョンを戻す。
     *
     * @return プレイヤーバージョン
     */
    @NonNull
    @Override
    public final String getPlayerVersion() {
        // Fixed at the value in the field initialiser; declared final.
        return playerVersion;
    }

    /**
     * プロジェクトを戻す。
     *
     * @return プロジェクト
     */
    @Nullable
    @Override
    public String getProject() {
        // Filled from the source's media project ID, not a separate project field.
        return project;
    }

    /**
     * リファラーを戻す。
     *
     * @return リファラー
     */
    @Nullable
    @Override
    public String getReferer() {
        // No setter in this class assigns this, so it stays null.
        return referer;
    }

    /**
     * セッションを戻す。
     *
     * @return セッション
     */
    @Nullable
    @Override
    public String getSession() {
        // Either the random session made by this adapter or the one taken from a source.
        return session;
    }

    /**
     * セッション有効期限を戻す。
     *
     * @return セッション有効期限
     */
    @Override
    public long getSessionExpired() {
        // Minus one unless a source supplied a positive expiry.
        return sessionExpire;
    }

    /**
     * セッション最大保持期間
     *
     * @return セッション最大保持期間
     */
    @Override
    public int getSessionMaxAge() {
        // Zero unless a source supplied a positive maximum age, unlike the interface default of
        // minus one.
        return sessionMaxAge;
    }

    /**
     * タグを戻す。
     *
     * @return タグ
     */
    @Nullable
    @Override
    public String[] getTags() {
        // No setter in this class assigns this, so it stays null.
        return tags;
    }

    /**
     * タイトルを戻す。
     *
     * @return タイトル
     */
    @Nullable
    @Override
    public String getTitle() {
        // Filled from the source's media name.
        return title;
    }

    /**
     * ユーザーエージェントを戻す。
     *
     * @return ユーザーエージェント
     */
    @Nullable
    @Override
    public String getUserAgent() {
        // No setter in this class assigns this, so it stays null.
        return userAgent;
    }

    /**
     * ユーザーIDを戻す。
     *
     * @return ユーザーID
     */
    @Nullable
    @Override
    public String getUserId() {
        // No setter in this class assigns this, so it stays null.
        return userId;
    }

    /**
     * ユーザータイプを戻す。
     *
     * @return ユーザータイプ
     */
    @Nullable
    @Override
    public String getUserType() {
        // No setter in this class assigns this, so it stays null.
        return userType;
    }

    /**
     * フルスクリーンかを戻す。
     *
     * @return フルスクリーンか
     */
    @Override
    public boolean isFullScreen() {
        // Nothing in this class sets this flag, so it reads false.
        return isFullScreen;
    }

    /**
     * ホスティングを戻す。
     *
     * @return ホスティングか
     */
    @Nullable
    @Override
    public Boolean isHosting() {
        // Returns null rather than the interface's FALSE default, because the field is never
        // assigned here.
        return isHosting;
    }

    /**
     * ピクチャーインピクチャーかを戻す。
     *
     * @return ピクチャーインピクチャーか
     */
    @Override
    public boolean isPip() {
        // Nothing in this class sets this flag, so it reads false.
        return pip;
    }

    /**
     * パブリックプロキシかを戻す。
     *
     * @return パブリックプロキシか
     */
    @Nullable
    @Override
    public Boolean isPublicProxy() {
        // Returns null rather than the interface's FALSE default, because the field is never
        // assigned here.
        return isPublicProxy;
    }

    /**
     * TORを戻す。
     *
     * @return TOR
     */
    @Nullable
    @Override
    public Boolean isTOR() {
        // Returns null rather than the interface's FALSE default, because the field is never
        // assigned here.
        return isTor;
    }

    /**
     * VPNかを戻す。
     *
     * @return VPN
     */
    @Nullable
    @Override
    public Boolean isVPN() {
        // Returns null rather than the interface's FALSE default, because the field is never
        // assigned here.
        return isVpn;
    }

    /**
     * プレイヤービューが設定されているかを確認する。
     *
     * @return プレイヤービューが設定されているか
     */
    boolean hasPlayerView() {
        // Package-private, so only code in the monitor package can ask this.
        return playerView != null;
    }

    /**
     * Sourceからパラメータを設定する。
     *
     * @param source Source
     */
    @Override
    public void setParamBySource(STRSource source) {
        // Without metrics nothing is applied, not even the media fields that come straight from
        // the source.
        if (source == null || source.getMetrics() == null) {
            return;
        }

        STRMetrics metrics = source.getMetrics();

        String host = metrics.getHost();
        // Empty or null values are ignored, so a later source cannot clear a host set earlier.
        if (!TextUtils.isEmpty(host)) {
            this.host = host;
        }

        String session = metrics.getSession();
        if (!TextUtils.isEmpty(session)) {
            // Marking the session as source-made stops changeSession from replacing it afterwards.
            this.session = session;
            this.sessionFromSource = true;
        }

        long expire = metrics.getSessionExpire();
        // Only a positive expiry is taken; zero or a negative value leaves the current one, -1 by
        // default.
        if (0 < expire) {
            this.sessionExpire = expire;
        }

        int pingTime = metrics.getPingTime();
        // A value of 0 leaves the current ping time in place, 10 by default.
        if (pingTime > 0) {
            this.pingTime = pingTime;
        }

        int sessionMaxAge = metrics.getSessionMaxAge();
        // A value of 0 leaves the current maximum age in place, 0 by default.
        if (sessionMaxAge > 0) {
            this.sessionMaxAge = sessionMaxAge;
        }

        String epgId = source.getEpg();
        if (!TextUtils.isEmpty(epgId)) {
            // Non-empty values replace earlier ones; empty values keep whatever a previous source
            // set.
            this.epgId = epgId;
        }

        String mediaId = source.getMediaId();
        if (!TextUtils.isEmpty(mediaId)) {
            this.mediaId = mediaId;
        }

        String project = source.getMediaProjectId();
        if (!TextUtils.isEmpty(project)) {
            // The project value comes from the media project ID.
            this.project = project;
        }

        String mediaRefId = source.getMediaRefId();
        if (!TextUtils.isEmpty(mediaRefId)) {
            this.mediaRefId = mediaRefId;
        }

        String mediaType = source.getMediaType();
        if (!TextUtils.isEmpty(mediaType)) {
            this.mediaType = mediaType;
        }

        String mediaName = source.getMediaName();
        if (!TextUtils.isEmpty(mediaName)) {
            // The media name becomes the title that getTitle returns.
            this.title = mediaName;
        }
    }

    /**
     * プレイヤービューを設定する。
     *
     * @param playerView プレイヤービュー
     */
    public void setPlayerView(View playerView) {
        // Held by reference and measured on each getPlayerSize call; passing null makes the size
        // null again.
        this.playerView = playerView;
    }
}
