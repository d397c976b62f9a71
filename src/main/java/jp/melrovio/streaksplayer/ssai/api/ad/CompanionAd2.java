package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * A companion ad of an SSAI VAST ad, as parsed by AdParser.parseCompanionAd.
 */
public class CompanionAd2 {

    /**
     * Fields are public and start as null or 0 until the parser sets them.
     */
    public CompanionAttributes attributes;
    public String clickThrough;
    public int sequence;
    public String staticResource;
    public TrackingEvent2[] trackingEvents;

}
