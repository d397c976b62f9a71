package jp.melrovio.streaksplayer.ssai.api.ad;

/**
 * A VAST extension of an SSAI ad: its type and raw content.
 */
public class Extension {

    /**
     * content is kept unparsed. How to read it depends on type.
     */
    public String content;
    public String type;

}
