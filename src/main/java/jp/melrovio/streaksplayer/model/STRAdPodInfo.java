/*
 * Plain implementation of the IMA AdPodInfo interface whose values come from setters rather than
 * from the IMA SDK. A pod built for an SSAI ad can therefore be handed wherever an AdPodInfo is
 * expected. Each getter returns exactly what its setter stored; unset numbers read as 0 and bumper
 * as false.
 */
package jp.melrovio.streaksplayer.model;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;

/**
 * Pod of an ad; podIndex 0 is the pre-roll and -1 the post-roll, timeOffset is in seconds.
 */
public class STRAdPodInfo implements AdPodInfo {
    /**
     * An unset podIndex reads as 0, the same value that marks a pre-roll.
     */
    private int totalAds, adPosition, podIndex;
    private boolean bumper;
    private double maxDuration, timeOffset;

    @Override public int getTotalAds() { return totalAds; }
    @Override public int getAdPosition() { return adPosition; }
    @Override public boolean isBumper() { return bumper; }
    @Override public double getMaxDuration() { return maxDuration; }
    @Override public int getPodIndex() { return podIndex; }
    @Override public double getTimeOffset() { return timeOffset; }

    public void setTotalAds(int totalAds) { this.totalAds = totalAds; }
    public void setAdPosition(int adPosition) { this.adPosition = adPosition; }
    public void setBumper(boolean bumper) { this.bumper = bumper; }
    public void setMaxDuration(double maxDuration) { this.maxDuration = maxDuration; }
    public void setPodIndex(int podIndex) { this.podIndex = podIndex; }
    public void setTimeOffset(double timeOffset) { this.timeOffset = timeOffset; }
}
