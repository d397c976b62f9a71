package jp.melrovio.streaksplayer.imaad;

import com.google.android.exoplayer2.source.ads.AdsMediaSource;

import jp.melrovio.streaksplayer.model.STRAd;

/**
 * Ad notifications from the composite players to the playback session.
 */
public interface AdCallback {

    void onAdError(AdsMediaSource.AdLoadException error);

    void onAdEvent(STRAd ad);

    void onAdChanged(boolean isAd, int adGroupIndex, int adIndex);

    void onAdLoadingChanged(boolean loading, int serviceType);

    /**
     * One ad state as passed to onAdChanged; equal states let players skip repeated notifications.
     */
    final class AdChange {
        final boolean isAd;
        final int adGroupIndex;
        final int adIndex;

        public AdChange(boolean isAd, int adGroupIndex, int adIndex) {
            this.isAd = isAd;
            this.adGroupIndex = adGroupIndex;
            this.adIndex = adIndex;
        }

        @Override
        public boolean equals(Object o) {
            // Also false for null, because instanceof is false for null.
            if (!(o instanceof AdChange)) return false;
            AdChange other = (AdChange) o;
            return isAd == other.isAd && adGroupIndex == other.adGroupIndex && adIndex == other.adIndex;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal changes hash alike; (true, 1, 2) gives (31
            // + 1) * 31 + 2 = 994.
            return ((isAd ? 1 : 0) * 31 + adGroupIndex) * 31 + adIndex;
        }
    }
}
