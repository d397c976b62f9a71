/*
 * Defines the contract for an ad player that requests, plays, skips and releases ads, together
 * with the callbacks it raises and two helper types. ContentProgress carries a content position
 * and duration in milliseconds. AdIndexState tracks the active ad group, its list of ad tags and
 * the current place in that list, and turns the group's start time into an STRAdPodInfo.
 */
package jp.melrovio.streaksplayer.imaad;

import android.util.Pair;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRAdPodInfo;

public interface AdPlayer {

    Pair getAdProgress();
    boolean getPlayWhenReady();
    boolean isPlayingOrBuffering();
    boolean isPlaying();
    boolean isSetupFinished();
    void requestAd(STRAdPodInfo adPodInfo, String adTagURL);
    void release();
    void setPlayWhenReady(boolean isPlaying);
    void skipAd();
    void releaseAdsLoader();
    void destroyAdsManager();

    void releaseAdDisplayContainer();
    void finishAd();
    void onTapVideoClicks();

    public class ContentProgress {
        public final long durationMs;
        public final long positionMs;

        /**
         * The first argument becomes positionMs and the second durationMs.
         */
        public ContentProgress(long startPositionMs, long durationMs) {
            super();
            positionMs = startPositionMs;
            this.durationMs = durationMs;
        }
    }

    interface AdEventListener {
        ContentProgress getContentProgress();
        int getVolume();

        void onAdError(Exception exception);

        void onAdEvent(STRAd streaksAd);

        void onAdFinish(boolean isForce);

        void onAdLoaded(String adTagURL);

        void onAdStarted();

        void onSetupFinished();
    }

    /**
     * Declared abstract with no abstract members, so it is used only through subclasses.
     */
    abstract class AdIndexState {
        public static final String TAG = "AdIndexes";
        public int currentAdGroupIndex;
        public int currentAdIndexInGroupIndex;
        public List<Object> currentAdTags;
        public boolean isLoading;
        /**
         * Group start time in milliseconds; -1 is passed on as a time offset of -1, and clear()
         * leaves this value unchanged.
         */
        public long startPositionMs;

        public AdIndexState() {
            currentAdGroupIndex = -1;
            currentAdTags = null;
            currentAdIndexInGroupIndex = -1;
            isLoading = false;
            startPositionMs = -2L;
        }

        public void clear() {
            currentAdGroupIndex = -1;
            currentAdTags = null;
            currentAdIndexInGroupIndex = -1;
            isLoading = false;
        }

        /**
         * Example: a startPositionMs of 90000 gives a time offset of 90.0 s.
         */
        public STRAdPodInfo getAdPodInfo() {
            STRAdPodInfo adPodInfo = new STRAdPodInfo();
            if (startPositionMs == -1L) {
                adPodInfo.setTimeOffset(-1.0);
            } else {
                adPodInfo.setTimeOffset((double) startPositionMs / 1000d);
            }

            adPodInfo.setPodIndex(currentAdGroupIndex);
            return adPodInfo;
        }

        /**
         * Returns null instead of throwing for a missing list or an out-of-range index.
         */
        public Object getAdTag(int index) {
            if (currentAdTags != null && !currentAdTags.isEmpty() && index >= 0 && currentAdTags.size() > index) {
                return currentAdTags.get(index);
            } else {
                return null;
            }
        }

        public List<Object> getAllAdTags() {
            return currentAdTags;
        }

        public Object getCurrentAdTag() {
            return getAdTag(currentAdIndexInGroupIndex);
        }

        public void incrementAdIndexInGroupIndex() {
            currentAdIndexInGroupIndex = currentAdIndexInGroupIndex + 1;
        }

        public boolean isActive() {
            return currentAdTags != null;
        }

        /**
         * True when nothing is left to play: no tags, no index yet, or an index past the last tag.
         * Right after set the index is -1, so this stays true until incrementAdIndexInGroupIndex
         * is called.
         */
        public boolean isFinishAllAdsInOffset() {
            if (currentAdTags == null || currentAdTags.isEmpty() || currentAdIndexInGroupIndex < 0) {
                return true;
            }
            return currentAdTags.size() <= currentAdIndexInGroupIndex;
        }

        /**
         * The tag list is stored as given, and the index restarts at -1, so the first tag is
         * reached only after one increment.
         */
        public void set(long adPodTimeOffset, int adGroupIndex, List tags) {
            startPositionMs = adPodTimeOffset;
            currentAdGroupIndex = adGroupIndex;
            currentAdTags = tags;
            currentAdIndexInGroupIndex = -1;
        }
    }

}
