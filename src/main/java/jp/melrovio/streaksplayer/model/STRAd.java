/*
 * Mutable holder for one ad event, filled through its setters and read back through a few getters:
 * event type, ad id, creative id, ad system, description, title, content type and pod info. Nested
 * objects are stored by reference as given: pod info, universal ad ids and companion ads. Every
 * field that is never set keeps its Java default: null, false or zero.
 */
package jp.melrovio.streaksplayer.model;

import java.util.List;

/**
 * One ad event as the player library reports it, filled from an IMA ad or an SSAI VAST ad.
 */
public class STRAd {

    /**
     * Exactly one value per reported event. The list mixes per-ad events such as STARTED or
     * THIRD_QUARTILE with break-level and period-level ones such as AD_BREAK_STARTED or
     * AD_PERIOD_ENDED.
     */
    public enum STRAdEventType {
        ALL_ADS_COMPLETED, AD_BREAK_FETCH_ERROR, CLICKED, COMPLETED, CUEPOINTS_CHANGED, CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED, FIRST_QUARTILE, LOG, AD_BREAK_READY, MIDPOINT, PAUSED, RESUMED,
        SKIPPABLE_STATE_CHANGED, SKIPPED, STARTED, TAPPED, ICON_TAPPED, THIRD_QUARTILE, LOADED, AD_PROGRESS,
        AD_BUFFERING, AD_BREAK_STARTED, AD_BREAK_ENDED, AD_PERIOD_STARTED, AD_PERIOD_ENDED, IMPRESSION
    }

    /**
     * Where the ad's break sits in the content; stored by setRole in the role field.
     */
    public enum STRAdRoll {
        PRE_ROLL, MID_ROLL, POST_ROLL
    }

    private STRAdEventType eventType;
    private STRAdRoll role;
    /**
     * The single universalAdIdValue and universalAdIdRegistry strings sit beside the
     * universalAdIds array. Each is set on its own, so nothing here keeps them in step.
     */
    private String adId, creativeId, creativeAdId, universalAdIdValue, universalAdIdRegistry, adSystem;
    private STRUniversalAdId[] universalAdIds;
    /**
     * Wrapper ids, systems and creative ids arrive as three separate arrays, and their lengths are
     * not compared here.
     */
    private String[] adWrapperIds, adWrapperSystems, adWrapperCreativeIds;
    /**
     * linear, skippable and uiDisabled default to false, and skipTimeOffset and duration to 0.0.
     * An unset value therefore cannot be told apart from a real false or zero.
     */
    private boolean linear, skippable, uiDisabled;
    private double skipTimeOffset, duration;
    private String description, title, contentType, advertiserName, surveyUrl, dealId, traffickingParameters, adString;
    /**
     * The display size and the VAST media width, height and bitrate are kept apart; any that are
     * never set stay 0.
     */
    private int width, height, vastMediaWidth, vastMediaHeight, vastMediaBitrate;
    private STRAdPodInfo adPodInfo;
    private List<STRCompanionAd> companionAds;

    public STRAdEventType getEventType() { return eventType; }
    public String getAdId() { return adId; }
    public String getCreativeId() { return creativeId; }
    public String getAdSystem() { return adSystem; }
    public String getDescription() { return description; }
    public String getTitle() { return title; }
    public String getContentType() { return contentType; }
    public STRAdPodInfo getAdPodInfo() { return adPodInfo; }

    public void setEventType(STRAdEventType eventType) { this.eventType = eventType; }
    public void setRole(STRAdRoll role) { this.role = role; }
    public void setAdId(String adId) { this.adId = adId; }
    public void setCreativeId(String creativeId) { this.creativeId = creativeId; }
    public void setCreativeAdId(String creativeAdId) { this.creativeAdId = creativeAdId; }
    public void setUniversalAdIds(STRUniversalAdId[] universalAdIds) { this.universalAdIds = universalAdIds; }
    public void setUniversalAdIdValue(String universalAdIdValue) { this.universalAdIdValue = universalAdIdValue; }
    public void setUniversalAdIdRegistry(String universalAdIdRegistry) { this.universalAdIdRegistry = universalAdIdRegistry; }
    public void setAdSystem(String adSystem) { this.adSystem = adSystem; }
    public void setAdWrapperIds(String[] adWrapperIds) { this.adWrapperIds = adWrapperIds; }
    public void setAdWrapperSystems(String[] adWrapperSystems) { this.adWrapperSystems = adWrapperSystems; }
    public void setAdWrapperCreativeIds(String[] adWrapperCreativeIds) { this.adWrapperCreativeIds = adWrapperCreativeIds; }
    public void setLinear(boolean linear) { this.linear = linear; }
    public void setSkippable(boolean skippable) { this.skippable = skippable; }
    public void setSkipTimeOffset(double skipTimeOffset) { this.skipTimeOffset = skipTimeOffset; }
    public void setUiDisabled(boolean uiDisabled) { this.uiDisabled = uiDisabled; }
    public void setDescription(String description) { this.description = description; }
    public void setTitle(String title) { this.title = title; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setAdvertiserName(String advertiserName) { this.advertiserName = advertiserName; }
    public void setSurveyUrl(String surveyUrl) { this.surveyUrl = surveyUrl; }
    public void setDealId(String dealId) { this.dealId = dealId; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }
    public void setVastMediaWidth(int vastMediaWidth) { this.vastMediaWidth = vastMediaWidth; }
    public void setVastMediaHeight(int vastMediaHeight) { this.vastMediaHeight = vastMediaHeight; }
    public void setVastMediaBitrate(int vastMediaBitrate) { this.vastMediaBitrate = vastMediaBitrate; }
    public void setTraffickingParameters(String traffickingParameters) { this.traffickingParameters = traffickingParameters; }
    public void setDuration(double duration) { this.duration = duration; }
    public void setAdPodInfo(STRAdPodInfo adPodInfo) { this.adPodInfo = adPodInfo; }
    /**
     * Stores the caller's list itself, so later changes to that list show through this ad.
     */
    public void setCompanionsAds(List<STRCompanionAd> companionAds) { this.companionAds = companionAds; }
    public void setAdString(String adString) { this.adString = adString; }
}
