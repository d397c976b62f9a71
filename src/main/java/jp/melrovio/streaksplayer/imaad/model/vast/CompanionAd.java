/*
 * Companion creative whose constructor only hands the XML to AbsCreativeAd and adds no parsing of
 * its own; the fixed serialVersionUID keeps serialized forms compatible.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST Companion creative; only its tracking is read.
 */
public class CompanionAd extends AbsCreativeAd {
    private static final long serialVersionUID = 8181436552427795637L;

    public CompanionAd(XMLObject xmlObject) throws XMLDomParseException {
        super(xmlObject);
    }
}
