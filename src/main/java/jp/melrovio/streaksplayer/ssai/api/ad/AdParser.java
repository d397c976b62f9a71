/*
 * Builds objects from the avails API's JSON, following the nesting from AvailsResponse through
 * Avail and VastAd down to companion ads, extensions and tracking events. Each single-object
 * parser returns null for a null object. Each list parser returns null for a null array and
 * otherwise walks it, skipping entries that are not JSON objects. Only parseAvails parses raw text
 * and catches errors. parseAvail also gives each of its ads a PodInfo carrying the ad count and
 * that ad's one-based position.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdParser {

    private static class StreaksAdApiResponseKey {
        // アベイル広告取得APIのレスポンスJSONに含まれるキー文字列。
        static final String AVAILS_KEY = "avails";
        static final String NEXT_TOKEN_KEY = "nextToken";
    }

    public static AvailsResponse parseAvails(String responseString) {
        AvailsResponse availsResponse = null;
        // Null or empty text returns null without attempting a parse.
        if ( TextUtils.isEmpty(responseString)) return availsResponse;
        try {
            JSONObject root = new JSONObject(responseString);
            AvailsResponse availsResponse2 = new AvailsResponse();
            availsResponse2.nextToken = STRJSONUtil.optString(root, StreaksAdApiResponseKey.NEXT_TOKEN_KEY);
            // A missing "avails" key leaves avails null rather than an empty list.
            availsResponse2.avails = parseAvailList(root.optJSONArray(StreaksAdApiResponseKey.AVAILS_KEY));
            return availsResponse2;
        } catch (Exception e) {
            return availsResponse;
        }
    }

    /**
     * A null array gives null; an array whose entries are all non-objects gives an empty array.
     */
    public static Extension[] parseExtensions(JSONArray extensions) {
        List extensionList = parseExtensionList(extensions);
        if (extensionList != null) {
            return (Extension[]) extensionList.toArray(new Extension[0]);
        }
        return null;
    }

    public static Avail parseAvail(JSONObject json) {
        if (json == null) {
            return null;
        }
        Avail avail = new Avail();
        avail.ads = parseAds(json.optJSONArray("ads"));
        avail.availId = STRJSONUtil.optString(json, "availId");
        avail.duration = STRJSONUtil.optString(json, "duration");
        // A missing or non-numeric "durationInSeconds" becomes 0.0, as do the other seconds fields
        // in this class.
        avail.durationInSeconds = json.optDouble("durationInSeconds", 0.0d);

        // This template holds the pod duration and ad count; each ad receives its own copy through
        // withPosition.
        VastAd.PodInfo podInfo = new VastAd.PodInfo();
        double podDurationSec = avail.durationInSeconds;
        podInfo.podDurationSeconds = podDurationSec;
        avail.startTime = STRJSONUtil.optString(json, "startTime");
        double podStartSec = json.optDouble("startTimeInSeconds", 0.0d);
        avail.startTimeInSeconds = podStartSec;
        List ads = avail.ads;
        if (ads != null) {
            int count = ads.size();
            podInfo.adCount = count;
            // Example: three ads get positions 1, 2 and 3, each with adCount 3. The cast holds
            // because parseAds adds only VastAd objects.
            for (int i = 0; i < count; i++) {
                ((VastAd) avail.ads.get(i)).podInfo = podInfo.withPosition(i + 1);
            }
        }
        return avail;
    }

    public static List<Avail> parseAvailList( JSONArray availArray) {
        if (availArray == null) {
            return null;
        }

        int length = availArray.length();
        List<Avail> outList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            // optJSONObject yields null for a non-object entry, which is then skipped, so output
            // indexes can differ from the array's.
            Avail avail = parseAvail(availArray.optJSONObject(i));
            if (avail != null) {
                outList.add(avail);
            }
        }
        return outList;
    }

    public static CompanionAd2 parseCompanionAd(JSONObject json) {
        if (json == null) {
            return null;
        }
        CompanionAd2 companionAd = new CompanionAd2();
        companionAd.attributes = parseAttributes(json.optJSONObject("attributes"));
        companionAd.clickThrough = STRJSONUtil.optString(json, "companionClickThrough");
        // A missing sequence becomes 0.
        companionAd.sequence = json.optInt("sequence", 0);
        companionAd.staticResource = STRJSONUtil.optString(json, "staticResource");
        // Companion tracking events are kept as an array, while VastAd keeps its tracking events
        // as a List.
        companionAd.trackingEvents = parseTrackingEvents(json.optJSONArray("trackingEvents"));
        return companionAd;
    }

    public static CompanionAd2[] parseCompanionAds(JSONArray json) {
        List companionAdList = parseCompanionAdList(json);
        if (companionAdList != null) {
            return (CompanionAd2[]) companionAdList.toArray(new CompanionAd2[0]);
        }
        return null;
    }

    /**
     * Follows the same walk-and-skip pattern as the other list parsers; null in gives null out.
     */
    public static List parseCompanionAdList(JSONArray json) {
        if (json == null) {
            return null;
        }
        List arrayList = new ArrayList();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            CompanionAd2 companionAd = parseCompanionAd(json.optJSONObject(i));
            if (companionAd != null) {
                arrayList.add(companionAd);
            }
        }
        return arrayList;
    }

    public static TrackingEvent2[] parseTrackingEvents(JSONArray json) {
        List trackingEventList = parseTrackingEventList(json);
        if (trackingEventList == null) {
            return null;
        }
        return (TrackingEvent2[]) trackingEventList.toArray(new TrackingEvent2[0]);
    }

    public static List parseTrackingEventList(JSONArray json) {
        if (json == null) {
            return null;
        }
        List arrayList = new ArrayList();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            TrackingEvent2 trackingEvent = parseTrackingEvent(json.optJSONObject(i));
            if (trackingEvent != null) {
                arrayList.add(trackingEvent);
            }
        }
        return arrayList;
    }

    public static CompanionAttributes parseAttributes(JSONObject json) {
        if (json == null) {
            return null;
        }
        CompanionAttributes companionAttributes = new CompanionAttributes();
        companionAttributes.id = STRJSONUtil.optString(json, "id");
        companionAttributes.height = STRJSONUtil.optString(json, "height");
        companionAttributes.width = STRJSONUtil.optString(json, "width");
        return companionAttributes;
    }

    public static Extension parseExtension(JSONObject json) {
        if (json == null) {
            return null;
        }
        Extension extension = new Extension();
        extension.content = STRJSONUtil.optString(json, "content");
        extension.type = STRJSONUtil.optString(json, "type");
        return extension;
    }

    /**
     * The order of the JSON array is kept, which is what gives each ad its pod position in
     * parseAvail.
     */
    public static List parseAds(JSONArray json) {
        if (json == null) {
            return null;
        }
        int length = json.length();
        List arrayList = new ArrayList();
        for (int i = 0; i < length; i++) {
            VastAd ad = parseAd(json.optJSONObject(i));
            if (ad != null) {
                arrayList.add(ad);
            }
        }
        return arrayList;
    }

    /**
     * podInfo is not set here; only parseAvail fills it in, so an ad parsed on its own keeps a
     * null podInfo.
     */
    public static VastAd parseAd(JSONObject json) {
        if (json == null) {
            return null;
        }
        VastAd vastAd = new VastAd();
        vastAd.adId = STRJSONUtil.optString(json, "adId");
        vastAd.adParameters = STRJSONUtil.optString(json, "adParameters");
        vastAd.adSystem = STRJSONUtil.optString(json, "adSystem");
        vastAd.adTitle = STRJSONUtil.optString(json, "adTitle");
        vastAd.companionAds = parseCompanionAds(json.optJSONArray("companionAds"));
        vastAd.creativeId = STRJSONUtil.optString(json, "creativeId");
        vastAd.creativeSequence = STRJSONUtil.optString(json, "creativeSequence");
        vastAd.extensions = parseExtensions(json.optJSONArray("extensions"));
        vastAd.vastAdId = STRJSONUtil.optString(json, "vastAdId");
        vastAd.startTime = STRJSONUtil.optString(json, "startTime");
        double startSec = json.optDouble("startTimeInSeconds", 0.0d);
        vastAd.startTimeInSeconds = startSec;
        // Unlike parseCompanionAd, this stores the List form rather than converting it to an
        // array.
        vastAd.trackingEvents = parseTrackingEventList(json.optJSONArray("trackingEvents"));
        vastAd.duration = STRJSONUtil.optString(json, "duration");
        double durationSec = json.optDouble("durationInSeconds", 0.0d);
        vastAd.durationInSeconds = durationSec;
        return vastAd;
    }

    public static List parseExtensionList(JSONArray json) {
        if (json == null) {
            return null;
        }
        List arrayList = new ArrayList();
        int length = json.length();
        for (int i = 0; i < length; i++) {
            Extension extension = parseExtension(json.optJSONObject(i));
            if (extension != null) {
                arrayList.add(extension);
            }
        }
        return arrayList;
    }

    /**
     * A null object gives null; missing numbers default to 0.0.
     */
    public static TrackingEvent2 parseTrackingEvent(JSONObject json) {
        if (json == null) {
            return null;
        }
        TrackingEvent2 trackingEvent = new TrackingEvent2();
        trackingEvent.eventType = STRJSONUtil.optString(json, "eventType");
        double start = json.optDouble("startTimeInSeconds", 0.0d);
        trackingEvent.startTimeInSeconds = start;
        trackingEvent.beaconUrls = STRJSONUtil.optStringList(json, "beaconUrls");
        return trackingEvent;
    }

}
