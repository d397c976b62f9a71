/*
 * Holds one playable media item: identifying strings, ad fields, an ordered list of candidate
 * sources, tracks, custom data and an offline-play flag. Instances come from Builder or the
 * deprecated constructors, which copy the given maps and list into the object's own containers.
 * Builder.build passes the sources through STRMediaUtil.replaceAdSrc with the ad fields and macro
 * prefix, and keeps the unreplaced list when that returns null or empty. Playback walks mSources
 * in list order: getCurrentSource picks the first usable source, setError flags a source so the
 * next call skips it, and canFallback reports whether at least two unflagged sources remain.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.util.STRMediaUtil;
import jp.melrovio.streaksplayer.util.STRUtil;

public class STRMedia implements Serializable {
    public static final String TAG = "STRMedia";
    private static final long serialVersionUID = 4671919814353760652L;
    private final String id;
    private final String ref_id;
    private final String project_id;
    private final String name;
    private final String type;
    /**
     * LinkedHashMap keeps insertion order, which getQueryString relies on to emit pairs in the
     * order they were added.
     */
    private final Map<String, String> ad_fields = new LinkedHashMap<>();
    private final String adMacroPrefix;
    /**
     * Order matters: getCurrentSource and getSource both return the earliest match, so the first
     * entry is the preferred source.
     */
    private final ArrayList<STRSource> mSources = new ArrayList<>();
    private final Map<String, Object> customData = new HashMap<>();
    private final STRTracks tracks;
    /**
     * The only non-final field; setIsOfflinePlay changes it in place rather than through a
     * rebuild.
     */
    private boolean mIsOfflinePlay;

    /**
     * Copies every field into a new Builder so a caller can change some of them and build a new
     * media; build then reruns the ad-source replacement on the copied sources.
     */
    public Builder buildUpon() {
        return new Builder()
                .id(id)
                .refId(ref_id)
                .projectId(project_id)
                .name(name)
                .type(type)
                .adFields(ad_fields)
                .adMacroPrefix(adMacroPrefix)
                .sources(mSources)
                .isOfflinePlay(mIsOfflinePlay)
                .tracks(tracks)
                .customData(customData);
    }

    /**
     * Counts sources whose error flag is unset, whatever their delivery method. For example, three
     * sources with one failed gives 2 and returns true; after a second failure it gives 1 and
     * returns false.
     */
    public boolean canFallback() {
        int len = 0;
        for (STRSource source : mSources) {
            if (!source.isPlaybackErrorOccurs()) {
                len++;
            }
        }
        return 2 <= len;
    }

    public Map<String, String> getAdFields() {
        return ad_fields;
    }

    /**
     * Hashes the video URL of the current source, so the id changes when setError moves selection
     * on to another source.
     */
    public String getAssetId() {
        return STRUtil.makeMD5Hash(getCurrentSource().getVideoUrl());
    }

    /**
     * Skips null and failed sources, and any delivery method other than the four listed; returns
     * null when none qualifies.
     */
    public STRSource getCurrentSource() {
        for (STRSource source : mSources) {
            if (source == null) continue;
            if (source.isPlaybackErrorOccurs()) continue;

            DeliveryMethod deliveryMethod = source.getDeliveryMethod();
            if (deliveryMethod == DeliveryMethod.HLS
                    || deliveryMethod == DeliveryMethod.MPEG_DASH
                    || deliveryMethod == DeliveryMethod.MP4
                    || deliveryMethod == DeliveryMethod.SMOOTH_STREAMING) return source;
        }
        return null;
    }

    public Map<String, Object> getCustomData() {
        return customData;
    }

    /**
     * Builds a new list on each call, in source order, so changing it does not affect this media.
     */
    public List<STRSource> getFailedSources() {
        List<STRSource> failedSources = new ArrayList<>();
        for (STRSource source : mSources) {
            if (source.isPlaybackErrorOccurs()) {
                failedSources.add(source);
            }
        }
        return failedSources;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProjectId() {
        return project_id;
    }

    @Deprecated
    public String getQueryString() {
        // Returns null rather than an empty string when there are no ad fields.
        if (ad_fields.isEmpty()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // Joins pairs as key=value separated by '&', values inserted as given. For example, fields
        // a=1 then b=2 give "a=1&b=2".
        for (String key : ad_fields.keySet()) {
            if (builder.length() > 0) {
                builder.append("&");
            }
            builder.append(String.format("%s=%s", key, ad_fields.get(key)));
        }
        return builder.toString();
    }

    public String getRefId() {
        return ref_id;
    }

    /**
     * Unlike getCurrentSource, this ignores the error flag and returns the first source with the
     * given method even if it has failed.
     */
    public STRSource getSource(DeliveryMethod method) {
        for (STRSource source : mSources) {
            if (method == source.getDeliveryMethod()) return source;
        }
        return null;
    }

    /**
     * Returns the live list, so changes made by a caller change this media.
     */
    public ArrayList<STRSource> getSources() {
        return mSources;
    }

    public STRTracks getTracks() {
        return tracks;
    }

    public String getType() {
        return type;
    }

    /**
     * Compares only the source lists, element by element in order via ArrayList.equals; ids, ad
     * fields and every other field are ignored.
     */
    public boolean isEquolToMedia(STRMedia obj) {
        if (mSources == null && obj.getSources() != null) {
            return false;
        }
        if (mSources != null && obj.getSources() == null) {
            return false;
        }

        if (mSources != null && obj.getSources() != null) {
            return mSources.equals(obj.getSources());
        }
        return true;
    }

    public boolean isOfflinePlay() {
        return mIsOfflinePlay;
    }

    @Deprecated
    public void putAdFields(String key, String value) {
        // Adds or overwrites one field, then reruns the replacement over the current sources with
        // all fields; the list is replaced only when the result is non-empty.
        ad_fields.put(key, value);
        ArrayList<STRSource> sources = STRMediaUtil.replaceAdSrc(mSources, ad_fields, adMacroPrefix);
        if (sources != null && !sources.isEmpty()) {
            mSources.clear();
            mSources.addAll(sources);
        }
    }

    /**
     * Refreshes each non-null source, drops nulls, and builds a new media with the same other
     * fields; the original stays unchanged.
     */
    public STRMedia refreshBuild() {
        ArrayList<STRSource> sources = new ArrayList<>();
        for (STRSource obj : mSources) {
            if (obj == null) continue;
            sources.add(obj.refreshBuild());
        }
        return buildUpon().sources(sources).build();
    }

    public void setError(STRSource source) {
        // A source not found in this media, by equals, is ignored.
        if (mSources.contains(source)) {
            source.setPlaybackErrorOccurs(true);
        }
    }

    public void setIsOfflinePlay(boolean isOfflinePlay) {
        mIsOfflinePlay = isOfflinePlay;
    }

    @Deprecated
    public void setSources(final ArrayList<STRSource> sources) {
        mSources.clear();
        mSources.addAll(sources);
    }

    @Deprecated
    public STRMedia(String id, String projectId, ArrayList<STRSource> mSources, Map<String, String> fields, String macroPrefix) {
        // Unlike Builder.build, no ad-source replacement runs here, so the given sources are
        // stored as passed.
        this(id, null, projectId, null, null, fields == null ? Collections.EMPTY_MAP : fields, macroPrefix, mSources, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(String videoUrl, DeliveryMethod deliveryMethod) {
        // The anonymous list only carries the single source into the private constructor, which
        // copies its contents into mSources.
        this(null, null, null, null, null, Collections.EMPTY_MAP, null, new ArrayList<STRSource>() {
            {
                add(new STRSource(videoUrl, deliveryMethod));
            }
        }, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(String videoUrl, DeliveryMethod deliveryMethod, String licenseUrl, DrmType drmType) {
        this(null, null, null, null, null, Collections.EMPTY_MAP, null, new ArrayList<STRSource>() {
            {
                add(new STRSource(videoUrl, deliveryMethod, licenseUrl, drmType));
            }
        }, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(final STRSource source) {
        this(null, null, null, null, null, Collections.EMPTY_MAP, null, new ArrayList<STRSource>() {
            {
                add(source);
            }
        }, false, null, Collections.emptyMap());
    }

    @Deprecated
    public STRMedia(final ArrayList<STRSource> mSources) {
        this(null, null, null, null, null, Collections.EMPTY_MAP, null, mSources, false, null, Collections.emptyMap());
    }

    /**
     * Copies maps and list with putAll and addAll, so later changes to the caller's containers do
     * not reach this media; all three must be non-null.
     */
    private STRMedia(String id, String ref_id, String project_id, String name, String type, Map<String, String> ad_fields, String adMacroPrefix, ArrayList<STRSource> mSources, boolean mIsOfflinePlay, STRTracks tracks, Map<String, Object> customData) {
        this.id = id;
        this.ref_id = ref_id;
        this.project_id = project_id;
        this.name = name;
        this.type = type;
        this.ad_fields.putAll(ad_fields);
        this.adMacroPrefix = adMacroPrefix;
        this.mSources.addAll(mSources);
        this.mIsOfflinePlay = mIsOfflinePlay;
        this.tracks = tracks;
        this.customData.putAll(customData);
    }

    public static class Builder {
        String id;
        String ref_id;
        String project_id;
        String name;
        String type;
        /**
         * adFields, sources and customData each clear before copying, so a second call replaces
         * the earlier value instead of merging, and null leaves it empty.
         */
        final Map<String, String> ad_fields = new LinkedHashMap<>();
        String adMacroPrefix;
        final ArrayList<STRSource> sources = new ArrayList<>();
        boolean isOfflinePlay;
        STRTracks tracks;
        final Map<String, Object> customData = new HashMap<>();

        public Builder adFields(Map<String, String> m) {
            ad_fields.clear();
            if (m != null) ad_fields.putAll(m);
            return this;
        }

        public Builder adMacroPrefix(String adMacroPrefix) {
            this.adMacroPrefix = adMacroPrefix;
            return this;
        }

        public STRMedia build() {
            // The unreplaced sources are used when the replacement returns null or empty.
            ArrayList<STRSource> replaceSources = STRMediaUtil.replaceAdSrc(sources, ad_fields, adMacroPrefix);
            return new STRMedia(
                    id,
                    ref_id,
                    project_id,
                    name,
                    type,
                    ad_fields,
                    adMacroPrefix,
                    (replaceSources == null || replaceSources.isEmpty())
                            ? sources
                            : replaceSources,
                    isOfflinePlay,
                    tracks,
                    customData);
        }

        public Builder customData(Map<String, Object> m) {
            customData.clear();
            if (m != null) customData.putAll(m);
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder isOfflinePlay(boolean offlinePlay) {
            this.isOfflinePlay = offlinePlay;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder projectId(String projectId) {
            this.project_id = projectId;
            return this;
        }

        public Builder refId(String refId) {
            this.ref_id = refId;
            return this;
        }

        public Builder sources(ArrayList<STRSource> m) {
            sources.clear();
            if (m != null) sources.addAll(m);
            return this;
        }

        public Builder tracks(STRTracks tracks) {
            this.tracks = tracks;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }
    }
}
