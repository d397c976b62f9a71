/*
 * Holds one ad as parsed by AdParser.parseAd, with times given both as strings and as seconds.
 * parseAvail later attaches a PodInfo describing where the ad sits within its break.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

public class VastAd {

    public String adId;
    public String adParameters;
    public String adSystem;
    public String adTitle;
    public CompanionAd2[] companionAds;
    public String creativeId;
    public String creativeSequence;
    public Extension[] extensions;
    public String vastAdId;
    public String startTime;
    public double startTimeInSeconds;
    public List trackingEvents;
    public String duration;
    public double durationInSeconds;
    /**
     * Null unless the ad was parsed through parseAvail.
     */
    public PodInfo podInfo;

    public double getDurationMillis() {
        return this.durationInSeconds * 1000.0;
    }

    public double getStartTimeMillis() {
        return this.startTimeInSeconds * 1000.0;
    }

    /**
     * Describes an ad's place within its pod: how many ads there are, which position this one
     * holds, and the pod's timing.
     */
    public static class PodInfo {
        public int adCount;
        public int adPosition;
        public double podDurationSeconds;
        public int podSequence;
        public double podStartSeconds;

        /**
         * Returns a copy with only adPosition replaced, so ads in one pod never share an instance;
         * for example, withPosition(2) on a template with adCount 3 gives ad 2 of 3.
         */
        public PodInfo withPosition(int i) {
            PodInfo copy = new PodInfo();
            copy.adCount = this.adCount;
            copy.adPosition = i;
            copy.podDurationSeconds = this.podDurationSeconds;
            copy.podSequence = this.podSequence;
            copy.podStartSeconds = this.podStartSeconds;
            return copy;
        }
    }

}
