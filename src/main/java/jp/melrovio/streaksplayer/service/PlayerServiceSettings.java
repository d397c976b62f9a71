/*
 * Holds the settings read by the player service. These cover background playback, the
 * notification's texts, channel, icons, color and buttons, and the player's bitrate caps, speed
 * and maximum video size. Every getter and setter passes values through with no checks, so nulls,
 * negative numbers and odd arrays are stored as given. Serialization works because every field is
 * a primitive, a String or an int array.
 */
package jp.melrovio.streaksplayer.service;

import java.io.Serializable;

/**
 * {@link PlayerService} の設定クラス<br>
 * Intent の extra として渡すため Serializable. バックグラウンド再生と通知の表示内容、プレイヤーの
 * ビットレート・速度・最大解像度を保持する. -1 のビットレートは未設定を表す.
 */
public class PlayerServiceSettings implements Serializable {
    /**
     * Off by default, so background playback must be turned on explicitly.
     */
    private boolean enableBackgroundPlaying;
    /**
     * The title starts as an empty string, while the other notification texts stay null until they
     * are set.
     */
    private String contentTitle = "";
    private String contentText;
    private String subText;
    private String largeIconUriStr;
    private String channelId;
    /**
     * Channel name and description hold string resource IDs rather than text, and both start at 0.
     */
    private int channelName;
    private int channelDescription;
    /**
     * The notification ID and the small icon resource also start at 0 when never set.
     */
    private int notificationId;
    private int smallIconRes;
    /**
     * The seek and stop controls are on by default; next and previous are off.
     */
    private boolean seekable = true;
    private boolean hasNext = false;
    private boolean hasPrevious = false;
    private boolean stoppable = true;
    /**
     * Defaults to 10000 ms, so each fast-forward or rewind step moves ten seconds.
     */
    private long incrementMs = 10000L;
    private int color = 0;
    /**
     * Chronometer display is on unless it is turned off.
     */
    private boolean useChronometer = true;
    private boolean separatedMedia = false;
    private int bgBitrateIfNotSeparatedMedia = -1;
    private int bitrate = -1;
    /**
     * Null until it is set, and no length check is made, so an array without two entries is
     * accepted.
     */
    private int[] maxVideoSize;
    /**
     * Playback speed multiplier; 1.0 is the starting value.
     */
    private float speed = 1.0F;

    public boolean isEnableBackgroundPlaying() { return enableBackgroundPlaying; }
    public void setEnableBackgroundPlaying(boolean enableBackgroundPlaying) { this.enableBackgroundPlaying = enableBackgroundPlaying; }
    public String getContentTitle() { return contentTitle; }
    public void setContentTitle(String contentTitle) { this.contentTitle = contentTitle; }
    public String getContentText() { return contentText; }
    public void setContentText(String contentText) { this.contentText = contentText; }
    public String getSubText() { return subText; }
    public void setSubText(String subText) { this.subText = subText; }
    public String getLargeIconUriStr() { return largeIconUriStr; }
    public void setLargeIconUriStr(String largeIconUriStr) { this.largeIconUriStr = largeIconUriStr; }

    /** 通知チャンネルID */
    public String getChannelId() { return channelId; }
    public void setChannelId(String channelId) { this.channelId = channelId; }
    /** 通知チャンネル名の文字列リソースID */
    public int getChannelName() { return channelName; }
    public void setChannelName(int channelName) { this.channelName = channelName; }
    /** 通知チャンネル説明の文字列リソースID(0の場合は設定しない) */
    public int getChannelDescription() { return channelDescription; }
    public void setChannelDescription(int channelDescription) { this.channelDescription = channelDescription; }
    public int getNotificationId() { return notificationId; }
    public void setNotificationId(int notificationId) { this.notificationId = notificationId; }
    public int getSmallIconRes() { return smallIconRes; }
    public void setSmallIconRes(int smallIconRes) { this.smallIconRes = smallIconRes; }

    public boolean isSeekable() { return seekable; }
    public void setSeekable(boolean seekable) { this.seekable = seekable; }
    public boolean hasNext() { return hasNext; }
    public void setHasNext(boolean hasNext) { this.hasNext = hasNext; }
    public boolean hasPrevious() { return hasPrevious; }
    public void setHasPrevious(boolean hasPrevious) { this.hasPrevious = hasPrevious; }
    public boolean isStoppable() { return stoppable; }
    public void setStoppable(boolean stoppable) { this.stoppable = stoppable; }
    /** 早送り・巻き戻しの移動量(ミリ秒) */
    public long getIncrementMs() { return incrementMs; }
    public void setIncrementMs(long incrementMs) { this.incrementMs = incrementMs; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public boolean isUseChronometer() { return useChronometer; }
    public void setUseChronometer(boolean useChronometer) { this.useChronometer = useChronometer; }

    /** 映像と音声が別トラックの場合true(バックグラウンドでは映像を外す) */
    public boolean isSeparatedMedia() { return separatedMedia; }
    public void setSeparatedMedia(boolean separatedMedia) { this.separatedMedia = separatedMedia; }
    /** 映像と音声が一体の場合のバックグラウンド時の最大ビットレート(-1: 未設定) */
    public int getBgBitrateIfNotSeparatedMedia() { return bgBitrateIfNotSeparatedMedia; }
    public void setBgBitrateIfNotSeparatedMedia(int bgBitrateIfNotSeparatedMedia) { this.bgBitrateIfNotSeparatedMedia = bgBitrateIfNotSeparatedMedia; }
    /** フォアグラウンド時の最大ビットレート(-1: 未設定) */
    public int getBitrate() { return bitrate; }
    public void setBitrate(int bitrate) { this.bitrate = bitrate; }
    /** ビデオ最大解像度 {横幅, 縦幅} */
    public int[] getMaxVideoSize() { return maxVideoSize; }
    /**
     * Keeps the caller's array itself, so later writes to that array change these settings too.
     */
    public void setMaxVideoSize(int[] maxVideoSize) { this.maxVideoSize = maxVideoSize; }
    public float getSpeed() { return speed; }
    /**
     * No range check is made, so a zero or negative speed is stored unchanged.
     */
    public void setSpeed(float speed) { this.speed = speed; }
}
