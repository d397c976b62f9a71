/*
 * Holds the state a player controller renders: seek step sizes, which parts are enabled, the play
 * button mode, and playback times as milliseconds plus HH:mm:ss text. The setters for playing,
 * error and completion each recompute the play button mode. The time setters refresh the matching
 * text through one shared UTC formatter. Duration must be set before progress, because progress
 * updates are dropped while the duration is still its initial -1. A single bitmask decides which
 * parts are shown.
 */
package jp.melrovio.streaksplayer.widget.controller_view;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * player controller settings
 */
public class STRControllerViewSettings {

    public final static String TAG = "STRControllerViewSettings";

    /**
     * Play button modes; setPlayButtonStateByStatus picks among them, and getPlayButtonState
     * returns the current one.
     */
    static final int PAUSE = 2;
    static final int PLAY = 1;
    static final int RELOAD = 3;
    /**
     * Marker annotation labelling the int parameter of setPlayButtonState as one of these modes.
     */
    @interface PLAY_BUTTON_STATE {
    }

    /**
     * Formatting in UTC makes a millisecond count print as elapsed time: 3723000 gives 01:02:03.
     * Because HH is the hour of day, 25 hours (90000000) prints as 01:00:00.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:ss", Locale.ENGLISH );
    static {
        sdf.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
    }

    private int fastForwardMillis = 10000;
    private int rewindMillis = 10000;
    // 2047 means every part is used
    private int usePartsFlag = 2047;
    private boolean hasNext = false;
    private boolean hasPrev = false;
    private boolean enableSeek = false;
    /**
     * Records whether the current enableSeek value came from the user; setEnableSeek always writes
     * both fields together.
     */
    private boolean setEnableSeekByUser = false;
    private boolean loading = false;
    private boolean isPlayingAd = false;
    private boolean isErrorOccurred = false;
    private boolean isPlaying = false;
    private boolean allComplete = false;
    private boolean showBufferedBar = true;
    private int playButtonState = PLAY;
    private boolean playWhenReady = false;
    /**
     * A value of -1 here and in the three time fields below means not yet reported;
     * isPlayerIsValid treats any playbackState outside 1 to 4 as invalid.
     */
    private int playbackState = -1;
    private long durationMillis = -1;
    private long progressMillis = -1;
    private long bufferedMillis = -1;
    private String durationText;
    private String progressText;
    /**
     * Stored and returned as given, with no interpretation in this class.
     */
    private int showFullScreenIcon = 0;
    private boolean enableSettings = false;
    /**
     * Milliseconds the controller stays visible; 0 or less means it stays shown, as
     * needKeepShowController reports.
     */
    private int showTimeoutMillis = 3000;

    private void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    /**
     * Error or completion wins over playing: with isPlaying true and allComplete true the mode is
     * RELOAD. Only when neither is set does isPlaying choose PAUSE over PLAY.
     */
    private void setPlayButtonStateByStatus() {
        if (isErrorOccurred || allComplete) {
            setPlayButtonState(RELOAD);
        } else if (isPlaying) {
            setPlayButtonState(PAUSE);
        } else {
            setPlayButtonState(PLAY);
        }
    }

    private void setProgressText(String progressText) {
        this.progressText = progressText;
    }

    public long getBufferedMillis() {
        return bufferedMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getDurationText() {
        return durationText;
    }

    public int getFastForwardMillis() {
        return fastForwardMillis;
    }

    public int getPlayButtonState() {
        return playButtonState;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public long getProgressMillis() {
        return progressMillis;
    }

    public String getProgressText() {
        return progressText;
    }

    public int getRewindMillis() {
        return rewindMillis;
    }

    public int getShowFullScreenIcon() {
        return showFullScreenIcon;
    }

    public int getShowTimeoutMillis() {
        return showTimeoutMillis;
    }

    public boolean isAllComplete() {
        return allComplete;
    }

    public boolean isEnableSeek() {
        return enableSeek;
    }

    public boolean isEnableSettings() {
        return enableSettings;
    }

    public boolean isErrorOccurred() {
        return isErrorOccurred;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isPlayWhenReady() {
        return playWhenReady;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public boolean hasPrev() {
        return hasPrev;
    }

    /**
     * True only for playbackState 1 through 4, so the initial -1, as well as 0 or 5 and above,
     * counts as invalid.
     */
    public boolean isPlayerIsValid() {
        return playbackState > 0 && playbackState < 5;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    public boolean isSetEnableSeekByUser() {
        return setEnableSeekByUser;
    }

    public boolean isShowBufferedBar() {
        return showBufferedBar;
    }

    /**
     * Bits read by the isUse methods: 1 close, 2 size change, 4 settings, 8 previous, 0x10 rewind,
     * 0x20 play, 0x40 fast forward, 0x80 next, 0x100 seek bar, 0x200 progress text, 0x400 duration
     * text. 2047 has all eleven set. Otherwise the part's own bit decides, so setUseParts(0x120)
     * enables only the play button and the seek bar.
     */
    public boolean isUseCloseButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 1) != 0;
    }

    public boolean isUseDurationText() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x400) != 0;
    }

    public boolean isUseFastForwardButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x40) != 0;
    }

    public boolean isUseNextButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x80) != 0;
    }

    public boolean isUsePlayButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x20) != 0;
    }

    public boolean isUsePreviousButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 8) != 0;
    }

    public boolean isUseProgressText() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x200) != 0;
    }

    public boolean isUseRewindButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x10) != 0;
    }

    public boolean isUseSeekBar() {
        return usePartsFlag == 2047
                || (usePartsFlag & 0x100) != 0;
    }

    public boolean isUseSettingsButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 4) != 0;
    }

    public boolean isUseSizeChangeButton() {
        return usePartsFlag == 2047
                || (usePartsFlag & 2) != 0;
    }

    /**
     * True when the timeout is 0 or negative, meaning the controller should not hide on its own.
     */
    public boolean needKeepShowController() {
        return showTimeoutMillis <= 0;
    }

    /**
     * set complete
     * @param allComplete
     */
    public void setAllComplete(boolean allComplete) {
        this.allComplete = allComplete;
        // Recomputes the play button mode so that RELOAD shows as soon as playback completes.
        setPlayButtonStateByStatus();
    }

    public void setBufferedMillis(long bufferedMillis) {
        this.bufferedMillis = bufferedMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
        // The text is rebuilt on every duration change, so getDurationText returns null until this
        // is first called.
        setDurationText(sdf.format(durationMillis));
    }

    /**
     * Enable to seek or not
     * @param enableSeek true to enable seek
     * @param setEnableSeekByUser true if the value is set by the user
     */
    public void setEnableSeek(boolean enableSeek, boolean setEnableSeekByUser) {
        this.enableSeek = enableSeek;
        this.setEnableSeekByUser = setEnableSeekByUser;
    }

    /**
     * Enable settings or not
     * @param enableSettings true to enable settings
     */
    public void setEnableSettings(boolean enableSettings) {
        this.enableSettings = enableSettings;
    }

    public void setErrorOccurred(boolean isErrorOccurred) {
        this.isErrorOccurred = isErrorOccurred;
        setPlayButtonStateByStatus();
    }

    /**
     * set fast forward ms
     * @param sec milliseconds; 0 or minus is ignored
     */
    public void setFastForwardMillis(int sec) {
        // Non-positive values keep the previous step, 10000 by default; the value is in
        // milliseconds even though the parameter is named sec.
        if (sec <= 0) {
            return;
        }
        fastForwardMillis = sec;
    }

    /**
     * set has next
     * @param hasNext set true to enable next button. default false means disable.
     */
    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * set has prev
     * @param hasPrev set true to enable previous button. default false means disable.
     */
    public void setHasPrev(boolean hasPrev) {
        this.hasPrev = hasPrev;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * set state
     * @param state PLAY, PAUSE or RELOAD
     */
    public void setPlayButtonState(@PLAY_BUTTON_STATE int state) {
        // Sets the mode directly; the next call to setPlaying, setErrorOccurred or setAllComplete
        // overwrites it.
        playButtonState = state;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    /**
     * Set is playing or not
     * @param isPlaying true if playing
     */
    public void setPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
        setPlayButtonStateByStatus();
    }

    public void setPlayingAd(boolean playingAds) {
        isPlayingAd = playingAds;
    }

    public void setProgressMillis(long progressMillis) {
        // Until a duration of 0 or more has been set, progress is ignored and both progressMillis
        // and its text keep their old values.
        if (durationMillis < 0) {
            return;
        }
        this.progressMillis = progressMillis;
        setProgressText(sdf.format(progressMillis));
    }

    /**
     * set rewind ms
     * @param sec milliseconds; 0 or minus is ignored
     */
    public void setRewindMillis(int sec) {
        // As with fast forward, a non-positive value leaves the current rewind step, 10000 by
        // default, in place.
        if (sec <= 0) {
            return;
        }
        rewindMillis = sec;
    }

    public void setShowBufferedBar(boolean showBufferingBar) {
        this.showBufferedBar = showBufferingBar;
    }

    public void setShowFullScreenIcon(int show) {
        this.showFullScreenIcon = show;
    }

    /**
     * the time(ms) to show controller
     * @param ms 0 or minus means keep controller shown.
     */
    public void setShowTimeoutMillis( int ms ) {
        // Stored without clamping; a negative value behaves like 0 in needKeepShowController.
        this.showTimeoutMillis = ms;
    }

    /**
     * set use controllerViewParts
     * @param parts parts.
     */
    public void setUseParts( int parts ) {
        // Replaces the whole mask, so callers combine bits with | to enable several parts at once.
        usePartsFlag = parts;
    }
}
