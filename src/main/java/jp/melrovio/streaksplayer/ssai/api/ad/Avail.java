/*
 * Holds one ad break as parsed by parseAvail, with times given both as strings and as seconds.
 */
package jp.melrovio.streaksplayer.ssai.api.ad;

import java.util.List;

public class Avail {

    public List ads;
    public String availId;
    public String duration;
    public double durationInSeconds;
    public String startTime;
    public double startTimeInSeconds;
}
