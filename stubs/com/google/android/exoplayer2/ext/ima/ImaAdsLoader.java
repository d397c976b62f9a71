// Stand-in for ExoPlayer's IMA extension (not served): an AdsLoader that loads no ads, so the content plays without ad breaks.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.UiElement;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.ui.AdViewProvider;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import jp.melrovio.streaksplayer.imaad.AdCallback;

public final class ImaAdsLoader implements AdsLoader {

    /** Takes the settings the SDK passes; with no ads loaded none of them has an effect. */
    public static final class Builder {
        public Builder(Context context) { }
        public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) { return this; }
        public Builder setStrAdListener(AdCallback adCallback) { return this; }
        public Builder setEnableContinuousPlayback(boolean enableContinuousPlayback) { return this; }
        public Builder setAdPreloadTimeoutMs(long adPreloadTimeoutMs) { return this; }
        public Builder setMaxMediaBitrate(int bitrate) { return this; }
        public Builder setAdMediaMimeTypes(List<String> adMediaMimeTypes) { return this; }
        public Builder setPlayAdBeforeStartPosition(boolean playAdBeforeStartPosition) { return this; }
        public Builder setDebugModeEnabled(boolean debugModeEnabled) { return this; }
        public Builder setCompanionAdSlots(Collection<CompanionAdSlot> companionAdSlots) { return this; }
        public Builder setMediaLoadTimeoutMs(int mediaLoadTimeoutMs) { return this; }
        public Builder setAdUiElements(Set<UiElement> adUiElements) { return this; }

        public ImaAdsLoader build() {
            return new ImaAdsLoader();
        }
    }

    private ImaAdsLoader() { }

    /** No ad is loaded, so there is no display container. */
    @Nullable
    public AdDisplayContainer getAdDisplayContainer() {
        return null;
    }

    /** No ad is ever playing, so there is none to skip or finish. */
    public void skipAd() { }

    public void finishAd() { }

    @Override
    public void setPlayer(@Nullable Player player) { }

    @Override
    public void setSupportedContentTypes(int... contentTypes) { }

    /** Reports an ad playback state with no ad groups, which lets AdsMediaSource play the content. */
    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId, AdViewProvider adViewProvider, EventListener eventListener) {
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) { }

    @Override
    public void release() { }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) { }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup, IOException exception) { }
}
