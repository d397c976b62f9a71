package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * Attributes of a companion ad; width and height are kept as the JSON text.
 */
public class CompanionAttributes {

    public String id;
    /**
     * Width and height are strings and need parsing before any size arithmetic.
     */
    public String height;
    public String width;

}
