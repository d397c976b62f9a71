/*
 * Base for VAST creative kinds, holding the tracking list and ad parameters read from a creative
 * element. Subclasses run the XML constructor first and then read their own fields, and
 * getTracking filters the parsed list by event.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * Abstract 共通VAST総称広告
 * <Creative>内はこのどれかが必ず含まれる.必要ないときは空タグを指定する
 * Linear:動画本編
 * NonLinearAds:静止画
 * CompanionAds:コンパニオン広告
 */
abstract class AbsCreativeAd implements Serializable {
    private static final long serialVersionUID = 5697814857971491862L;

    public ArrayList<Tracking> trackingEvents = new ArrayList<>();
    public String AdParameters;

    protected AbsCreativeAd(){ }

    /**
     * Returns a new list of the trackings whose event equals the given one, in parse order, or an
     * empty list when none match.
     */
    public List<Tracking> getTracking(TrackingEvent event){
        ArrayList<Tracking> list = new ArrayList<>();
        for(Tracking t:trackingEvents){
            if (t.event.equals(event)) {
                list.add(t);
            }
        }
        return list;
    }

    /**
     * コンストラクタ
     * @param xmlObject
     * @throws XMLDomParseException
     */
    public AbsCreativeAd(XMLObject xmlObject) throws XMLDomParseException {
        // trackingEvents keeps its empty initial list when TrackingEvents is absent. The null
        // event makes createFromXML read each Tracking's own event attribute.
        XMLObject o = xmlObject.findObject("TrackingEvents");
        if (o!=null) {
            trackingEvents = Tracking.createFromXML(o,"Tracking",null);
        }
        AdParameters = xmlObject.getTagTextOrDefault("AdParameters", null);
    }
}
