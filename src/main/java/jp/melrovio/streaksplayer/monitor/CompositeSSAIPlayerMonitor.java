package jp.melrovio.streaksplayer.monitor;

import android.content.Context;

/**
 * Monitor for a CompositeSSAIPlayer: a CompositeVideoPlayer whose ads are stitched into the
 * stream by the server, watched through its content and ad players as StreaksPlayerMonitor does.
 */
public class CompositeSSAIPlayerMonitor extends StreaksPlayerMonitor {

    /**
     * Adds no behaviour of its own. Everything comes from StreaksPlayerMonitor.
     */
    public CompositeSSAIPlayerMonitor(Context context, MonitorLoader.MonitorInfoAdapter infoAdapter, String userAgent) {
        super(context, infoAdapter, userAgent);
    }
}
