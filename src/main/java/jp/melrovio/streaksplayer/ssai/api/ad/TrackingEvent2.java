/*
 * Holds one tracking event with its beacons and start time.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

public class TrackingEvent2 {

    public List beaconUrls;
    public String eventType;
    public double startTimeInSeconds;

    public boolean fired = false;

    /**
     * For example, 2.5 seconds becomes 2500.0.
     */
    public double getStartTimeMillis() {
        return this.startTimeInSeconds * 1000.0;
    }

}
