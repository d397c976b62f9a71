package jp.melrovio.streaksplayer.model;

import java.io.Serializable;

/**
 * DASH playback and download option: skip a failing last segment when its HTTP error code is
 * one of skipErrorCode.
 */
public class DashSkipOption implements Serializable {
    /**
     * Both fields stay false and null until set.
     */
    public boolean isSkipWhenLastFail;
    public int[] skipErrorCode;
}
