/*
 * Converts IMA SDK ads and events, and server-side VastAd data, into the player's STRAd model, and
 * builds IMA companion ad slots from the player's slot parameters. The IMA path goes from
 * convertImaAd to createSTRAdFromImaAd, which delegates pod info, universal IDs and companions to
 * private helpers. convertSSAIAd builds pod info and companions directly from VastAd fields. Event
 * names and IMA event types are mapped separately by convertSsaiEventType and convertImaEventType.
 */
package jp.melrovio.streaksplayer.util;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.CompanionAd;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.UniversalAdId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;
import jp.melrovio.streaksplayer.model.STRCompanionAd;
import jp.melrovio.streaksplayer.model.STRUniversalAdId;
import jp.melrovio.streaksplayer.player.CompanionAdSlotParams;
import jp.melrovio.streaksplayer.ssai.api.ad.CompanionAd2;
import jp.melrovio.streaksplayer.ssai.api.ad.CompanionAttributes;
import jp.melrovio.streaksplayer.ssai.api.ad.VastAd;

public class STRAdUtil {
	public static final String TAG = "STRAdUtil";

	/**
	 * Copies all six pod fields one to one; a null input yields null pod info on the STRAd.
	 */
	private static STRAdPodInfo convertAdPodInfo(AdPodInfo adPodInfo){
		if(adPodInfo == null){
			return null;
		}
		final STRAdPodInfo strAdPodInfo = new STRAdPodInfo();
		strAdPodInfo.setTotalAds(adPodInfo.getTotalAds());
		strAdPodInfo.setAdPosition(adPodInfo.getAdPosition());
		strAdPodInfo.setBumper(adPodInfo.isBumper());
		strAdPodInfo.setMaxDuration(adPodInfo.getMaxDuration());
		strAdPodInfo.setPodIndex(adPodInfo.getPodIndex());
		strAdPodInfo.setTimeOffset(adPodInfo.getTimeOffset());
		return strAdPodInfo;
	}

	/**
	 * A null or empty list yields null rather than an empty list. Null entries are skipped, so the
	 * result can be shorter than the input.
	 */
	private static List<STRCompanionAd> convertCompanionAd(List<CompanionAd> companionAds){
		if(companionAds == null || companionAds.isEmpty()){
			return null;
		}
		final List<STRCompanionAd> strCompanionAds = new ArrayList<>();
		int companionAdSize =  companionAds.size();
		for(int ii = 0; ii < companionAdSize; ii++){
			final CompanionAd companionAd = companionAds.get(ii);
			if(companionAd == null){
				continue;
			}
			final STRCompanionAd strCompanionAd = new STRCompanionAd();
			strCompanionAd.setResourceValue(companionAd.getResourceValue());
			strCompanionAd.setApiFramework(companionAd.getApiFramework());
			strCompanionAd.setWidth(companionAd.getWidth());
			strCompanionAd.setHeight(companionAd.getHeight());
			strCompanionAds.add(strCompanionAd);
		}
		return strCompanionAds;
	}

	/**
	 * An event without an ad still produces an STRAd, but one carrying only the event type and
	 * role.
	 */
	public static STRAd convertImaAd(AdEvent adEvent, STRAd.STRAdRoll adRole){
		if(adEvent == null){
			return null;
		}
		final STRAd strAd;
		if(adEvent.getAd() == null){
			strAd = new STRAd();
		}else{
			strAd = createSTRAdFromImaAd(adEvent.getAd(), adRole);
		}
		strAd.setEventType(convertImaEventType(adEvent.getType()));
		strAd.setRole(adRole);
		return strAd;
	}

	/**
	 * Same as the two-argument form, except the pod index and time offset come from
	 * playbackAdPodInfo instead of the IMA ad. When the ad has no pod info, nothing is overridden
	 * and the pod info stays null.
	 */
	public static STRAd convertImaAd(AdEvent adEvent, STRAd.STRAdRoll adRole, STRAdPodInfo playbackAdPodInfo){
		if(adEvent == null){
			return null;
		}
		final STRAd strAd;
		if(adEvent.getAd() == null){
			strAd = new STRAd();
		}else{
			strAd = createSTRAdFromImaAd(adEvent.getAd(), adRole);
		}
		final STRAdPodInfo strAdPodInfo = strAd.getAdPodInfo();
		if(strAdPodInfo != null){
			strAdPodInfo.setPodIndex(playbackAdPodInfo.getPodIndex());
			strAdPodInfo.setTimeOffset(playbackAdPodInfo.getTimeOffset());
		}
		strAd.setAdPodInfo(strAdPodInfo);
		strAd.setEventType(convertImaEventType(adEvent.getType()));
		strAd.setRole(adRole);
		return strAd;
	}


	/**
	 * IMAで使用するAdEvent.AdEventTypeをSTRAd.STRAdEventTypeに変換します。
	 *
	 * @param type IMAで使用するEventType
	 * @return STRAdEventType
	 */
	public static STRAd.STRAdEventType convertImaEventType(AdEvent.AdEventType type){
		// type must be non-null, since switching on a null enum throws NullPointerException.
		switch (type){
			case ALL_ADS_COMPLETED:
				return STRAd.STRAdEventType.ALL_ADS_COMPLETED;
			case AD_BREAK_FETCH_ERROR:
				return STRAd.STRAdEventType.AD_BREAK_FETCH_ERROR;
			case CLICKED:
				return STRAd.STRAdEventType.CLICKED;
			case COMPLETED:
				return STRAd.STRAdEventType.COMPLETED;
			case CUEPOINTS_CHANGED:
				return STRAd.STRAdEventType.CUEPOINTS_CHANGED;
			case CONTENT_PAUSE_REQUESTED:
				return STRAd.STRAdEventType.CONTENT_PAUSE_REQUESTED;
			case CONTENT_RESUME_REQUESTED:
				return STRAd.STRAdEventType.CONTENT_RESUME_REQUESTED;
			case FIRST_QUARTILE:
				return STRAd.STRAdEventType.FIRST_QUARTILE;
			case LOG:
				return STRAd.STRAdEventType.LOG;
			case AD_BREAK_READY:
				return STRAd.STRAdEventType.AD_BREAK_READY;
			case MIDPOINT:
				return STRAd.STRAdEventType.MIDPOINT;
			case PAUSED:
				return STRAd.STRAdEventType.PAUSED;
			case RESUMED:
				return STRAd.STRAdEventType.RESUMED;
			case SKIPPABLE_STATE_CHANGED:
				return STRAd.STRAdEventType.SKIPPABLE_STATE_CHANGED;
			case SKIPPED:
				return STRAd.STRAdEventType.SKIPPED;
			case STARTED:
				return STRAd.STRAdEventType.STARTED;
			case TAPPED:
				return STRAd.STRAdEventType.TAPPED;
			case ICON_TAPPED:
				return STRAd.STRAdEventType.ICON_TAPPED;
			case THIRD_QUARTILE:
				return STRAd.STRAdEventType.THIRD_QUARTILE;
			case LOADED:
				return STRAd.STRAdEventType.LOADED;
			case AD_PROGRESS:
				return STRAd.STRAdEventType.AD_PROGRESS;
			case AD_BUFFERING:
				return STRAd.STRAdEventType.AD_BUFFERING;
			case AD_BREAK_STARTED:
				return STRAd.STRAdEventType.AD_BREAK_STARTED;
			case AD_BREAK_ENDED:
				return STRAd.STRAdEventType.AD_BREAK_ENDED;
			case AD_PERIOD_STARTED:
				return STRAd.STRAdEventType.AD_PERIOD_STARTED;
			case AD_PERIOD_ENDED:
				return STRAd.STRAdEventType.AD_PERIOD_ENDED;
		}
		// Any IMA event type not listed above maps to null.
		return null;
	}

	/**
	 * The result keeps the input length, and a null entry leaves a null slot at the same index;
	 * for example [a, null] becomes [A, null].
	 */
	private static STRUniversalAdId[] convertUniversalAdId(UniversalAdId[] universalAdIds){
		if(universalAdIds == null){
			return null;
		}
		final int size = universalAdIds.length;
		final STRUniversalAdId[] strUniversalAdIds = new STRUniversalAdId[size];
		for(int ii = 0; ii < size; ii++){
			final STRUniversalAdId strUniversalAdId;
			final UniversalAdId universalAdId = universalAdIds[ii];
			if(universalAdId == null){
				continue;
			}
			strUniversalAdId = new STRUniversalAdId();
			strUniversalAdId.setAdIdRegistry(universalAdId.getAdIdRegistry());
			strUniversalAdId.setAdIdValue(universalAdId.getAdIdValue());
			strUniversalAdIds[ii] = strUniversalAdId;
		}
		return strUniversalAdIds;
	}

	public static STRAd createSTRAdFromImaAd(Ad ad, STRAd.STRAdRoll adRole){
		if(ad == null){
			return null;
		}
		final STRAd strAd = new STRAd();
		strAd.setRole(adRole);
		strAd.setAdId(ad.getAdId());
		strAd.setCreativeId(ad.getCreativeId());
		strAd.setCreativeAdId(ad.getCreativeAdId());
		strAd.setUniversalAdIds(convertUniversalAdId(ad.getUniversalAdIds()));
		// Takes the value and the registry from the first universal ad ID, or null for both when
		// the array is empty.
		strAd.setUniversalAdIdValue(ad.getUniversalAdIds().length == 0 ? null : ad.getUniversalAdIds()[0].getAdIdValue());
		strAd.setUniversalAdIdRegistry(ad.getUniversalAdIds().length == 0 ? null : ad.getUniversalAdIds()[0].getAdIdRegistry());
		strAd.setAdSystem(ad.getAdSystem());
		strAd.setAdWrapperIds(ad.getAdWrapperIds());
		strAd.setAdWrapperSystems(ad.getAdWrapperSystems());
		strAd.setAdWrapperCreativeIds(ad.getAdWrapperCreativeIds());
		strAd.setLinear(ad.isLinear());
		strAd.setSkippable(ad.isSkippable());
		strAd.setSkipTimeOffset(ad.getSkipTimeOffset());
		strAd.setUiDisabled(ad.isUiDisabled());
		strAd.setDescription(ad.getDescription());
		strAd.setTitle(ad.getTitle());
		strAd.setContentType(ad.getContentType());
		strAd.setAdvertiserName(ad.getAdvertiserName());
		strAd.setSurveyUrl(ad.getSurveyUrl());
		strAd.setDealId(ad.getDealId());
		strAd.setWidth(ad.getWidth());
		strAd.setHeight(ad.getHeight());
		strAd.setVastMediaWidth(ad.getVastMediaWidth());
		strAd.setVastMediaHeight(ad.getVastMediaHeight());
		strAd.setVastMediaBitrate(ad.getVastMediaBitrate());
		strAd.setTraffickingParameters(ad.getTraffickingParameters());
		strAd.setDuration(ad.getDuration());
		final STRAdPodInfo strAdPodInfo = convertAdPodInfo(ad.getAdPodInfo());
		strAd.setAdPodInfo(strAdPodInfo);
		final List<STRCompanionAd> strCompanionAds = convertCompanionAd(ad.getCompanionAds());
		strAd.setCompanionsAds(strCompanionAds);
		// Keeps the IMA ad's own string form alongside the copied fields.
		strAd.setAdString(ad.toString());
		return strAd;
	}

	/**
	 *
	 * @param companionAdSlotParams companionAdSlotParams
	 * @return companionAdSlots
	 */
	public static List<CompanionAdSlot> getCompanionAdSlots(List<CompanionAdSlotParams> companionAdSlotParams){
		// A null or empty input returns the immutable Collections.emptyList, so callers must not
		// add to it.
		if(companionAdSlotParams == null || companionAdSlotParams.isEmpty()){
			return Collections.emptyList();
		}
		final ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
		final List<CompanionAdSlot> companionAdSlots = new ArrayList<>();

		int companionSize = companionAdSlotParams.size();
		for(int ii = 0; ii < companionSize; ii++){
			final CompanionAdSlotParams params = companionAdSlotParams.get(ii);
			if(params == null){
				continue;
			}
			CompanionAdSlot companionAdSlot = sdkFactory.createCompanionAdSlot();
			companionAdSlot.setContainer(params.getCompanionAdSlot());
			int width = params.getWidth();
			int height = params.getHeight();
			// Integer.MAX_VALUE means wrap content; for example width MAX_VALUE and height 250
			// become setSize(WRAP_CONTENT, 250).
			if(width == Integer.MAX_VALUE){
				width = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			if(height == Integer.MAX_VALUE){
				height = ViewGroup.LayoutParams.WRAP_CONTENT;
			}
			companionAdSlot.setSize(width, height);
			if(params.getListener() != null){
				// A click handler is registered only if a listener existed when the slot was
				// built. The listener is read again at click time, so a listener cleared later
				// makes the click a no-op.
				companionAdSlot.addClickListener(() -> {
					final CompanionAdSlotParams.Listener listener = params.getListener();
					if(listener != null){
						listener.onCompanionAdClick();
					}
				});
			}
			companionAdSlots.add(companionAdSlot);
		}
		return companionAdSlots;
	}


	/**
	 *
	 * @param eventName eventName
	 * @return STRAdEventType
	 */
	public static STRAd.STRAdEventType convertSsaiEventType(String eventName){
		// Matching is case-sensitive, and any name not listed returns null. "impression" maps to
		// IMPRESSION, which no IMA event type produces.
		if(eventName == null){
			return null;
		}
		switch (eventName) {
			case "thirdQuartile":
				return STRAd.STRAdEventType.THIRD_QUARTILE;
			case "firstQuartile":
				return STRAd.STRAdEventType.FIRST_QUARTILE;
			case "start":
				return STRAd.STRAdEventType.STARTED;
			case "midpoint":
				return STRAd.STRAdEventType.MIDPOINT;
			case "complete":
				return STRAd.STRAdEventType.COMPLETED;
			case "impression":
				return STRAd.STRAdEventType.IMPRESSION;
		}
		return null;
	}


	/**
	 * VastAdから生成したSTRAdを取得する。
	 * vastAdIdがadIdに設定されます。
	 */
	public static STRAd convertSSAIAd(final STRAd.STRAdEventType eventType,
									  final STRAd.STRAdRoll role,
									  final VastAd vastAd) {
		// A null VastAd yields null. Otherwise pod info is always set, and companions are set only
		// when there is at least one companion.
		if(vastAd == null){
			return null;
		}
		STRAd strAd = new STRAd();
		strAd.setEventType(eventType);
		strAd.setRole(role);
		strAd.setAdId(vastAd.vastAdId);
		strAd.setCreativeId(vastAd.creativeId);
		// vastAd.adId fills the creative ad ID, while vastAd.vastAdId fills the ad ID.
		strAd.setCreativeAdId(vastAd.adId);
		strAd.setAdSystem(vastAd.adSystem);
		strAd.setTitle(vastAd.adTitle);
		strAd.setDuration(vastAd.durationInSeconds);
		STRAdPodInfo adPodInfo = new STRAdPodInfo();
		// Without pod data, the ad is treated as a pod of one: total 1, position 1, and a max
		// duration equal to its own duration.
		if (vastAd.podInfo != null) {
			adPodInfo.setTotalAds(vastAd.podInfo.adCount);
			adPodInfo.setAdPosition(vastAd.podInfo.adPosition);
			adPodInfo.setMaxDuration(vastAd.podInfo.podDurationSeconds);
		} else {
			adPodInfo.setTotalAds(1);
			adPodInfo.setAdPosition(1);
			adPodInfo.setMaxDuration(vastAd.durationInSeconds);
		}
		// Only a start of exactly 0 seconds gives pod index 0; any other start gives 1, so ads
		// starting at 30 s and at 60 s both get index 1.
		if (vastAd.startTimeInSeconds == 0) {
			adPodInfo.setPodIndex(0);
		} else {
			adPodInfo.setPodIndex(1);
		}
		adPodInfo.setTimeOffset(vastAd.startTimeInSeconds);

		strAd.setAdPodInfo(adPodInfo);

		CompanionAd2[] companionAds2 = vastAd.companionAds;
		// A null or empty companion array leaves the STRAd's companion list unset. Null elements
		// are skipped.
		if (companionAds2 != null && companionAds2.length != 0) {
			List<STRCompanionAd> companionAds = new ArrayList<>();

			for (CompanionAd2 companionAd2 : companionAds2) {
				if (companionAd2 == null) continue;
				STRCompanionAd companionAd = new STRCompanionAd();
				CompanionAttributes attributes = companionAd2.attributes;
				if (attributes != null) {
					// A width or height that is zero, negative or unparsable (convertString
					// returns -1) is left unset. For example "300" sets 300, while "300px" or a
					// missing attribute sets nothing.
					int width = convertString(attributes.width);
					if (width > 0) {
						companionAd.setWidth(width);
					}

					int height = convertString(attributes.height);
					if (height > 0) {
						companionAd.setHeight(height);
					}
				}

				companionAd.setCompanionClickThrough(companionAd2.clickThrough);
				companionAd.setStaticResource(companionAd2.staticResource);

				companionAds.add(companionAd);
			}

			strAd.setCompanionsAds(companionAds);
		}

		return strAd;
	}

	/**
	 * Returns -1 for null or non-numeric text, because Integer.parseInt throws
	 * NumberFormatException in both cases.
	 */
	private static int convertString(String intString) {
		try {
			return Integer.parseInt(intString);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
