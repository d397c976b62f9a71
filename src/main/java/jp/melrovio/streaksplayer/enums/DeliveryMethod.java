/*
 * Four delivery formats, each paired with the lowercase name stored in deliveryMethodName and
 * returned by its getter; MPEG_DASH pairs with dash.
 */
package jp.melrovio.streaksplayer.enums;

/**
 * 配信方式。名前は API の source の type と照合されます。
 */
public enum DeliveryMethod {
    HLS("hls"),
    MPEG_DASH("dash"),
    SMOOTH_STREAMING("smooth_streaming"),
    MP4("mp4");

    private final String deliveryMethodName;

    DeliveryMethod(String deliveryMethodName) {
        this.deliveryMethodName = deliveryMethodName;
    }

    public String getDeliveryMethodName() {
        return deliveryMethodName;
    }
}
