/*
 * Holds one VAST MediaFile's attributes and URI as read from XML, which LinearAd then filters and
 * ranks by type and bitrate. The delivery attribute maps onto a three-value enum.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.model.MimeType;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST2.0: MediaFile
 */
public class MediaFile implements Serializable {

    private static final long serialVersionUID = -4262165375567640552L;

    public enum MediaDelivery {
        Streaming, Progressive, Unknown;

        /**
         * Match is exact and case-sensitive. Anything other than "streaming" or "progressive",
         * including null or empty, gives Unknown.
         */
        public static final MediaDelivery fromString(String str) {
            if (TextUtils.isEmpty(str)) {
                return MediaDelivery.Unknown;
            } else if (str.equals("streaming")) {
                return MediaDelivery.Streaming;
            } else if (str.equals("progressive")) {
                return MediaDelivery.Progressive;
            }
            return MediaDelivery.Unknown;
        }
    }
    public String id;
    public String uri;
    public int width, height;
    public boolean scalable;
    public boolean maintainAspectRatio;
    public String apiFramework;
    public MediaDelivery delivery;
    public MimeType type;
    public int bitrate;

    /**
     * True only when both width and height are positive, since absent attributes default to 0.
     */
    public boolean hasSize() {
        return width > 0 && height > 0;
    }

    public boolean isValid() {
        return uri != null;
    }


    @Override
    public String toString() {
        return "MediaFile{" +
                "size:[" + width + ":"+ height +"]" +
                ", bitrate=" + bitrate +
                ", type=" + type.getTypeStr() +
                '}';
    }

    public MediaFile(XMLObject mediaFileO) throws XMLDomParseException {
        this.id = mediaFileO.getValueOrDefault("id",(String)null);
        // Accepts a nested URL child. Otherwise the URI is the element's own text.
        if (mediaFileO.hasObject("URL")) {
            this.uri = mediaFileO.getTagText("URL");
        } else {
            this.uri = mediaFileO.getText();
        }
        this.width = mediaFileO.getIntOrDefault("width", 0);
        this.height = mediaFileO.getIntOrDefault("height", 0);
        this.scalable = mediaFileO.getBooleanOrDefault("scalable", false);
        this.apiFramework = mediaFileO.getValueOrDefault("apiFramework",(String)null);

        String deliveryString = mediaFileO.getValueOrDefault("delivery", (String)null);
        // delivery stays null when the attribute is absent, unlike an unrecognised value, which
        // gives Unknown.
        if (deliveryString != null) this.delivery = MediaDelivery.fromString(deliveryString);

        // The MIME type is built from both the URI and the type attribute, with an empty string
        // when the attribute is absent.
        this.type = new MimeType(this.uri, mediaFileO.getValueOrDefault("type", ""));
        // -1 marks a missing bitrate, and LinearAd's sort puts such files last.
        this.bitrate = mediaFileO.getIntOrDefault("bitrate", -1);
    }
}
