package jp.melrovio.streaksplayer.imaad.model.vast;

import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST NonLinear creative (a still image shown over the content); only its tracking is read.
 */
public class NonLinearAd extends AbsCreativeAd {
    /**
     * Fixed so saved instances still read back after changes to the class.
     */
    private static final long serialVersionUID = -3525386313528862214L;

    public NonLinearAd(XMLObject xmlObject) throws XMLDomParseException {
        super(xmlObject);
    }
}
