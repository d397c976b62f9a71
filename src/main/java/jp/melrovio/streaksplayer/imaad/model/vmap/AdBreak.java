/*
 * Models one break in a VMAP playlist: its type, time offset, ad source and the tracking entries
 * that belong to it. A break is built from a parsed AdBreak XML element, from already loaded VAST
 * data as a start break, from a bare ad tag URI, or from an STRCSAIAd plus a duration. The
 * appeared flag is set and reset by callers, and the VMAP lookups use it to skip breaks that have
 * already played. isOvered hands the position check to TimeOffset.
 */
package jp.melrovio.streaksplayer.imaad.model.vmap;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.model.vast.Creative;
import jp.melrovio.streaksplayer.imaad.model.vast.Tracking;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

public class AdBreak implements Serializable {
    private static final long serialVersionUID = 7494334079495239728L;

    /**
     * Starts false and changes only through setAppeared and resetAppeared; the VMAP lookup methods
     * skip breaks whose flag is true.
     */
    private boolean isAppeared;
    /**
     * Creates a linear break at the start position from the given VAST data.
     * @param vastAdData VAST data of the break
     * @return the created break
     */
    public static final AdBreak createStartBreak(VAST vastAdData) {
        AdBreak vmapAdBreak = new AdBreak();
        vmapAdBreak.breakType = BreakType.Linear;
        vmapAdBreak.adSource.vastAdData = vastAdData;
        vmapAdBreak.trackingEvents = new ArrayList<>();
        // vastAdData and its ad are dereferenced here, so both must be non-null. A wrapper
        // contributes only its ad tag URI and no tracking, while an inline ad contributes its
        // impressions plus the tracking events of the creative returned by getNextLinearCreative,
        // if there is one.
        if (vastAdData.ad.hasWrapper()) {
            vmapAdBreak.adSource.adTagURI = vastAdData.ad.wrapper.vastAdTagUri;
        } else if (vastAdData.ad.hasInLine()) {
            vmapAdBreak.trackingEvents.addAll(vastAdData.ad.inline.impressions);
            Creative creative = vastAdData.ad.inline.getNextLinearCreative();
            if (creative != null) {
                vmapAdBreak.trackingEvents.addAll(creative.linearAd.trackingEvents);
            }
        }
        vmapAdBreak.timeOffset = new TimeOffset("start");
        return vmapAdBreak;
    }

    /**
     * No tracking list is created on this path, so trackingEvents stays null for breaks made this
     * way.
     */
    public static final AdBreak createPreAdBreakWithAdTag(String adTagUri){
        AdBreak vmapAdBreak = new AdBreak();
        vmapAdBreak.breakType = AdBreak.BreakType.Linear;

        AdSource adSource = new AdSource();
        adSource.adTagURI = adTagUri;
        vmapAdBreak.adSource = adSource;
        vmapAdBreak.timeOffset = new TimeOffset("start");
        return vmapAdBreak;
    }

    public BreakType breakType;
    public enum BreakType {
        None,
        Linear,
        NonLinear,
        Companion;

        /**
         * Matching is exact and case-sensitive, so "Linear" gives None. "display" maps to
         * Companion, and null, empty or unknown strings all give None.
         */
        public static final BreakType fromString(String str){
            if(TextUtils.isEmpty(str)) return None;
            if(str.equals("linear")) return BreakType.Linear;
            if(str.equals("nonlinear")) return BreakType.NonLinear;
            if(str.equals("display")) return BreakType.Companion;
            return None;
        }
    }
    /**
     * Raw breakType attribute as read from XML, kept beside the parsed enum; it is null when the
     * attribute is absent.
     */
    public String brakeTypeStr;
    public String breakId;
    public AdSource adSource;
    public TimeOffset timeOffset;
    public ArrayList<Tracking> trackingEvents;

    /**
     * Leaves trackingEvents null; only createStartBreak and the XML constructor assign a list.
     */
    public AdBreak () {
        adSource = new AdSource();
        timeOffset = new TimeOffset("");
        breakType = BreakType.None;
    }

    /**
     * Builds a new list of the entries whose event equals the given type, in their stored order,
     * and returns an empty list when none match. It iterates trackingEvents directly, so that list
     * must already be assigned.
     */
    public List<Tracking> getTracking (TrackingEvent type) {
        ArrayList<Tracking> list = new ArrayList<>();
        for (Tracking tracking : this.trackingEvents) {
            if (tracking.event.equals(type)) {
                list.add(tracking);
            }
        }
        return list;
    }

    public boolean isAppeared() {
        return isAppeared;
    }

    public boolean isLinear () {
        return breakType == AdBreak.BreakType.Linear;
    }

    /**
     * Delegates to TimeOffset, which decides whether moving from oldPos to newPos passes this
     * break's offset.
     */
    public boolean isOvered(int oldPos, int newPos) {
        return timeOffset.isOvered(oldPos, newPos);
    }

    public void resetAppeared() {
        isAppeared = false;
    }

    public void setAppeared() {
        isAppeared = true;
    }

    /**
     * A missing breakType attribute gives null and therefore None, and a missing timeOffset is
     * passed to TimeOffset as "". The AdSource child is required: getObject throws when it is
     * absent or repeated. TrackingEvents is optional, and without it the list stays empty rather
     * than null.
     */
    public AdBreak(XMLObject obj) throws XMLDomParseException {
        brakeTypeStr = obj.getValueOrDefault("breakType", null);

        breakType = BreakType.fromString(brakeTypeStr);
        //id
        breakId = obj.getValueOrDefault("breakId", null);

        timeOffset = new TimeOffset(obj.getValueOrDefault("timeOffset", ""));

        adSource = new AdSource(obj.getObject("AdSource"));

        trackingEvents = new ArrayList<>();
        XMLObject xTrackingEvents = obj.findObject("TrackingEvents");
        if (xTrackingEvents != null) {
            // Reads the Tracking elements nested inside the TrackingEvents element.
            trackingEvents = Tracking.createFromXML(xTrackingEvents, "Tracking", null);
        }
    }

    /**
     * Always linear, with the offset derived by TimeOffset from the ad and the duration;
     * trackingEvents stays null.
     */
    public AdBreak(STRCSAIAd ad, long duration) {
        adSource = new AdSource();
        timeOffset = new TimeOffset(ad, duration);
        breakType = BreakType.Linear;
    }
}
