/*
 * Setter-filled implementation of IMA's UniversalAdId, so ids from an SSAI VAST ad can be returned
 * wherever the IMA interface is used. Both values are null until set.
 */
package jp.melrovio.streaksplayer.model;

import com.google.ads.interactivemedia.v3.api.UniversalAdId;

/**
 * A universal ad id (value and registry) of an STRAd.
 */
public class STRUniversalAdId implements UniversalAdId {
    private String adIdValue, adIdRegistry;

    @Override public String getAdIdValue() { return adIdValue; }
    @Override public String getAdIdRegistry() { return adIdRegistry; }

    public void setAdIdValue(String adIdValue) { this.adIdValue = adIdValue; }
    public void setAdIdRegistry(String adIdRegistry) { this.adIdRegistry = adIdRegistry; }
}
