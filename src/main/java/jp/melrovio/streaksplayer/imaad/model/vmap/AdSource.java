/*
 * Describes where a break's ad comes from: VAST data carried inline, custom ad data, or an ad tag
 * URI to fetch. pullAd resolves this to an Ad. If the VAST data already holds an inline ad, it
 * reports success at once. Otherwise it fetches the ad tag URI, parses the response as VAST,
 * merges it into or replaces vastAdData, and then hands the listener to Ad.pullInLine to continue.
 * Results that AdSource reports itself go through postAd, which runs the listener on the main
 * looper.
 */
package jp.melrovio.streaksplayer.imaad.model.vmap;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.model.TemplateType;
import jp.melrovio.streaksplayer.imaad.model.vast.Ad;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.StringRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

@SuppressWarnings("serial")
// AdSource class.
public class AdSource implements Serializable {
    private static final String TAG = "AdSource";
    private static final long serialVersionUID = -2301452849326230418L;

    public boolean allowMultipleAds;
    public VAST customAdData;
    public TemplateType customAdDataTempleteType;
    public boolean followRedirects;
    public String adTagURI;
    public TemplateType adTagURITempleteType;
    public String id;
    /**
     * Stays null until VastAdData is parsed or a fetch stores a response, and getAd returns null
     * while it is null.
     */
    public VAST vastAdData;

    public AdSource() {
    }

    /**
     * The text of the VastAdData child is parsed as a separate XML document with this object's
     * options. If that parse or the VAST construction throws XMLDomParseException, the error is
     * dropped and vastAdData stays null.
     */
    public AdSource(XMLObject obj) {
        id = obj.getValueOrDefault("id", null);
        allowMultipleAds = obj.getBooleanOrDefault("allowMultipleAds", false);
        followRedirects = obj.getBooleanOrDefault("followRedirects", false);
        try {
            XMLObject xObj = new XMLObject(obj.getTagTextOrDefault("VastAdData", ""), obj.getOptions());
            vastAdData = new VAST(xObj);
        } catch (XMLDomParseException e) {
        }
        try {
            XMLObject xCustomAdData = obj.findObject("CustomAdData");
            if (xCustomAdData != null) {
                // Only the templateType attribute of CustomAdData is read here; customAdData is
                // built from a new empty XMLObject, not from the element's content.
                customAdDataTempleteType = TemplateType.fromString(xCustomAdData.getValueOrDefault("templateType", null));
                XMLObject dummy = new XMLObject();
                customAdData = new VAST(dummy);
            }
        } catch (XMLDomParseException e2) {
        }

        // AdTagURI is optional. Its text is the element text, trimmed if the parse options ask for
        // trimming, and templateType is null when the attribute is absent.
        XMLObject xAdTagURI = obj.findObject("AdTagURI");
        if (xAdTagURI != null) {
            adTagURI = xAdTagURI.getText();
            adTagURITempleteType = TemplateType.fromString(xAdTagURI.getValueOrDefault("templateType", null));
        }
    }

    // Get ad.
    public Ad getAd() {
        if (vastAdData != null) {
            return vastAdData.ad;
        }
        return null;
    }

    // Pull ad.
    public void pullAd(final Ad.OnAdPullListener listener) {
        Ad ad = getAd();
        // If the ad already has an inline, report success.
        if (ad != null && ad.hasInLine()) {
            postAd(listener, true);
            return;
        }

        // AdTagURI request.
        if (!TextUtils.isEmpty(adTagURI)) {
            new StringRequest(Looper.getMainLooper()).getModel(new StreaksApiSettings(adTagURI, null, null), new BaseRequest.ResultCallback<String>() {

                @Override
                public void onFail(Exception e) {
                    postAd(listener, false);
                }

                @Override
                public void onSuccess(String model) {
                    if (TextUtils.isEmpty(model)) {
                        postAd(listener, false);
                        return;
                    }
                    try {
                        XMLObject obj = new XMLObject(model);
                        XMLObject vastObj = obj.getObject("VAST");
                        VAST vastAdData = new VAST(vastObj);
                        // Fetched data is merged into an existing ad when there is one. If merge
                        // throws, the fetched VAST replaces the old data entirely.
                        if (AdSource.this.vastAdData != null) {
                            try {
                                AdSource.this.vastAdData.ad.merge(vastAdData.ad);
                            } catch (Exception e1) {
                                AdSource.this.vastAdData = vastAdData;
                            }
                        } else {
                            AdSource.this.vastAdData = vastAdData;
                        }
                        // From here on, pullInLine takes over and is responsible for notifying the
                        // listener; postAd is not called on this path.
                        AdSource.this.vastAdData.ad.pullInLine(listener);
                    } catch (Exception e2) {
                        postAd(listener, false);
                        return;
                    }
                    return;
                }
            });
            return;
        }
        // Neither an inline ad nor an ad tag URI is present, so failure is reported.
        postAd(listener, false);
    }

    /**
     * A null listener is ignored. The callback is always posted to the main looper, so it runs
     * after the current message even when called from the main thread. getAd() is read when the
     * runnable runs, so the listener sees vastAdData as it is at that moment.
     */
    private void postAd(final Ad.OnAdPullListener listener, final boolean succeed){
        if(listener == null) return;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null) listener.onAdPulled(getAd(), succeed);
            }
        });
    }
}
