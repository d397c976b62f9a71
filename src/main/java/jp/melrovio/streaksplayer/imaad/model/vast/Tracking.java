/*
 * Represents one tracking URI with its event, built from VAST XML by createFromXML. Both
 * Impression elements and TrackingEvents children go through it. The caller chooses whether the
 * event is fixed or read from each element's event attribute.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST 2 Tracking
 */
public class Tracking implements Serializable {

    private static final long serialVersionUID = 6817016954001454078L;
    private static final String TAG = Tracking.class.getSimpleName();

    public TrackingEvent event;
    public String uri;
    public ArrayList<Pair<String, String>> cookies;

    public Tracking() {

    }

    /**
     * Handles two shapes. If the first element under key has URL children, only that element's
     * URLs are read, all sharing one event: the given one or that element's event attribute.
     * Otherwise each element becomes one Tracking whose URI is its text, with the given event or
     * its own attribute. Example: three Impression elements with the Impression event yield three
     * trackings. With no element under key the list is empty.
     */
    public static final ArrayList<Tracking> createFromXML(XMLObject xmlObject, String key, TrackingEvent event) throws XMLDomParseException {
        ArrayList<Tracking> trackingList = new ArrayList<>();

        if (xmlObject.hasObject(key)) {
            XMLArray trackingElements = xmlObject.getArray(key);
            if (trackingElements.size() > 0 && trackingElements.getObject(0).hasObject("URL")) {
                XMLArray trackingURLs = trackingElements.getObject(0).findArray("URL");
                // No URL array found leaves the list empty.
                if (trackingURLs==null) return trackingList;
                TrackingEvent urlEvent = event != null ? event
                        : TrackingEvent.fromString(trackingElements.getObject(0).getValue("event"));
                for (Object trackingURLObject : trackingURLs) {
                    Tracking tracking = new Tracking((XMLObject) trackingURLObject, urlEvent);
                    trackingList.add(tracking);
                }
            } else {
                for (Object trackingObject : trackingElements) {
                    if (event != null) {
                        Tracking tracking = new Tracking((XMLObject) trackingObject, event);
                        trackingList.add(tracking);
                    } else {
                        Tracking tracking = new Tracking((XMLObject) trackingObject);
                        trackingList.add(tracking);
                    }
                }
            }
        }

        return trackingList;
    }

    @Override
    public String toString() {
        return "Tracking{" +
                "event=" + event +
                ", uri='" + uri + '\'' +
                '}';
    }

    /**
     * Reads this element's own event attribute and is used when the caller passes no event.
     */
    private Tracking(XMLObject trackingO) throws XMLDomParseException {
        this.uri = trackingO.getText();
        this.event = TrackingEvent.fromString(trackingO.getValue("event"));
    }

    private Tracking(XMLObject trackingO, TrackingEvent event) {
        this.uri = trackingO.getText();
        this.event = event;
    }
}
