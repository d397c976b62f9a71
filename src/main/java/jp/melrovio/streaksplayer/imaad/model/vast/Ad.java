/*
 * Models a VAST Ad, which holds an InLine, a Wrapper or both, and resolves wrapper chains into a
 * playable InLine. pullInLine fetches the wrapper's VASTAdTagURI, parses the reply into a VAST and
 * calls merge, repeating until an inline appears. merge collects wrapper creatives and impressions
 * from each hop and, once an inline exists, appends them to it and collapses its linear creatives
 * through InLine.mergeCreatives. Results reach the listener through postSelf on the main thread,
 * and Wrapper sorts its own creatives by sequence.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jp.melrovio.streaksplayer.imaad.model.TrackingEvent;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.StringRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

/**
 * XML VAST: Ad Element
 */
public class Ad implements Serializable {
    private static final long serialVersionUID = -2985439245317719832L;
    private static final String TAG = Ad.class.getSimpleName();
    /**
     * Cap on wrapper-only replies, checked against retryCount.
     */
    private static final int RETRY_MAX = 3;

    public String id;
    public InLine inline;
    public Wrapper wrapper;

    /**
     * Counts wrapper-only replies across recursive pullInLine calls on this same Ad. Nothing
     * resets it, so a second pull on one Ad continues the count.
     */
    private int retryCount;

    /* XMLParse */
    public Ad(XMLObject object) throws XMLDomParseException {
        // Each child is parsed only when present. With neither present, both stay null and
        // pullInLine reports false.
        id = object.getValue("id");

        XMLObject inLineO = object.findObject("InLine");
        if (inLineO!=null) {
            inline = new InLine(inLineO);
        }
        XMLObject wrapperO = object.findObject("Wrapper");
        if (wrapperO!=null) {
            wrapper = new Wrapper(wrapperO);
        }
    }

    /**
     * Posts to the main looper so the listener runs on the main thread whichever thread the
     * request callback uses. With a null listener nothing is posted.
     */
    private void postSelf(OnAdPullListener onAdPullListener,boolean b) {
        if (onAdPullListener==null) {
            return;
        }
        OnAdPullListener listener;
        listener = onAdPullListener;
        Handler handler = new Handler(Looper.getMainLooper());
        boolean finalB = b;

        handler.post(new Runnable() {
            @Override
            public void run() {

                if (listener!=null) {
                    listener.onAdPulled(Ad.this, finalB);
                }
            }
        });
    }

    public boolean hasInLine() {
        return inline != null;
    }

    public boolean hasWrapper() {
        return wrapper != null;
    }

    /**
     * The inline becomes whatever the fetched reply carried, possibly null. Wrapper creatives and
     * impressions are appended to this ad's wrapper, while URI, ad system and error are replaced
     * by the newer hop's, so the next fetch goes to the newest URI. Returns this.
     */
    public Ad merge(Ad ad) {
        this.inline = ad.inline;
        if (ad.hasWrapper()) {
            this.wrapper.creatives.addAll(ad.wrapper.creatives);
            this.wrapper.impressions.addAll(ad.wrapper.impressions);
            this.wrapper.vastAdTagUri = ad.wrapper.vastAdTagUri;
            this.wrapper.adSystem = ad.wrapper.adSystem;
            this.wrapper.error = ad.wrapper.error;
        }

        //merge
        if (this.hasInLine() && this.hasWrapper()) {
            this.inline.creatives.addAll(wrapper.creatives);
            this.inline.impressions.addAll(wrapper.impressions);
            this.inline.mergeCreatives();
        }
        return this;
    }

    public interface OnAdPullListener {
        void onAdPulled(Ad ad, boolean b);
    }

    /**
     * Follows the VASTAdTagURI chain recursively until an InLine appears. The listener gets true
     * only when an inline is present. Empty bodies, fetch failures and parse errors all report
     * false, as does following more than RETRY_MAX wrapper hops.
     */
    public void pullInLine(final OnAdPullListener onAdPullListener) {
        if (inline == null && wrapper != null) {
            StringRequest oRequest = new StringRequest(Looper.getMainLooper());
            StreaksApiSettings oSettings = new StreaksApiSettings(wrapper.vastAdTagUri, null, null);
            oRequest.getModel( oSettings, new BaseRequest.ResultCallback(){

                @Override
                public void onFail(Exception oException) {
                    postSelf(onAdPullListener,false);

                }

                @Override
                public void onSuccess(Object oContent) {
                    onSuccess((String) oContent);
                }

                public void onSuccess(String strContent) {
                    // A null or empty body counts as failure and does not use up a retry.
                    if (TextUtils.isEmpty(strContent)) {
                        postSelf(onAdPullListener,false);
                        return;
                    }
                    try {
                        XMLObject object;
                        object = new XMLObject(strContent);
                        // A reply with no Ad elements throws in the VAST constructor and ends in
                        // the catch below as false.
                        VAST vast = new VAST(object.getObject("VAST"));
                        // merge mutates this Ad, so hasInLine below reflects the fetched reply.
                        // Example: hop 1 returns a Wrapper with a new URI, merge stores that URI,
                        // and the recursive call fetches it.
                        merge(vast.ad);
                        if (hasInLine()) {

                            postSelf(onAdPullListener,true);
                        } else {
                            // まだ Wrapper のみなので次の VASTAdTagURI を取得する
                            if (++retryCount > RETRY_MAX) {
                                postSelf(onAdPullListener,false);
                            } else {
                                pullInLine(onAdPullListener);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, including a missing VAST root, is logged and reported
                        // as false.
                        e.printStackTrace();
                        postSelf(onAdPullListener,false);
                    }
                }

            });

        } else if(inline !=null) {
            // Already inline: reports true at once with no network request.
            postSelf(onAdPullListener,true);
        } else {
            // Neither inline nor wrapper, so there is nothing to follow.
            postSelf(onAdPullListener,false);
        }
    }

    /**
     * Orders creatives by ascending sequence attribute. Creatives without one parse as 0 and sort
     * first.
     */
    static class CreativeSequenseComparetor implements Comparator<Creative> {
        @Override
        public int compare(Creative o1, Creative o2) {
            return o1.sequense - o2.sequense;
        }
    }


    /**
     * XML VAST: AdSystem
     */
    public static class AdSystem implements Serializable {
        private static final long serialVersionUID = -2697716787720705306L;

        public String version;
        public String name;

        /**
         * version comes from the attribute and is null when absent. name is the element's text.
         */
        public AdSystem(XMLObject xmlObject) {
            this.version = xmlObject.getValueOrDefault("version", (String) null);

            this.name = xmlObject.getText();
        }
    }

    /**
     * XML VAST: inLine (XMLFormat)
     */
    public static class InLine implements Serializable {
        private static final String TAG = Ad.InLine.class.getSimpleName();
        private static final long serialVersionUID = 4325724219191846890L;

        public AdSystem adSystem;
        public String adTitle;
        public String description;
        public String survey;
        public String error;
        public ArrayList<Tracking> impressions;
        public ArrayList<Creative> creatives;


        /**
         * Returns the first linear creative in list order not yet marked with setAppeared, or null
         * once every linear one is marked.
         */
        public Creative getNextLinearCreative() {
            for (Creative c : this.creatives) {
                if (c.linearAd != null && !c.isAppeared()) return c;
            }
            return null;
        }

        /**
         * Picks the first creative whose linearAd has a media list and folds into it the tracking
         * events of every other linear creative. Click trackings and custom clicks are copied only
         * where the target already has those lists. The rebuilt list keeps non-linear creatives in
         * order, puts the chosen one last and drops the other linear ones. Example: [inline Linear
         * A, Companion C, wrapper Linear W] becomes [C, A] with W's trackings on A. Without a
         * match the list is unchanged.
         */
        public void mergeCreatives() {
            Creative videoLinearCreative=null;

            for(Creative c:this.creatives) {
                if (c.linearAd!=null&&c.linearAd.mediaFiles!=null) {
                    videoLinearCreative = c;
                    break;
                }
            }
            Creative c0 = videoLinearCreative;
            if (c0 != null) {
                for (Creative cSub:this.creatives) {
                    // Creative does not override equals, so this compares by reference and skips
                    // only c0 itself.
                    if (cSub.linearAd!=null&&!cSub.equals(c0)) {
                        c0.linearAd.trackingEvents.addAll(cSub.linearAd.trackingEvents);
                        if (cSub.linearAd.videoClicks!=null) {
                            if (c0.linearAd.videoClicks!=null&&c0.linearAd.videoClicks.clickTrackings!=null)
                                c0.linearAd.videoClicks.clickTrackings.addAll(cSub.linearAd.videoClicks.clickTrackings);
                            if (c0.linearAd.videoClicks!=null&&c0.linearAd.videoClicks.customClicks!=null)
                                c0.linearAd.videoClicks.customClicks.addAll(cSub.linearAd.videoClicks.customClicks);
                        }
                    }
                }
                ArrayList<Creative> mergedCreatives = new ArrayList<>();
                for(Creative c:this.creatives) {
                    if (c.linearAd==null)
                        mergedCreatives.add(c);
                }
                mergedCreatives.add(c0);
                this.creatives = mergedCreatives;
            }
        }

        /* XML VAST parse */
        public InLine(XMLObject xmlObject) throws XMLDomParseException {

            XMLObject xo = xmlObject.findObject("AdSystem");
            // AdSystem is optional, and adSystem stays null without it.
            if (xo!=null) this.adSystem = new AdSystem(xo);
            this.adTitle = xmlObject.getTagText("AdTitle");
            this.description = xmlObject.getTagTextOrDefault("Description",null);
            this.survey = xmlObject.getTagTextOrDefault("Survey",null);
            this.error = xmlObject.getTagTextOrDefault("Error", null);
            // Every Impression gets the Impression event whatever its attributes say.
            this.impressions = Tracking.createFromXML(xmlObject, "Impression",TrackingEvent.Impression);
            this.creatives = new ArrayList<>();

            XMLObject creativesObject = xmlObject.findObject("Creatives");
            if (creativesObject!=null) {
                // A Creatives element without Creative children leaves the list empty.
                XMLArray creativeArray = creativesObject.findArray("Creative");
                if (creativeArray!=null) {
                    for (Object creativeObject : creativeArray){
                        Creative creative = new Creative((XMLObject)creativeObject);
                        this.creatives.add(creative);
                    }
                }
            }
            /**
             * VAST1: <Video> 要素から LinearAd を生成する
             */
            if (xmlObject.hasObject("Video")) {
                XMLObject videoObject = xmlObject.getObject("Video");
                Creative c = Creative.createFromVideoLinearAd(LinearAd.createFromVAST1Video(videoObject));
                this.creatives.add(c);
            }
        }
    }
    /**
     * One intermediate hop of a wrapper chain: the next VASTAdTagURI plus impressions and
     * creatives that merge later moves into the final inline.
     */
    public static class Wrapper implements Serializable {
        public AdSystem adSystem;
        public String vastAdTagUri;
        public String error;
        public ArrayList<Tracking> impressions;
        public ArrayList<Creative> creatives;

        public Wrapper(XMLObject xmlObject) throws XMLDomParseException {
            XMLObject xo = xmlObject.findObject("AdSystem");
            if (xo!=null) {
                adSystem = new AdSystem(xo);
            }
            vastAdTagUri = xmlObject.getTagText("VASTAdTagURI");
            error = xmlObject.getTagTextOrDefault("Error", null);
            impressions = Tracking.createFromXML(xmlObject, "Impression", TrackingEvent.Impression);

            creatives = new ArrayList<>();
            // findObject is used here, so a Wrapper without a Creatives element is skipped.
            XMLObject creativesObject  = xmlObject.findObject("Creatives");
            XMLArray creativesArray = creativesObject != null ? creativesObject.findArray("Creative") : null;

            if (creativesArray!=null) {
                for (Object creativeRaw : creativesArray) {
                    Creative crt = new Creative((XMLObject) creativeRaw);
                    creatives.add(crt);
                }
                // Collections.sort is stable, so creatives with equal sequence keep document
                // order.
                Collections.sort(creatives,new CreativeSequenseComparetor());
            }
        }
    }
}
