/*
 * Fluent holder for nonce request parameters: each setter stores its argument and returns this so
 * calls can chain, and each getter returns the stored value as is. Every field is a wrapper type
 * or a reference, so a value that was never set reads back as null rather than false or 0. This
 * lets a consumer tell a missing value apart from an explicit one.
 */
package jp.melrovio.streaksplayer.player;

import java.util.Set;

public class STRPalNonceParams {
    
    /**
     * Every field starts as null and stays null until its setter is called; there are no defaults.
     */
    private Boolean continuousPlayback;
    private String descriptionURL;
    private Boolean iconsSupported;
    /**
     * Held as an Integer, so an unset limit reads as null instead of 0.
     */
    private Integer nonceLengthLimit;
    private String omidPartnerName;
    private String omidPartnerVersion;
    private String omidVersion;
    private String playerType;
    private String playerVersion;
    private String ppid;
    private String sessionId;
    /**
     * Declared as a raw Set, while the setter takes Set<Integer> and the getter returns
     * Set<Integer>, so the getter's return is an unchecked conversion.
     */
    private Set supportedApiFrameworks;
    /**
     * Height and width are likewise nullable Integers.
     */
    private Integer videoPlayerHeight;
    private Integer videoPlayerWidth;
    private Boolean willAdAutoPlay;
    private Boolean willAdPlayMuted;
    
    /**
     * Each setter overwrites any earlier value, and passing null returns the field to unset. Calls
     * can chain in any order, for example new STRPalNonceParams().ppid(a).sessionId(b).
     */
    public STRPalNonceParams continuousPlayback(Boolean continuousPlayback) {
        this.continuousPlayback = continuousPlayback;
        return this;
    }
    
    public STRPalNonceParams descriptionURL(String descriptionURL) {
        this.descriptionURL = descriptionURL;
        return this;
    }
    
    /**
     * Getters return the stored values unchanged, so null means the setter was never called or was
     * called with null.
     */
    public Boolean getContinuousPlayback() {
        return continuousPlayback;
    }
    
    public String getDescriptionURL() {
        return descriptionURL;
    }
    
    public Boolean getIconsSupported() {
        return iconsSupported;
    }
    
    public Integer getNonceLengthLimit() {
        return nonceLengthLimit;
    }
    
    public String getOmidPartnerName() {
        return omidPartnerName;
    }
    
    public String getOmidPartnerVersion() {
        return omidPartnerVersion;
    }
    
    public String getOmidVersion() {
        return omidVersion;
    }
    
    public String getPlayerType() {
        return playerType;
    }
    
    public String getPlayerVersion() {
        return playerVersion;
    }
    
    public String getPpid() {
        return ppid;
    }
    
    public String getSessionId() {
        return sessionId;
    }
    
    /**
     * Returns the same set the caller passed in, so later changes to that set are visible here.
     */
    public Set<Integer> getSupportedApiFrameworks() {
        return supportedApiFrameworks;
    }
    
    public Integer getVideoPlayerHeight() {
        return videoPlayerHeight;
    }
    
    public Integer getVideoPlayerWidth() {
        return videoPlayerWidth;
    }
    
    public Boolean getWillAdAutoPlay() {
        return willAdAutoPlay;
    }
    
    public Boolean getWillAdPlayMuted() {
        return willAdPlayMuted;
    }
    
    public STRPalNonceParams iconsSupported(Boolean iconsSupported) {
        this.iconsSupported = iconsSupported;
        return this;
    }
    
    public STRPalNonceParams nonceLengthLimit(Integer nonceLengthLimit) {
        this.nonceLengthLimit = nonceLengthLimit;
        return this;
    }
    
    public STRPalNonceParams omidPartnerName(String omidPartnerName) {
        this.omidPartnerName = omidPartnerName;
        return this;
    }
    
    public STRPalNonceParams omidPartnerVersion(String omidPartnerVersion) {
        this.omidPartnerVersion = omidPartnerVersion;
        return this;
    }
    
    public STRPalNonceParams omidVersion(String omidVersion) {
        this.omidVersion = omidVersion;
        return this;
    }
    
    public STRPalNonceParams playerType(String playerType) {
        this.playerType = playerType;
        return this;
    }
    
    public STRPalNonceParams playerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
        return this;
    }
    
    public STRPalNonceParams ppid(String ppid) {
        this.ppid = ppid;
        return this;
    }
    
    public STRPalNonceParams sessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
    
    /**
     * Stores the reference itself, not a copy of the set.
     */
    public STRPalNonceParams supportedApiFrameworks(Set<Integer> supportedApiFrameworks) {
        this.supportedApiFrameworks = supportedApiFrameworks;
        return this;
    }
    
    public STRPalNonceParams videoPlayerHeight(Integer videoPlayerHeight) {
        this.videoPlayerHeight = videoPlayerHeight;
        return this;
    }
    
    public STRPalNonceParams videoPlayerWidth(Integer videoPlayerWidth) {
        this.videoPlayerWidth = videoPlayerWidth;
        return this;
    }
    
    public STRPalNonceParams willAdAutoPlay(Boolean willAdAutoPlay) {
        this.willAdAutoPlay = willAdAutoPlay;
        return this;
    }
    
    public STRPalNonceParams willAdPlayMuted(Boolean willAdPlayMuted) {
        this.willAdPlayMuted = willAdPlayMuted;
        return this;
    }
    
    /**
     * String fields print inside single quotes and all others print bare, so an unset ppid appears
     * as ppid='null' while an unset nonceLengthLimit appears as nonceLengthLimit=null.
     */
    @Override
    public String toString() {
        return "STRPalNonceParams{" +
        "continuousPlayback=" + continuousPlayback +
        ", descriptionURL='" + descriptionURL + '\'' +
        ", iconsSupported=" + iconsSupported +
        ", nonceLengthLimit=" + nonceLengthLimit +
        ", omidPartnerName='" + omidPartnerName + '\'' +
        ", omidPartnerVersion='" + omidPartnerVersion + '\'' +
        ", omidVersion='" + omidVersion + '\'' +
        ", playerType='" + playerType + '\'' +
        ", playerVersion='" + playerVersion + '\'' +
        ", ppid='" + ppid + '\'' +
        ", sessionId='" + sessionId + '\'' +
        ", supportedApiFrameworks=" + supportedApiFrameworks +
        ", videoPlayerHeight=" + videoPlayerHeight +
        ", videoPlayerWidth=" + videoPlayerWidth +
        ", willAdAutoPlay=" + willAdAutoPlay +
        ", willAdPlayMuted=" + willAdPlayMuted +
        '}';
    }
}
