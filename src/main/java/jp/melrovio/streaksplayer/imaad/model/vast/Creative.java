/*
 * Represents one VAST Creative element, which may carry a linear ad, a list of non-linear ads and
 * a list of companion ads, each parsed from its children. It also records whether it has been
 * shown: InLine.getNextLinearCreative reads isAppeared to pass over linear creatives already
 * marked by setAppeared.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * 共通VAST広告
 */
public class Creative implements Serializable {
    private static final long serialVersionUID = 6824898756522599695L;

    public String id;
    public String adId;
    /**
     * Order key from the sequence attribute, 0 when absent, which Wrapper sorts by.
     */
    public int sequense;

    public LinearAd linearAd;
    public ArrayList<NonLinearAd> nonLinearAds;
    public ArrayList<CompanionAd> companionAds;

    /**
     * Starts false, and only setAppeared changes it, with no way back to false.
     */
    private boolean isAppeared;
    private Creative() {

    }

    /**
     * Builds a creative holding only a linear ad, with null ids, sequence 0, and null non-linear
     * and companion lists. InLine uses it for VAST1 Video elements.
     */
    public static final Creative createFromVideoLinearAd(LinearAd videoLinearAd) {
        Creative creative = new Creative();
        creative.linearAd = videoLinearAd;
        return creative;
    }

    public boolean isAppeared() {
        return isAppeared;
    }
    public void setAppeared() {
        isAppeared = true;
    }

    /* XMLParse */
    public Creative(XMLObject xmlObject) throws XMLDomParseException {
        this.id = xmlObject.getValueOrDefault("id",(String)null);
        this.adId = xmlObject.getValueOrDefault("AdID",(String)null);
        this.sequense = xmlObject.getIntOrDefault("sequence",0);
        
        XMLObject lo = xmlObject.findObject("Linear");
        if (lo!=null) {
            this.linearAd = new LinearAd(lo);
        }
        // The list stays null when its container element is absent, but is empty when the
        // container exists without children.
        XMLObject nonLinearAdsO = xmlObject.findObject("NonLinearAds");
        if (nonLinearAdsO!=null) {
            this.nonLinearAds = new ArrayList<>();
            XMLArray creativeArray = nonLinearAdsO.findArray("NonLinearAd");
            if (creativeArray!=null) {
                for (Object creativeObject : creativeArray) {
                    NonLinearAd nonLinearAd = new NonLinearAd((XMLObject) creativeObject);
                    this.nonLinearAds.add(nonLinearAd);
                }
            }   
        }
        XMLObject coO = xmlObject.findObject("CompanionAds");
        if (coO!=null) {
            this.companionAds = new ArrayList<>();
            XMLArray coLA = coO.findArray("CompanionAd");
            if (coLA!=null) {
                for (Object o:coLA) {
                    this.companionAds.add(new CompanionAd((XMLObject)o));
                }
            }
        }
    }
}
