/*
 * Reads one VideoClicks element into a click-through URL and two Tracking lists, one built from
 * ClickTracking children and one from CustomClick children, each tagged with its TrackingEvent.
 * Any XMLDomParseException escapes the constructor, so no partly filled object is returned.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST VideoClicks of a Linear creative: the click-through URL and the click tracking URLs.
 */
public class VideoClicks implements Serializable {
    private static final long serialVersionUID = 2304870938270984187L;

    public String clickThrough;
    public ArrayList<Tracking> clickTrackings;
    public ArrayList<Tracking> customClicks;

    public VideoClicks(XMLObject xmlObject) throws XMLDomParseException {
        clickThrough = xmlObject.getTagTextOrDefault("ClickThrough", null);
        clickTrackings = Tracking.createFromXML(xmlObject, "ClickTracking", TrackingEvent.ClickTracking);
        customClicks = Tracking.createFromXML(xmlObject, "CustomClick", TrackingEvent.CustomClick);
    }
}
