/*
 * Holds ad playback settings, set through chained setters that each store one value and return the
 * same instance, and read back through getters. Defaults come from the field initializers: 5000 ms
 * VAST, preroll and postroll timeouts, a 10000 ms ad-change timeout, REUSE_EVERY_TIME,
 * AD_LIBRARY_IMA_SDK and an empty companion slot list. Setters store their arguments as given,
 * without range checks, and hold lists and objects by reference. The deprecated companion-slot
 * setters and getters work on the slot list, replacing it or reading only its first element.
 */
package jp.melrovio.streaksplayer.player;

import android.view.ViewGroup;

import com.google.android.exoplayer2.ui.AdViewProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRCSAIAd;

/**
 * パラメータ：広告再生
 */
public class AdParams {
    /**
     * For logging
     */
    public static final String TAG = "AdParams";

    public static final boolean DEBUG = false;

    /**
     * 広告の再利用モード
     */
    public @interface REUSE_MODE {
    }

    /**
     * VASTロードタイムアウト、デフォルトの指定値(5000ミリ秒)
     */
    public static final int DEFAULT_VAST_LOAD_TIMEOUT_MILLIS = 5000;
    /**
     * 1条件下の広告変化 時のタイムアウト（一律）のデフォルト値(10000ミリ秒)
     */
    public static final int DEFAULT_PRELOAD_TIMEOUT_MILLIS = 10000;
    /**
     * companion広告のデフォルトの広さ
     */
    public static final int DEFAULT_COMPANION_AD_WIDTH = 300;
    /**
     * companion広告のデフォルトの高さ
     */
    public static final int DEFAULT_COMPANION_AD_HEIGHT = 250;
    /**
     * 使い回ししない
     */
    public static final int REUSE_NEVER = 0;
    /**
     * リワインドした時にreuse最初の区間にいたら、ロード最初の区間までただ１回リロードがかかります。
     */
    public static final int REUSE_ONCE_IF_REWIND_START_POS = 1;
    /**
     * リワインドするたびにリロードがかかります。
     */
    public static final int REUSE_EVERY_TIME = 2;

    // 広告ライブラリの種類
    public @interface AD_LIBRARY_TYPE {
    }

    /**
     * IMA広告ライブラリ (default)
     */
    public static final int AD_LIBRARY_IMA_SDK = 0;

    /**
     * VAST広告ライブラリ
     */
    public static final int AD_LIBRARY_VOXX_SDK = 1;

    /**
     * CSAIAdの定義
     */
    List csaiAds;

    /**
     * vmapのURL
     */
    String adTagUrl;
    /**
     * vmapを読み込む時にタイムアウト
     */
    int vastLoadTimeoutMillis = DEFAULT_VAST_LOAD_TIMEOUT_MILLIS;
    /**
     * 1条件下の広告変化 時のタイムアウト（一律）
     */
    int adChangeTimeoutMillis = DEFAULT_PRELOAD_TIMEOUT_MILLIS;
    /**
     * Preroll再生前にタイムアウト
     */
    int prerollTimeoutMillis = 5000;
    /**
     * Postroll再生後の最大待機時間
     */
    int postrollTimeoutMillis = 5000;

    /**
     * Null until adLayout is called; getAdLayout returns whatever was stored.
     */
    AdViewProvider adLayout;
    /**
     * コンパニオン広告を出すコンテナのViewGroup
     */
    List companionAdSlots = Collections.emptyList();
    /**
     * 開始位置より前の広告を再生するか
     */
    boolean playAdBeforeStartPosition = true;
    /**
     * reuse moreを設定するか
     */
    int reuseMode = REUSE_EVERY_TIME;

    /**
     * prerollをスキップか
     */
    boolean skipPreRoll = false;
    /**
     * postroll再生後、プレイヤーをピリオドインデックス０にリセットし、プレイヤーの状態にする。
     * （自動再生の場合、プレイヤーを再生状態にする。）
     */
    boolean resetAfterPostroll = false;

    /**
     * ライブ開始のCUEトーンは無視するか。
     */
    boolean ignoreLiveEdgeCue = false;

    /**
     * 広告イベント(初回再生・プライロール・リピートなど)のコールバックを必要とするか
     */
    boolean needAdEventCallback = true;
    /**
     * トラッキング時の言語
     */
    String language = null;

    /**
     * サイマル向けSSAI(Server Side Ad Insertion)用広告URL
     */
    String ssaiAdBaseUrl;

    /**
     * 広告プレイヤの表示設定
     */
    AdsRenderingSettings adsRenderingSettings = new AdsRenderingSettings();

    /**
     * 広告の再生条件判定 Predicate
     */
    AdParamsBiPredicate<Long, STRCSAIAd> execLoadCsaiPredicate;

    /**
     * NonceParams
     */
    STRPalNonceParams nonceParams;

    /**
     * PALConsent
     */
    STRPalConsentSettings palConsentSettings;

    /**
     * 広告ライブラリ
     * デフォルトはIMA
     */
    int adLibraryType = AD_LIBRARY_IMA_SDK;

    /**
     * This flag and the two below are package-private with no setter or getter in this class,
     * default to false and are not printed by toString.
     */
    boolean enableContinuousPlayback;

    boolean ignoreContentOffset;

    boolean csaiCheckerOption;

    /**
     * No argument is required; adTagUrl, csaiAds, adLayout, ssaiAdBaseUrl, nonceParams,
     * palConsentSettings and execLoadCsaiPredicate stay null until their setters run.
     */
    public AdParams() {
    }

    /**
     * 広告のURLをセットします。(POST TEMP)
     *
     * @param adUri 広告URL
     * @return AdParams
     */
    public AdParams adUri(String adUri) {
        // Stored in adTagUrl and read back by getAdUri; passing null clears a URL set earlier.
        this.adTagUrl = adUri;
        return this;
    }

    /**
     * リクエストに含める言語 （POST TEMP）
     *
     * @param language 言語
     * @return AdParams
     */
    public AdParams language(String language) {
        // Null by default and kept as given; toString prints a null language as 'null' inside
        // quotes.
        this.language = language;
        return this;
    }

    /**
     * 広告イベントのコールバックを必要とするか
     *
     * @param needSdkTrace
     * @return AdParams
     */
    public AdParams needAdEventCallback(boolean needSdkTrace) {
        // Default true; the parameter name differs from the field, but it sets needAdEventCallback
        // directly.
        this.needAdEventCallback = needSdkTrace;
        return this;
    }

    /**
     * 広告ライブラリタイプ広告ライブラリを設定する
     * default : AD_LIBRARY_IMA_SDK
     *
     * @param adLibraryType
     * @return AdParams
     */
    public AdParams adLibraryType(@AD_LIBRARY_TYPE int adLibraryType) {
        // AD_LIBRARY_TYPE declares no members or constraints, so any int compiles and is stored;
        // the named values are AD_LIBRARY_IMA_SDK (0) and AD_LIBRARY_VOXX_SDK (1).
        this.adLibraryType = adLibraryType;
        return this;
    }

    /**
     * CSAIAd定義をします。	(POST TEMP)
     *
     * @param csaiAds CSAIAdのリスト
     * @return AdParams
     */
    public AdParams csaiAds(List<STRCSAIAd> csaiAds) {
        // Replaces the list reference in csaiAds, the same field that dvrAds writes; the caller's
        // list is not copied, so later changes to it show through getCsaiAds.
        this.csaiAds = csaiAds;
        return this;
    }

    /**
     * VASTの読み込みタイムアウトを設定します。（READ TEMP） (単位：ミリ秒)
     *
     * @param vastLoadTimeoutMillis VASTロードタイムアウト
     * @return AdParams
     */
    public AdParams vastLoadTimeoutMillis(int vastLoadTimeoutMillis) {
        // Stored without checks, so zero or negative values reach whatever reads
        // getVastLoadTimeoutMillis.
        this.vastLoadTimeoutMillis = vastLoadTimeoutMillis;
        return this;
    }

    /**
     * 広告の変化時のタイムアウトを設定します。（READ TEMP） (単位：ミリ秒)
     *
     * @param preloadTimeoutMillis 広告の変化時のタイムアウト
     * @return AdParams
     */
    public AdParams preloadTimeoutMillis(int preloadTimeoutMillis) {
        // Writes adChangeTimeoutMillis, the value returned by getAdChangeTimeoutMillis; the setter
        // name and the field name differ but refer to the same 10000 ms default setting.
        this.adChangeTimeoutMillis = preloadTimeoutMillis;
        return this;
    }

    /**
     * PrerollのVASTの読み込みタイムアウトを設定します。（READ TEMP） (単位：ミリ秒)
     *
     * @param prerollTimeoutMillis PrerollのVASTの読み込みタイムアウト
     * @return AdParams
     */
    public AdParams prerollTimeoutMillis(int prerollTimeoutMillis) {
        // Replaces the 5000 ms default, which is written as a literal rather than a named
        // constant.
        this.prerollTimeoutMillis = prerollTimeoutMillis;
        return this;
    }

    /**
     * PostrollのVASTの読み込みタイムアウトを設定します。（READ TEMP） (単位：ミリ秒)
     *
     * @param postrollTimeoutMillis PostrollのVASTの読み込みタイムアウト
     * @return AdParams
     */
    public AdParams postrollTimeoutMillis(int postrollTimeoutMillis) {
        // Replaces the 5000 ms default; read back by getPostrollTimeoutMillis.
        this.postrollTimeoutMillis = postrollTimeoutMillis;
        return this;
    }

    /**
     * 広告UIを出すレイアウトを設定します。（READ TEMP）
     *
     * @param adLayout 広告UIを出すレイアウト
     * @return AdParams
     */
    public AdParams adLayout(AdViewProvider adLayout) {
        this.adLayout = adLayout;
        return this;
    }

    /**
     * コンパニオン広告を出すコンテナのViewGroupを設定します。（READ TEMP）
     *
     * @param companionAdSlot コンパニオン広告を出すコンテナのViewGroup
     * @param width           広さ
     * @param height          高さ
     * @return AdParams
     * @deprecated
     */
    @Deprecated
    public AdParams companionAdSlot(ViewGroup companionAdSlot, int width, int height) {
        // Wraps the one slot in a new one-element list and delegates, so any slots set earlier are
        // replaced, not appended to.
        List<CompanionAdSlotParams> slotParams = new ArrayList<>();
        slotParams.add(new CompanionAdSlotParams(companionAdSlot, width, height));
        return companionAdSlots(slotParams);
    }

    /**
     * コンパニオン広告を出すコンテナのViewGroupを、デフォルトの広さ・高さで設定します。（READ TEMP）
     *
     * @param companionAdSlot コンパニオン広告を出すコンテナのViewGroup
     * @return AdParams
     * @deprecated
     */
    @Deprecated
    public AdParams companionAdSlot(ViewGroup companionAdSlot) {
        List<CompanionAdSlotParams> slotParams = new ArrayList<>();
        // Uses DEFAULT_COMPANION_AD_WIDTH and DEFAULT_COMPANION_AD_HEIGHT, which give a 300 by 250
        // slot.
        slotParams.add(new CompanionAdSlotParams(companionAdSlot, DEFAULT_COMPANION_AD_WIDTH, DEFAULT_COMPANION_AD_HEIGHT));
        return companionAdSlots(slotParams);
    }

    /**
     * コンパニオン広告を出すコンテナのViewGroupを設定します。（READ TEMP）
     *
     * @param companionAdSlotParams コンパニオン広告を出すコンテナのViewGroup,広さ,高さのリスト
     * @return AdParams
     */
    public AdParams companionAdSlots(List<CompanionAdSlotParams> companionAdSlotParams) {
        // Stores the list reference as given; the deprecated getters read only element 0 and
        // return null or 0 when the list is empty.
        this.companionAdSlots = companionAdSlotParams;
        return this;
    }

    /**
     * 開始位置より前の広告を再生するかを設定します。 デフォルト：true。（READ
     * TEMP）
     *
     * @param playAdBeforeStartPosition 開始位置より前の広告を再生するかのフラグ
     * @return AdParams
     */
    public AdParams playAdBeforeStartPosition(boolean playAdBeforeStartPosition) {
        this.playAdBeforeStartPosition = playAdBeforeStartPosition;
        return this;
    }

    /**
     * 広告のreuse moreを設定するかを設定します。デフォルト：REUSE_EVERY_TIME。（READ TEMP）
     *
     * @param reuseMode 広告のreuse more
     * @return AdParams
     */
    public AdParams reuseMode(@REUSE_MODE int reuseMode) {
        // REUSE_MODE is an empty annotation, so values other than REUSE_NEVER (0),
        // REUSE_ONCE_IF_REWIND_START_POS (1) and REUSE_EVERY_TIME (2) are still accepted and
        // stored.
        this.reuseMode = reuseMode;
        return this;
    }

    /**
     * prerollをスキップします。 デフォルト：false。（READ
     * TEMP）
     *
     * @param skipPreRoll preroll をスキップするかをフラグ
     * @return AdParams
     */
    public AdParams skipPreRoll(boolean skipPreRoll) {
        this.skipPreRoll = skipPreRoll;
        return this;
    }

    /**
     * postroll再生後、プレイヤーをピリオド０に遷移し、プレイヤーを準備状態にします。 デフォルト：false。（READ TEMP）
     *
     * @param resetAfterPostroll
     * @return AdParams
     */
    public AdParams resetAfterPostroll(boolean resetAfterPostroll) {
        this.resetAfterPostroll = resetAfterPostroll;
        return this;
    }

    /**
     * ライブ開始のCUEトーンは無視するか。
     *
     * @param ignoreLiveEdgeCue
     * @return AdParams
     */
    public AdParams ignoreLiveEdgeCue(boolean ignoreLiveEdgeCue) {
        this.ignoreLiveEdgeCue = ignoreLiveEdgeCue;
        return this;
    }

    /**
     * サイマル向けSSAI(Server Side Ad Insertion)用広告URL。
     *
     * @param ssaiAdBaseUrl
     * @return AdParams
     */
    public AdParams ssaiAdBaseUrl(String ssaiAdBaseUrl) {
        this.ssaiAdBaseUrl = ssaiAdBaseUrl;
        return this;
    }

    /**
     * 広告プレイヤの表示設定
     *
     * @param adsRenderingSettings
     * @return AdParams
     */
    public AdParams adsRenderingSettings(AdsRenderingSettings adsRenderingSettings) {
        this.adsRenderingSettings = adsRenderingSettings;
        return this;
    }

    /**
     * Stores a two-argument predicate, taking a Long and an STRCSAIAd, in execLoadCsaiPredicate;
     * this class has no getter for it.
     */
    public AdParams isExecLoadCsai(AdParamsBiPredicate<Long, STRCSAIAd> execLoadCsaiPredicate) {
        this.execLoadCsaiPredicate = execLoadCsaiPredicate;
        return this;
    }

    public String getAdUri() {
        return adTagUrl;
    }

    /**
     * CSAI定義を返します。
     *
     * @return CSAI定義
     */
    public List<STRCSAIAd> getCsaiAds() {
        return csaiAds;
    }

    /**
     * VASTのローディングタイムアウトを返します。
     *
     * @return VASTのローディングタイムアウト
     */
    public int getVastLoadTimeoutMillis() {
        return vastLoadTimeoutMillis;
    }

    /**
     * 広告変化時のタイムアウトを返します。
     *
     * @return 広告変化時タイムアウト
     */
    public int getAdChangeTimeoutMillis() {
        return adChangeTimeoutMillis;
    }

    public int getPrerollTimeoutMillis() {
        return prerollTimeoutMillis;
    }

    public int getPostrollTimeoutMillis() {
        return postrollTimeoutMillis;
    }

    public AdViewProvider getAdLayout() {
        return adLayout;
    }

    @Deprecated
    public ViewGroup getCompanionAdSlot() {
        // Only the first slot is considered, and an empty list yields null rather than an
        // exception.
        if (companionAdSlots.isEmpty()) {
            return null;
        }
        // companionAdSlots is a raw List, so the element needs this cast; an element of another
        // type would throw ClassCastException here.
        return ((CompanionAdSlotParams) companionAdSlots.get(0)).getCompanionAdSlot();
    }

    public List<CompanionAdSlotParams> getCompanionAdSlotParams() {
        return companionAdSlots;
    }

    @Deprecated
    public int getCompanionAdWidth() {
        // Returns 0 when there are no slots, otherwise the first slot's width;
        // getCompanionAdHeight follows the same rule.
        if (companionAdSlots.isEmpty()) {
            return 0;
        }
        return ((CompanionAdSlotParams) companionAdSlots.get(0)).getWidth();
    }

    @Deprecated
    public int getCompanionAdHeight() {
        if (companionAdSlots.isEmpty()) {
            return 0;
        }
        return ((CompanionAdSlotParams) companionAdSlots.get(0)).getHeight();
    }

    public boolean isPlayAdBeforeStartPosition() {
        return playAdBeforeStartPosition;
    }

    public int getReuseMode() {
        return reuseMode;
    }

    public boolean isSkipPreRoll() {
        return skipPreRoll;
    }

    public boolean isResetAfterPostroll() {
        return resetAfterPostroll;
    }

    public boolean isIgnoreLiveEdgeCue() {
        return ignoreLiveEdgeCue;
    }

    @Deprecated
    public AdParams dvrAds(List<STRCSAIAd> csaiAds) {
        this.csaiAds = csaiAds;
        return this;
    }

    public boolean isNeedAdEventCallback() {
        return needAdEventCallback;
    }

    public String getLanguage() {
        return language;
    }

    public String getSsaiAdBaseUrl() {
        return ssaiAdBaseUrl;
    }

    public AdsRenderingSettings getAdsRenderingSettings() {
        return adsRenderingSettings;
    }

    public STRPalNonceParams getNonceParams() {
        return nonceParams;
    }

    /**
     * Stored by reference; getNonceParams returns null until this is called.
     */
    public AdParams nonceParams(STRPalNonceParams nonceParams) {
        this.nonceParams = nonceParams;
        return this;
    }

    public STRPalConsentSettings getPalConsentSettings() {
        return palConsentSettings;
    }

    public AdParams palConsentSettings(STRPalConsentSettings palConsentSettings) {
        this.palConsentSettings = palConsentSettings;
        return this;
    }

    public int getAdLibraryType() {
        return adLibraryType;
    }

    @Override
    public String toString() {
        // companionAdSlots is dereferenced here through toArray, so it must be non-null; each
        // slot's own toString output appears in the result.
        return "AdParams{" +
                "adUri='" + adTagUrl + '\'' +
                ", csaiAds=" + csaiAds +
                ", vastLoadTimeoutMillis=" + vastLoadTimeoutMillis +
                ", adChangeTimeoutMillis=" + adChangeTimeoutMillis +
                ", prerollTimeoutMillis=" + prerollTimeoutMillis +
                ", postrollTimeoutMillis=" + postrollTimeoutMillis +
                ", adLayout=" + adLayout +
                ", companionAdSlots=" + Arrays.toString(companionAdSlots.toArray()) +
                ", playAdBeforeStartPosition=" + playAdBeforeStartPosition +
                ", reuseMode=" + reuseMode +
                ", skipPreRoll=" + skipPreRoll +
                ", resetAfterPostroll=" + resetAfterPostroll +
                ", ignoreLiveEdgeCue=" + ignoreLiveEdgeCue +
                ", needAdEventCallback=" + needAdEventCallback +
                ", language='" + language + '\'' +
                ", ssaiAdBaseUrl='" + ssaiAdBaseUrl + '\'' +
                ", adsRenderingSettings=" + adsRenderingSettings + '\'' +
                ", nonceParams=" + nonceParams + '\'' +
                ", palConsentSettings=" + palConsentSettings +
                ", adLibraryType=" + adLibraryType +
                '}';
    }

    /**
     * Boolean callback over two values; it is the type of execLoadCsaiPredicate and is called
     * through apply.
     */
    public interface AdParamsBiPredicate<T, U> {
        boolean apply(T t, U u);
    }
}
