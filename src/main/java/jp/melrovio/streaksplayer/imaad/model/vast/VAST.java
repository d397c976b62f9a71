/*
 * Parses a VAST document root into a single Ad. Every Ad child is parsed but only the first is
 * kept, and a document without Ad elements throws.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import java.io.Serializable;
import java.util.ArrayList;

import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST
 */
public class VAST implements Serializable {
    private static final long serialVersionUID = -6270578956592243750L;

    public Ad ad;

    public VAST(XMLObject object) throws XMLDomParseException {

        // Every Ad element is parsed, so a later Ad that fails to parse still throws even though
        // only the first is kept.
        XMLArray array = object.findArray("Ad");
        ArrayList<Ad> ads = new ArrayList<>();

        if (array==null) {
            throw new XMLDomParseException("no Ad Element found.");
        }

        int size = array.size();
        for (int i=0;i<size;i++) {
            ads.add(new Ad(array.getObject(i)));
        }
        if (ads.size()==0) {
            throw new XMLDomParseException("no Ad list Element found.");
        }
        this.ad = ads.get(0);
    }
    /**
     * Wraps an already built Ad without any parsing.
     */
    public VAST(Ad vastAdInlineOnly) {
        this.ad = vastAdInlineOnly;
    }

}
