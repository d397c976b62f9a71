/*
 * Setter-filled implementation of IMA's CompanionAd interface, so a companion built from SSAI VAST
 * data can pass as an IMA one. The interface getters cover resource value, API framework and size.
 * Click-through and static resource have setters and no getters in this class.
 */
package jp.melrovio.streaksplayer.model;

import com.google.ads.interactivemedia.v3.api.CompanionAd;

/**
 * A companion ad of an STRAd, from IMA or from an SSAI VAST ad.
 */
public class STRCompanionAd implements CompanionAd {
    private String resourceValue, apiFramework, companionClickThrough, staticResource;
    /**
     * Width and height read as 0 until set.
     */
    private int width, height;

    @Override public String getResourceValue() { return resourceValue; }
    @Override public String getApiFramework() { return apiFramework; }
    @Override public int getWidth() { return width; }
    @Override public int getHeight() { return height; }

    public void setResourceValue(String resourceValue) { this.resourceValue = resourceValue; }
    public void setApiFramework(String apiFramework) { this.apiFramework = apiFramework; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setCompanionClickThrough(String companionClickThrough) { this.companionClickThrough = companionClickThrough; }
    public void setStaticResource(String staticResource) { this.staticResource = staticResource; }
}
