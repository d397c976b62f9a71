package jp.melrovio.streaksplayer.player;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Mutable settings object whose setters return this so calls can be chained. Fields are
 * package-private and read directly by code in the same package; setters store values as given,
 * without range checks or copies.
 */
public class AdsRenderingSettings {

    /**
     * Initial value of loadVideoTimeoutMillis and of getLoadTimeoutMillis until a setter changes
     * it.
     */
    public static final int DEFAULT_MEDIA_LOAD_TIMEOUT_MILLIS = 8000;

    /**
     * A constant in seconds, not read anywhere in this class; prefetchMillis has its own default
     * of 5000.
     */
    public static final float THRESHOLD_PREFETCH_SECONDS = 5f;

    /**
     * Whether the skip button should be focused when it is available.
     * <p>
     * Default is true.
     */
    boolean focusSkipButtonWhenAvailable = true;

    /**
     * Maximum bitrate (in kbps) for ads.
     * <p>
     * Default is -1.
     */
    int bitrateKbps = -1;

    /**
     * Timeout (in milliseconds) for loading ad media.
     * <p>
     * Default is 8000 milliseconds.
     */
    int loadVideoTimeoutMillis = DEFAULT_MEDIA_LOAD_TIMEOUT_MILLIS;

    /**
     * UI elements to display on top of the ad.
     * <p>
     * Default is null.
     */
    Set<UiElement> adUiElements = null;

    /**
     * Not documented elsewhere; set by enableCustomTabs and read through isEnableCustomTabs.
     */
    boolean enableCustomTabs = false;

    /**
     * On by default, unlike the other opt-in flags in this class.
     */
    boolean enablePreloading = true;

    /**
     * Prefetch time in milliseconds.
     * <p>
     * Default is 5000.
     */
    long prefetchMillis = 5000;

    /**
     * MIME types for selecting ad media files.
     * <p>
     * Default is an empty list.
     */
    List<String> mimeTypes = Collections.emptyList();

    /**
     * Specifies whether the UI is disabled.
     */
    boolean disableUi = false;

    /**
     * Specifies whether to enable VMAP prefetching.
     * <p>
     * Default is false.
     */
    boolean enableVmapPrefetch = false;

    /**
     * Milliseconds; 0 until recencyTimeMs is called.
     */
    long recencyTimeMs = 0;

    boolean shouldReplayAd = false;

    boolean shouldRecency = false;

    /**
     * Int, unlike the long millisecond fields; 0 until vmapPrefetchTime is called.
     */
    int vmapPrefetchTime = 0;

    /**
     * Sets the UI elements to display on the ad.
     *
     * @param adUiElements Set of UI elements
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings adUiElements(Set<UiElement> adUiElements) {
        // Stored by reference; a null set is kept as null and toString prints it as null.
        this.adUiElements = adUiElements;
        return this;
    }

    /**
     * Sets the maximum bitrate (in kilobits per second) for ads.
     *
     * @param bitrateKbps Max bitrate (in kilobits per second) for ad video playback.
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings bitrateKbps(int bitrateKbps) {
        // The default -1 is kept until a value is set; no range is enforced here.
        this.bitrateKbps = bitrateKbps;
        return this;
    }

    /**
     * Specifies whether the UI is disabled.
     *
     * @param disableUi If true, the UI is disabled.
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings disableUi(boolean disableUi) {
        this.disableUi = disableUi;
        return this;
    }

    /**
     * @param enableCustomTabs
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings enableCustomTabs(boolean enableCustomTabs) {
        this.enableCustomTabs = enableCustomTabs;
        return this;
    }

    /**
     * @param enablePreloading
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings enablePreloading(boolean enablePreloading) {
        this.enablePreloading = enablePreloading;
        return this;
    }

    /**
     * Specifies whether to enable VMAP prefetching.
     *
     * @param enableVmapPrefetch
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings enableVmapPrefetch(boolean enableVmapPrefetch) {
        this.enableVmapPrefetch = enableVmapPrefetch;
        return this;
    }

    /**
     * Sets whether the skip button should be focused when it is available.
     *
     * @param focusSkipButtonWhenAvailable
     *                                     {@link #isFocusSkipButtonWhenAvailable()}
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings focusSkipButtonWhenAvailable(boolean focusSkipButtonWhenAvailable) {
        this.focusSkipButtonWhenAvailable = focusSkipButtonWhenAvailable;
        return this;
    }

    /**
     * Returns the UI elements specified by the {@link #adUiElements} method.
     */
    public Set<UiElement> getAdUiElements() {
        return adUiElements;
    }

    /**
     * Returns the value set by the {@link #bitrateKbps} method
     */
    public int getBitrateKbps() {
        return bitrateKbps;
    }

    /**
     * Returns the value set by the {@link #loadVideoTimeoutMillis(int)} method.
     */
    public int getLoadTimeoutMillis() {
        return loadVideoTimeoutMillis;
    }

    /**
     * Returns the value set by the {@link #loadVideoTimeoutMillis(int)} method.
     */
    public int getLoadVideoTimeoutMillis() {
        return loadVideoTimeoutMillis;
    }

    /**
     * Returns the value set by {@link #mimeTypes(List)}.
     */
    public List<String> getMimeTypes() {
        return mimeTypes;
    }

    /**
     * Returns the value set by {@link #prefetchMillis(long)}.
     */
    public long getPrefetchMillis() {
        return prefetchMillis;
    }

    /**
     * Returns the value set by {@link #recencyTimeMs(long)}.
     */
    public long getRecencyTimeMs() {
        return recencyTimeMs;
    }

    /**
     * Returns the value set by {@link #vmapPrefetchTime(int)}.
     */
    public int getVmapPrefetchTime() {
        return vmapPrefetchTime;
    }

    /**
     * Returns the value set by {@link #disableUi(boolean)}.
     */
    public boolean isDisableUi() {
        return disableUi;
    }

    /**
     * Returns the value set by {@link #enableCustomTabs(boolean)}.
     */
    public boolean isEnableCustomTabs() {
        return enableCustomTabs;
    }

    /**
     * Returns the value set by {@link #enablePreloading(boolean)}.
     */
    public boolean isEnablePreloading() {
        return enablePreloading;
    }

    /**
     * Returns the value set by {@link #enableVmapPrefetch(boolean)}.
     */
    public boolean isEnableVmapPrefetch() {
        return enableVmapPrefetch;
    }

    /**
     * Returns the value set by {@link #focusSkipButtonWhenAvailable(boolean)}.
     */
    public boolean isFocusSkipButtonWhenAvailable() {
        return focusSkipButtonWhenAvailable;
    }

    /**
     * Returns the value set by {@link #shouldRecency(boolean)}.
     */
    public boolean isShouldRecency() {
        return shouldRecency;
    }

    /**
     * Returns the value set by the {@link #shouldReplayAd(boolean)} method.
     */
    public boolean isShouldReplayAd() {
        return shouldReplayAd;
    }

    /**
     * Sets the timeout (in milliseconds) for loading ad media.
     * <p>
     * Default is 8000 milliseconds.
     *
     * @param timeout Timeout (in milliseconds) for loading ad media.
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings loadVideoTimeoutMillis(int timeout) {
        // Any int is accepted, including zero and negatives.
        this.loadVideoTimeoutMillis = timeout;
        return this;
    }

    /**
     * Sets the list of MIME types for selecting ad media files.
     *
     * @param mimeTypes The list of mime types to set.
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings mimeTypes(List<String> mimeTypes) {
        // Stored by reference. toString calls mimeTypes.toArray, so passing null makes toString
        // throw.
        this.mimeTypes = mimeTypes;
        return this;
    }

    /**
     * Sets the prefetch time in milliseconds.
     *
     * @param prefetchMs Prefetch time in milliseconds.
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings prefetchMillis(long prefetchMs) {
        // Takes milliseconds, while THRESHOLD_PREFETCH_SECONDS is in seconds.
        this.prefetchMillis = prefetchMs;
        return this;
    }

    /**
     * @param numMillis
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings recencyTimeMs(long numMillis) {
        this.recencyTimeMs = numMillis;
        return this;
    }

    /**
     * @param shouldReplayAd
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings shouldReplayAd(boolean shouldReplayAd) {
        this.shouldReplayAd = shouldReplayAd;
        return this;
    }

    /**
     * @param shouldRecency
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings shouldRecency(boolean shouldRecency) {
        this.shouldRecency = shouldRecency;
        return this;
    }

    @Override
    public String toString() {
        // adUiElements is null-checked before printing, but mimeTypes is not.
        return "AdsRenderingSettings{" +
                "focusSkipButtonWhenAvailable=" + focusSkipButtonWhenAvailable +
                ", bitrateKbps=" + bitrateKbps +
                ", loadVideoTimeoutMillis=" + loadVideoTimeoutMillis +
                ", adUiElements=" + (adUiElements == null ? null : Arrays.toString(adUiElements.toArray(new UiElement[0]))) +
                ", enableCustomTabs=" + enableCustomTabs +
                ", enablePreloading=" + enablePreloading +
                ", prefetchMillis=" + prefetchMillis +
                ", mimeTypes=" + Arrays.toString(mimeTypes.toArray(new String[0])) +
                ", disableUi=" + disableUi +
                ", enableVmapPrefetch=" + enableVmapPrefetch +
                ", recencyTimeMs=" + recencyTimeMs +
                ", shouldRecency=" + shouldRecency +
                ", shouldReplayAd=" + shouldReplayAd +
                ", vmapPrefetchTime=" + vmapPrefetchTime +
                '}';
    }

    /**
     * @param vmapPrefetchTime
     * @return this AdsRenderingSettings object.
     */
    public AdsRenderingSettings vmapPrefetchTime(int vmapPrefetchTime) {
        this.vmapPrefetchTime = vmapPrefetchTime;
        return this;
    }

    /**
     * Ad UI elements identified by name. The two constants are shared single instances, so
     * identity comparison works for them.
     */
    public interface UiElement {

        UiElement AD_ATTRIBUTION = new UiElementImpl("adAttribution");
        UiElement COUNTDOWN = new UiElementImpl("countdown");

        String getName();

        /**
         * Name holder with no equals or hashCode override; two instances with the same name are
         * distinct in a Set.
         */
        class UiElementImpl implements UiElement {

            private final String name;

            public UiElementImpl(String name) {
                this.name = name;
            }

            public String getName() {
                return this.name;
            }

            @Override
            public String toString() {
                return "UiElementImpl{" +
                        "name='" + name + '\'' +
                        '}';
            }
        }
    }
}
