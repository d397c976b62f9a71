/*
 * Parses the "sources" array of a media JSON object into STRSource objects, copying the shared
 * media-level fields into each one. A source with several usable key systems is split into one
 * source per key system. After that, optional steps reorder or filter the list by DRM type: sort
 * keeps the matching sources but moves them to the end, and remove drops them. When a platform is
 * given, whether PlayReady is supported and which DRM it recommends decide which of the two steps
 * runs and with which type.
 */
package jp.melrovio.streaksplayer.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.KeySystems;
import jp.melrovio.streaksplayer.model.STRAdvertising;
import jp.melrovio.streaksplayer.model.STRCSAIAd;
import jp.melrovio.streaksplayer.model.STRMetrics;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.platform.STRPlatform;

import org.json.JSONArray;
import org.json.JSONObject;

public final class STRSourceUtil {

    // CONSTANTS ///////////////////////////////////////////////////////////////
    private static final String TAG = "STRSourceUtil";

    // CONSTRUCT ///////////////////////////////////////////////////////////////
    private STRSourceUtil() { }

    // PUBLIC METHODS //////////////////////////////////////////////////////////
    @Deprecated
    @Nonnull
    public static ArrayList<STRSource> parse(@Nonnull JSONObject jsonObject) {
        // Passing no platform returns sources in JSON order without DRM reordering or removal.
        return parse(jsonObject, null);
    }

    @Deprecated
    @Nonnull
    public static ArrayList<STRSource> parse(@Nonnull JSONObject jsonObject, @Nullable STRPlatform platform) {
        // A missing or non-array "sources" value gives an empty, mutable list rather than null.
        JSONArray sourceJsonArray = jsonObject.optJSONArray("sources");
        if (sourceJsonArray == null) {
            return new ArrayList<>();
        }

        // metrics, advertising, ads, epg_id, channel, channel_id, program, program_id
        STRMetrics metrics = MetricsParser.parse(jsonObject.optJSONObject("metrics"));
        STRAdvertising advertising = STRAdvertising.parse(jsonObject.optJSONObject("advertising"));
        List<STRCSAIAd> ads = STRCSAIAd.parse(jsonObject.optJSONArray("ads"));
        String epgId = STRJSONUtil.optString(jsonObject, "epg_id");
        String channelId = STRJSONUtil.optString(jsonObject, "channel");
        // "channel" wins; "channel_id" is read only when "channel" yields null. "program" and
        // "program_id" are handled the same way below.
        if (channelId == null) {
            channelId = STRJSONUtil.optString(jsonObject, "channel_id");
        }
        String programId = STRJSONUtil.optString(jsonObject, "program");
        if (programId == null) {
            programId = STRJSONUtil.optString(jsonObject, "program_id");
        }
        String mediaId = STRJSONUtil.optString(jsonObject, "id");
        String mediaProjectId = STRJSONUtil.optString(jsonObject, "project_id");
        String mediaRefId = STRJSONUtil.optString(jsonObject, "ref_id");
        String mediaName = STRJSONUtil.optString(jsonObject, "name");
        String mediaType = STRJSONUtil.optString(jsonObject, "type");

        int length = sourceJsonArray.length();
        ArrayList<STRSource> sources = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // Entries in the array that are not objects are skipped silently.
            JSONObject sourceJsonObject = sourceJsonArray.optJSONObject(i);
            if (sourceJsonObject == null) {
                continue;
            }

            String src = STRJSONUtil.optString(sourceJsonObject, "src");
            String type = STRJSONUtil.optString(sourceJsonObject,"type");
            DeliveryMethod deliveryMethod = getDeliveryMethod(type);
            // A source is skipped when "src" is missing or "type" matches no DeliveryMethod name.
            if (src == null || deliveryMethod == null) {
                continue;
            }
            String id = STRJSONUtil.optString(sourceJsonObject,"id");
            String cdn = STRJSONUtil.optString(sourceJsonObject,"cdn");
            String policy = STRJSONUtil.optString(sourceJsonObject,"policy");
            ArrayList<KeySystems> keySystems =
                KeySystemParser.parse(sourceJsonObject.optJSONObject("key_systems"));
            // Stays empty when there is no "ssai" object.
            String ssaiTrackingType = "";
            JSONObject ssaiJsonObject = sourceJsonObject.optJSONObject("ssai");
            if (ssaiJsonObject != null) {
                ssaiTrackingType = STRJSONUtil.optString(ssaiJsonObject, "tracking_type");
            }
            // With no key systems a single unencrypted source is built, and no security level is
            // set on it.
            if (keySystems.isEmpty()) {
                sources.add(new STRSource.Builder(src, deliveryMethod).cdn(cdn).id(id)
                    .metrics(metrics).playbackPolicy(policy)
                    .ssaiTrackingType(ssaiTrackingType)
                    .advertising(advertising)
                    .csaiAds(ads).epg(epgId)
                    .channel(channelId).program(programId)
                    .mediaId(mediaId).mediaProjectId(mediaProjectId)
                    .mediaRefId(mediaRefId).mediaName(mediaName)
                    .mediaType(mediaType)
                    .build());
            } else {
                for (KeySystems item: keySystems) {
                    // Key systems without a DRM type or license URL are skipped; if all are
                    // invalid, this JSON source produces no STRSource at all.
                    if (item == null || item.getDrmType() == null ||
                        item.getLicenseUrl() == null)
                    {
                        continue;
                    }
                    // Transfer hdcp level to security level.
                    boolean isHdcpNone = false;
                    // Only the exact string "HDCP_NONE" gives security level 3; any other or
                    // missing level gives -1.
                    if (item.getHdcpLevel() != null && item.getHdcpLevel().equals("HDCP_NONE")) {
                        isHdcpNone = true;
                    }
                    sources.add(new STRSource.Builder(src, deliveryMethod).keySystems(item)
                        .cdn(cdn).id(id).metrics(metrics).playbackPolicy(policy)
                        .ssaiTrackingType(ssaiTrackingType)
                        .advertising(advertising)
                        .csaiAds(ads).epg(epgId)
                        .channel(channelId).program(programId)
                        .mediaId(mediaId).mediaProjectId(mediaProjectId)
                        .mediaRefId(mediaRefId).mediaName(mediaName)
                        .mediaType(mediaType)
                        .securityLevel(isHdcpNone ? 3 : -1)
                        .build());
                }
            }
        }
        // With a platform the list is split per key system again and reordered or filtered by
        // platform DRM support.
        if (platform != null) {
            return convertSTRSources(sources, platform);
        }
        return sources;
    }

    @Nonnull
    public static ArrayList<STRSource> sortSTRSources(@Nonnull List<STRSource> sources,
        @Nonnull DrmType pointedDrmType)
    {
        // Sources of the given DRM type are kept but moved after all the others, keeping their
        // relative order.
        return convertSTRSources(sources, pointedDrmType, true);
    }

    @Nonnull
    public static ArrayList<STRSource> removeSTRSources(@Nonnull List<STRSource> sources,
        @Nonnull DrmType pointedDrmType)
    {
        // Sources of the given DRM type are dropped; sources without a DRM type stay.
        return convertSTRSources(sources, pointedDrmType, false);
    }

    // PRIVATE METHODS //////////////////////////////////////////////////////////
    @Nullable
    private static DeliveryMethod getDeliveryMethod(String type) {
        // The match is exact and case-sensitive against each constant's name; a null or unknown
        // type gives null.
        for(DeliveryMethod deliveryMethod: DeliveryMethod.values()) {
            if (type != null && type.equals(deliveryMethod.getDeliveryMethodName())) {
                return deliveryMethod;
            }
        }
        return null;
    }

    @Nonnull
    private static ArrayList<STRSource> convertSTRSources(@Nonnull List<STRSource> sources,
        @Nonnull DrmType pointedDrmType, boolean isSorting)
    {
        // Every input source is rebuilt through its builder, and one with k key systems becomes k
        // sources that each hold a single-element key system list.
        ArrayList<STRSource> orgSources = new ArrayList<>();
        /* Split each source into one source per key system. */
        for (STRSource item : sources) {
            ArrayList<KeySystems> validKeySystems = item.getKeySystem();
            if (validKeySystems == null || validKeySystems.isEmpty()) {
                orgSources.add(item.buildUpon().build());
                continue;
            }
            for (KeySystems system : validKeySystems) {
                ArrayList<KeySystems> temp = new ArrayList<>();
                temp.add(system);
                orgSources.add(item.buildUpon().keySystems(temp).build());
            }
        }
        // The split happens before sorting or removing, so the DRM check looks at each key system
        // on its own.
        if (isSorting) {
            sort(orgSources, pointedDrmType);
        } else {
            remove(orgSources, pointedDrmType);
        }
        return orgSources;
    }

    @Nonnull
    public static ArrayList<STRSource> convertSTRSources(@Nonnull List<STRSource> sources,
                                                          @Nonnull STRPlatform platform)
    {
        ArrayList<STRSource> orgSources = new ArrayList<>();
        /* Split each source into one source per key system. */
        for (STRSource item : sources) {
            ArrayList<KeySystems> validKeySystems = item.getKeySystem();
            if (validKeySystems == null || validKeySystems.isEmpty()) {
                orgSources.add(item.buildUpon().build());
                continue;
            }
            for (KeySystems system : validKeySystems) {
                ArrayList<KeySystems> temp = new ArrayList<>();
                temp.add(system);
                orgSources.add(item.buildUpon().keySystems(temp).build());
            }
        }
        // If PlayReady is supported, the DRM the platform does not favour goes last: recommended
        // Widevine turns [PR, WV] into [WV, PR], while any other recommendation turns it into [PR,
        // WV]. Without PlayReady support, PlayReady sources are removed.
        DrmType pointedDrmType = DrmType.PLAY_READY;
        if(platform.isSupportedDrm(pointedDrmType)) {
            DrmType recommendedDrmType = platform.getRecommendedDrm();
            if(recommendedDrmType.equals(DrmType.WIDE_VINE)) {
                sort(orgSources, pointedDrmType);
            } else {
                sort(orgSources, DrmType.WIDE_VINE);
            }
        } else {
            remove(orgSources, pointedDrmType);
        }

        return orgSources;
    }

    /**
     * True only when every entry has both a DRM type and a license URL; an empty list gives true.
     */
    private static boolean isValidKeySystems(@Nonnull ArrayList<KeySystems> systems) {
        for (KeySystems item: systems) {
            if (item.getDrmType() == null || item.getLicenseUrl() == null) {
                return false;
            }
        }
        return true;
    }

    @Nonnull
    private static String toString(@Nonnull List<STRSource> sources) {
        StringBuilder result = new StringBuilder();
        result.append("STRSources[");
        for (int i = 0; i < sources.size(); i++ ) {
            STRSource item = sources.get(i);
            StringBuilder keySystemBuilder = new StringBuilder();
            keySystemBuilder.append("KeySystems[");
            for (int j = 0; j < item.getKeySystem().size(); j++) {
                KeySystems part = item.getKeySystem().get(j);
                if(part != null) {
                    keySystemBuilder.append("KeySystem{drmType=");
                    keySystemBuilder.append(part.getDrmType() == null ?
                            "INVALID" : part.getDrmType().getDrmTypeName());
                    keySystemBuilder.append("}");
                    if (j < item.getKeySystem().size() -1) {
                        keySystemBuilder.append(", ");
                    }
                }
            }
            String keySystem = keySystemBuilder.append("]").toString();
            String src = item.getVideoUrl();
            int length = src.length();
            // The URL part printed is substring(length-20, length-1), so a 30-character URL prints
            // the characters from index 10 to 28; URLs of 20 characters or fewer start from index
            // 0.
            int start = length > 20 ? length - 20 : 0;
            int end = length - 1;
            result.append("STRSource{videoUrl=");
            result.append(src.substring(start, end));
            result.append("〜, deliveryMethod=");
            result.append(item.getDeliveryMethod());
            result.append(", keySystems=");
            result.append(keySystem);
            result.append("}");
            if (i < sources.size() -1) {
                result.append(", ");
            }
        }
        result.append("]");
        return result.toString();
    }

    /**
     * Matching sources are removed and then appended in their original order, so the relative
     * order inside both groups is kept: [PR1, WV, PR2] sorted on PR becomes [WV, PR1, PR2].
     */
    private static void sort(@Nonnull ArrayList<STRSource> sources, @Nonnull DrmType pointed) {
        ArrayList<STRSource> targets = new ArrayList<>();
        for (STRSource item : sources) {
            if (item.getDrmType() == pointed) {
                targets.add(item);
            }
        }
        sources.removeAll(targets);
        sources.addAll(targets);
    }

    /**
     * Removes in place through the iterator, which avoids a ConcurrentModificationException while
     * looping over the list.
     */
    private static void remove(@Nonnull ArrayList<STRSource> sources, @Nonnull DrmType pointed) {
        Iterator<STRSource> iterator = sources.iterator();
        while (iterator.hasNext()) {
            STRSource item = iterator.next();
            if (item.getDrmType() == pointed) {
                iterator.remove();
            }
        }
    }

}
