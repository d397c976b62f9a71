/*
 * Describes one playable stream for the player. It holds the URL, delivery method, CDN, playback
 * policy, optional DRM key systems, metrics, advertising and program data. Sources are made
 * through the Builder or the deprecated constructors, and every path goes through one private
 * constructor. That constructor copies the key system list and picks the first key system not
 * flagged with a playback error. During playback, setPlaybackErrorOccurs moves through the key
 * systems in list order until none is left, and only then flags the source itself. refreshBuild
 * returns a copy with every flag cleared, and buildUpon copies every field into a Builder so a
 * changed source can be derived.
 */
package jp.melrovio.streaksplayer.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;

/**
 * STRSource
 * <p/>
 * プレイヤーが再生する動画ファイルの情報を持ちます。
 * 必要があれば {@link STRMetrics}, {@link STRAdvertising} も付与して指定できます。
 *
 * <pre>
 * // Usage: Simplified
 * STRSource source = new STRSource("https://media.example/xxxxx.m3u8", DeliveryMethod.HLS);
 * </pre>
 */
public class STRSource implements Serializable {
    private static final long serialVersionUID = 6660252772456141413L;
    /**
     * Default for securityLevel in the Builder and the deprecated constructors; FORCE_L1 and
     * FORCE_L3 are the other values named here, though setSecurityLevel accepts any int.
     */
    public static final int NOT_SET = -1;
    public static final int FORCE_L1 = 1;
    public static final int FORCE_L3 = 3;

    // 用于自定义视频内容原文件地址
    private String originalUrl;

    // 再生するソースの ID。
    private String mId;

    private String mediaId;

    private String mediaProjectId;

    private String mediaRefId;

    private String mediaName;

    private String mediaType;

    /**
     * Rewritten in place by appendQueryParameter, while originalUrl keeps the URL given at
     * construction.
     */
    private String mVideoUrl;
    // CDN 識別用のキーワード、または CDN の URL を入れます。
    private String mCdn;
    // 再生プレイリストに適用するプレイバックポリシーのIDを指定します。
    private String mPlaybackPolicy;

    /**
     * Holds the same KeySystems objects that were passed in, not copies, so a source derived with
     * buildUpon shares them and an error flag set through one source is seen by the other. An
     * empty list means the source is not DRM (see isDrm).
     */
    private final ArrayList<KeySystems> mKeySystems = new ArrayList<>();
    /**
     * The key system in use: the first entry not flagged with a playback error, or null when the
     * list is empty or every entry was already flagged at construction.
     */
    private KeySystems currentKeySystem;
    /**
     * Written only once no usable key system remains (see setPlaybackErrorOccurs), or copied in
     * through the Builder.
     */
    private boolean isPlaybackErrorOccurs = false;
    private STRMetrics mMetrics;
    // SSAIのトラッキングのタイプ。"client" または "auto" でトラッキングが有効になります。
    private String ssaiTrackingType;
    private STRAdvertising advertising;
    private List<STRCSAIAd> csaiAds;
    private String epg;
    private int securityLevel;
    private final String channel;
    private final String program;
    private DeliveryMethod mDeliveryMethod;

    @Deprecated
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod) {
        this(videoUrl, null, deliveryMethod);
    }

    @Deprecated
    public STRSource(String videoUrl, String cdn, DeliveryMethod deliveryMethod) {
        // Every deprecated constructor ends here. The source ID, playback policy, metrics, ads,
        // program and media fields stay null, the security level is NOT_SET, the error flag is off
        // and originalUrl becomes videoUrl.
        this(null, videoUrl, cdn, null, deliveryMethod, null, NOT_SET, null, null, null, null, null, false, null, null, null, null, null, null, null, null);
    }

    @Deprecated
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, final KeySystems keySystems) {
        // Wraps the single key system in a one-element list so it takes the same path as the list
        // constructors.
        this(videoUrl, null, deliveryMethod, new ArrayList<KeySystems>() {
            {
                add(keySystems);
            }
        });
    }

    @Deprecated
    public STRSource(String videoUrl, String cdn, DeliveryMethod deliveryMethod, final KeySystems keySystems) {
        this(videoUrl, cdn, deliveryMethod, new ArrayList<KeySystems>() {
            {
                add(keySystems);
            }
        });
    }

    @Deprecated
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
        this(videoUrl, null, deliveryMethod, new KeySystems(licenseUrl, drmType));
    }

    @Deprecated
    public STRSource(String videoUrl, String cdn, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
        this(videoUrl, cdn, deliveryMethod, new KeySystems(licenseUrl, drmType));
    }

    @Deprecated
    public STRSource(String videoUrl, DeliveryMethod deliveryMethod, ArrayList<KeySystems> keySystems) {
        this(videoUrl, null, deliveryMethod, keySystems);
    }

    /**
     * Constructs a new STRSource.
     *
     * @param videoUrl      動画のURL
     * @param cdn           CDN 識別用のキーワード、または CDN の URL
     * @param deliveryMethod 配信メソッド
     */
    @Deprecated
    public STRSource(String videoUrl, String cdn, DeliveryMethod deliveryMethod, ArrayList<KeySystems> keySystems) {
        this(null, videoUrl, cdn, null, deliveryMethod, keySystems, NOT_SET, null, null, null, null, null, false,
                null, null, null, null, null, null, null, null);
    }

    /**
     * The argument order in Builder.build and the deprecated constructors must match this order
     * exactly. Many neighbouring parameters are Strings, so a swap would still compile.
     */
    private STRSource(String id, String videoUrl, String cdn, String playbackPolicy, DeliveryMethod deliveryMethod,
                      ArrayList<KeySystems> keySystems, int securityLevel, STRMetrics metrics,
                      String ssaiTrackingType, STRAdvertising advertising, List<STRCSAIAd> csaiAds, String epg,
                      boolean isPlaybackErrorOccurs, String channel, String program, String mediaId,
                      String mediaProjectId, String mediaRefId, String mediaName, String mediaType, String originalUrl) {
        mId = id;
        mVideoUrl = videoUrl;
        mCdn = cdn;
        mPlaybackPolicy = playbackPolicy;
        mDeliveryMethod = deliveryMethod;
        // A null list and an empty list both leave mKeySystems empty and currentKeySystem null,
        // which makes the source non-DRM.
        if (keySystems != null && !keySystems.isEmpty()) {
            mKeySystems.addAll(keySystems);
            currentKeySystem = selectKeySystem(keySystems);
        }
        this.securityLevel = securityLevel;
        mMetrics = metrics;
        this.ssaiTrackingType = ssaiTrackingType;
        this.advertising = advertising;
        this.csaiAds = csaiAds;
        this.epg = epg;
        this.isPlaybackErrorOccurs = isPlaybackErrorOccurs;
        this.channel = channel;
        this.program = program;
        this.mediaId = mediaId;
        this.mediaProjectId = mediaProjectId;
        this.mediaRefId = mediaRefId;
        this.mediaName = mediaName;
        this.mediaType = mediaType;
        this.originalUrl = originalUrl == null ? videoUrl : originalUrl;
    }

    /**
     * Scans in list order and returns the first entry whose error flag is clear. For [A flagged, B
     * clear, C clear] it returns B; for an empty or all-flagged list it returns null.
     */
    private KeySystems selectKeySystem(ArrayList<KeySystems> keySystems) {
        if (keySystems != null && !keySystems.isEmpty()) {
            for (int i = 0, len = keySystems.size(); i < len; ++i) {
                KeySystems keySystem = keySystems.get(i);
                if (!keySystem.isPlaybackError()) {
                    return keySystem;
                }
            }
        }
        return null;
    }

    /**
     * Appends a query parameter.
     *
     * <pre>
     * source.appendQueryParameter("param1=value1&param2=value2");
     * </pre>
     *
     * @param query the query to append.
     */
    public void appendQueryParameter(String query) {
        // A null query leaves the URL untouched.
        if (query == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(mVideoUrl).buildUpon();
        // Stripping a leading '?' makes "?a=1" and "a=1" give the same result.
        if (query.startsWith("?")) {
            query = query.substring(1);
        }
        String[] params = query.split("&");
        String[] kv;
        for (String param : params) {
            if (param.contains("=")) {
                kv = param.split("=", 2);
                builder.appendQueryParameter(kv[0], kv[1]);
            }
        }
        mVideoUrl = builder.toString();
    }

    /**
     * Returns a Builder constructed from the source.
     *
     * @return a builder for constructing new {@link STRSource} instance.
     */
    public Builder buildUpon() {
        // The Builder copies the references in mKeySystems into its own list. The new source
        // therefore gets its own list but the same KeySystems objects, and its current key system
        // is chosen afresh from their present error flags.
        return new Builder(this.mVideoUrl, this.mDeliveryMethod).id(mId).cdn(mCdn).playbackPolicy(mPlaybackPolicy).keySystems(mKeySystems)
                .securityLevel(securityLevel).metrics(mMetrics).ssaiTrackingType(ssaiTrackingType).advertising(advertising)
                .csaiAds(csaiAds).epg(epg).channel(channel).program(program).isPlaybackErrorOccurs(isPlaybackErrorOccurs)
                .mediaId(mediaId).mediaProjectId(mediaProjectId).mediaRefId(mediaRefId).mediaName(mediaName)
                .mediaType(mediaType).originalUrl(originalUrl);
    }

    /**
     * Returns advertising.
     *
     * @return STRAdvertising
     */
    public STRAdvertising getAdvertising() {
        return advertising;
    }

    /**
     * Returns CDN keyword or URL.
     *
     * @return cdn
     */
    public String getCdn() {
        return mCdn;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Returns List of STRCSAIAd.
     *
     * @return List<STRCSAIAd>
     */
    public List<STRCSAIAd> getCsaiAds() {
        return csaiAds;
    }

    /**
     * Returns the delivery method.
     *
     * @return the source delivery method.
     */
    public DeliveryMethod getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public DrmType getDrmType() {
        // Returns null when there is no key system, or once the current one is flagged. The latter
        // happens when the last usable key system fails and setPlaybackErrorOccurs leaves it as
        // current.
        if (currentKeySystem != null && !currentKeySystem.isPlaybackError()) {
            return currentKeySystem.getDrmType();
        }
        return null;
    }

    /**
     * Returns List of STRCSAIAd.
     *
     * @return List<STRCSAIAd>
     * @deprecated use getCsaiAds
     */
    @Deprecated
    public List<STRCSAIAd> getDvrAds() {
        return csaiAds;
    }

    public String getEpg() {
        return epg;
    }

    /**
     * Returns the internal list itself, so changes made through it alter this source, though
     * currentKeySystem is only re-chosen when setPlaybackErrorOccurs runs.
     */
    public ArrayList<KeySystems> getKeySystem() {
        return mKeySystems;
    }

    public HashMap<String, String> getLicenseRequestProperties() {
        // Same rule as getDrmType: null with no key system or a flagged current one.
        if (currentKeySystem != null && !currentKeySystem.isPlaybackError()) {
            return currentKeySystem.getLicenseRequestProperties();
        }
        return null;
    }

    /**
     * Returns LicenseUrl.
     *
     * @return licenseUrl
     */
    public String getLicenseUrl() {
        // Same rule as getDrmType: null with no key system or a flagged current one.
        if (currentKeySystem != null && !currentKeySystem.isPlaybackError()) {
            return currentKeySystem.getLicenseUrl();
        }
        return null;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getMediaProjectId() {
        return mediaProjectId;
    }

    public String getMediaRefId() {
        return mediaRefId;
    }

    public String getMediaType() {
        return mediaType;
    }

    /**
     * Returns Metrics.
     *
     * @return metrics.
     */
    public STRMetrics getMetrics() {
        return mMetrics;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getPlaybackPolicy() {
        return mPlaybackPolicy;
    }

    /**
     * Returns Program.
     *
     * @return Program
     */
    public String getProgram() {
        return program;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    /**
     * Returns source ID.
     *
     * @return source ID
     */
    public String getSourceId() {
        return mId;
    }

    /**
     * Returns video URL
     *
     * @return video URL
     */
    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * check DRM contents.
     *
     * @return boolean
     */
    public boolean isDrm() {
        // True whenever key systems were given, even if every one has since been flagged with a
        // playback error.
        return !mKeySystems.isEmpty();
    }

    /**
     * This Method detect is same and source. </br>
     * Compare videoUrl,deliveryMethod. equals!
     *
     * @param source
     * @return boolean true: same , false: not same
     */
    public boolean isEqualToSource(STRSource source) {
        if (!TextUtils.isEmpty(this.mVideoUrl) && !TextUtils.isEmpty(source.getVideoUrl())) {
            if (!this.mVideoUrl.equals(source.getVideoUrl())) {
                return false;
            }
        }
        if (TextUtils.isEmpty(this.mVideoUrl) && !TextUtils.isEmpty(source.getVideoUrl())) {
            return false;
        }
        if (!TextUtils.isEmpty(this.mVideoUrl) && TextUtils.isEmpty(source.getVideoUrl())) {
            return false;
        }
        return this.mDeliveryMethod == source.getDeliveryMethod();
    }

    public boolean isPlaybackErrorOccurs() {
        return isPlaybackErrorOccurs;
    }

    public boolean isSsaiTrackingEnabled() {
        // Exact, case-sensitive match on "client" or "auto"; null or any other value means
        // tracking is off.
        return TextUtils.equals("client", ssaiTrackingType) || TextUtils.equals("auto", ssaiTrackingType);
    }

    public STRSource refreshBuild() {
        // Each entry is rebuilt through its own builder with the error flag set to false, rather
        // than calling setIsPlaybackError on the objects this source holds, and null entries are
        // left out. The returned source starts again at the first key system with the source-level
        // flag off.
        ArrayList<KeySystems> newKeySystems = new ArrayList<>();

        ArrayList<KeySystems> keySystems = mKeySystems;
        for (KeySystems keySystem : keySystems) {
            if (keySystem == null) {
                continue;
            }
            keySystem = keySystem.buildUpon().isPlaybackError(false).build();
            newKeySystems.add(keySystem);
        }
        return buildUpon().keySystems(newKeySystems).isPlaybackErrorOccurs(false).build();
    }

    public void setAdvertising(STRAdvertising advertising) {
        this.advertising = advertising;
    }

    public void setCsaiAds(List<STRCSAIAd> csaiAds) {
        this.csaiAds = csaiAds;
    }

    /**
     * @param csaiAds
     */
    @Deprecated
    public void setDvrAds(List<STRCSAIAd> csaiAds) {
        this.csaiAds = csaiAds;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }


    public void setMetrics(STRMetrics metrics) {
        this.mMetrics = metrics;
    }

    /**
     * Flags or clears the current key system, then chooses again. If an unflagged key system
     * remains it becomes current and the source-level flag is not written; with none left, or no
     * key systems at all, the flag is stored. With A, B and C and three error calls, B then C
     * become current, then C is flagged, C stays current and isPlaybackErrorOccurs becomes true.
     */
    public void setPlaybackErrorOccurs(boolean isPlaybackErrorOccurs) {
        if (currentKeySystem != null) {
            currentKeySystem.setIsPlaybackError(isPlaybackErrorOccurs);
        }
        KeySystems newKeySystem = selectKeySystem(mKeySystems);
        if (newKeySystem != null) {
            currentKeySystem = newKeySystem;
        } else {
            this.isPlaybackErrorOccurs = isPlaybackErrorOccurs;
        }
    }

    public void setPlaybackPolicy(String playbackPolicy) {
        mPlaybackPolicy = playbackPolicy;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * set source ID.
     * @param sourceId
     * @deprecated use builder
     */
    @Deprecated
    public void setSourceId(String sourceId) {
        mId = sourceId;
    }

    public void setSsaiTrackingType(String ssaiTrackingType) {
        this.ssaiTrackingType = ssaiTrackingType;
    }

    public @interface SECURITY_LEVEL {
    }

    /**
     * Collects the fields for a new source. The security level starts at NOT_SET and the key
     * system list starts empty.
     */
    public static class Builder {
        private String id = null;
        private String videoUrl;
        private String cdn = null;
        private String playbackPolicy = null;
        private DeliveryMethod deliveryMethod;
        private KeySystems currentKeySystem;
        private final ArrayList<KeySystems> keySystems = new ArrayList<>();
        private int securityLevel = NOT_SET;
        private STRMetrics metrics = null;
        private String ssaiTrackingType;
        private STRAdvertising advertising;
        private List<STRCSAIAd> csaiAds;
        private String epg;
        private String channel;
        private String program;
        private boolean isPlaybackErrorOccurs = false;
        private String mediaId;
        private String mediaProjectId;
        private String mediaRefId;
        private String mediaName;
        private String mediaType;
        private String originalUrl;

        public Builder(String videoUrl, DeliveryMethod deliveryMethod) {
            this.videoUrl = videoUrl;
            this.deliveryMethod = deliveryMethod;
        }

        public STRSource build() {
            // Passes the builder's own list, whose entries the constructor copies, so build can be
            // called again and later builder changes do not reach sources already built.
            return new STRSource(this.id, this.videoUrl, this.cdn, this.playbackPolicy, this.deliveryMethod,
                    this.keySystems, this.securityLevel, this.metrics, this.ssaiTrackingType, this.advertising,
                    this.csaiAds, this.epg, this.isPlaybackErrorOccurs, this.channel, this.program, this.mediaId,
                    this.mediaProjectId, this.mediaRefId, this.mediaName, this.mediaType, this.originalUrl);
        }

        public Builder advertising(STRAdvertising advertising) {
            this.advertising = advertising;
            return this;
        }

        public Builder cdn(String cdn) {
            this.cdn = cdn;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder csaiAds(List<STRCSAIAd> csaiAds) {
            this.csaiAds = csaiAds;
            return this;
        }

        public Builder deliveryMethod(DeliveryMethod deliveryMethod) {
            this.deliveryMethod = deliveryMethod;
            return this;
        }

        @Deprecated
        public Builder dvrAds(List<STRCSAIAd> csaiAds) {
            this.csaiAds = csaiAds;
            return this;
        }

        public Builder epg(String epg) {
            this.epg = epg;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder isPlaybackErrorOccurs(boolean isPlaybackErrorOccurs) {
            this.isPlaybackErrorOccurs = isPlaybackErrorOccurs;
            return this;
        }

        @Deprecated
        public Builder keySystems(String licenseUrl, DrmType drmType) {
            keySystems.add(new KeySystems(licenseUrl, drmType));
            return this;
        }

        /**
         * Replaces any key systems set before with this single entry.
         */
        public Builder keySystems(KeySystems keySystems) {
            this.keySystems.clear();
            this.keySystems.add(keySystems);
            return this;
        }

        /**
         * Null or empty clears the list; otherwise the given entries replace it in order, the
         * objects themselves not copied.
         */
        public Builder keySystems(ArrayList<KeySystems> keySystems) {
            if (keySystems == null || keySystems.isEmpty()) {
                this.keySystems.clear();
            } else {
                this.keySystems.clear();
                this.keySystems.addAll(keySystems);
            }
            return this;
        }

        public Builder mediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder mediaName(String mediaName) {
            this.mediaName = mediaName;
            return this;
        }

        public Builder mediaProjectId(String mediaProjectId) {
            this.mediaProjectId = mediaProjectId;
            return this;
        }

        public Builder mediaRefId(String mediaRefId) {
            this.mediaRefId = mediaRefId;
            return this;
        }

        public Builder mediaType(String mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder metrics(STRMetrics metrics) {
            this.metrics = metrics;
            return this;
        }

        public Builder originalUrl(String originalUrl) {
            this.originalUrl = originalUrl;
            return this;
        }

        public Builder playbackPolicy(String playbackPolicy) {
            this.playbackPolicy = playbackPolicy;
            return this;
        }

        public Builder program(String program) {
            this.program = program;
            return this;
        }

        public Builder securityLevel(int securityLevel) {
            this.securityLevel = securityLevel;
            return this;
        }

        public Builder ssaiTrackingType(String ssaiTrackingType) {
            this.ssaiTrackingType = ssaiTrackingType;
            return this;
        }

        public Builder videoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
            return this;
        }
    }
}
