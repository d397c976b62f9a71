/*
 * Routes player, ad and lifecycle calls to one Monitor, chosen on the first attach by the runtime
 * type of the player wrapper. Every forwarding method does nothing while no monitor exists, except
 * addEventListener, which queues listeners in pendingListeners until attach adds them. It also
 * remembers the current video URL and the last fallback URL so onCurrentMediaSet can tell a new
 * source from a repeat. release drops the monitor, so later calls do nothing until attach runs
 * again.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.StreaksPlaybackException;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.enums.LifecycleEvent;
import jp.melrovio.streaksplayer.model.STRAd;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.player.CompositeSSAIPlayer;
import jp.melrovio.streaksplayer.player.CompositeVideoPlayer;
import jp.melrovio.streaksplayer.player.CompositeVideoPlayer2;
import jp.melrovio.streaksplayer.player.PlayerWrapper;
import jp.melrovio.streaksplayer.player.STRPlayerListener;
import jp.melrovio.streaksplayer.player.SinglePlayer;

public class MonitorDelegate implements MonitorLoader, STRPlayerListener, MonitorSink, MonitorPlayerEvents, com.google.android.exoplayer2.upstream.BandwidthMeter.EventListener {

    private MonitorInfoAdapter infoAdapter;
    private final Context context;
    private final String sessionId;
    private Monitor monitor;
    /**
     * Listeners registered before a monitor exists; iterating the copy-on-write list while it is
     * being changed does not throw.
     */
    private final CopyOnWriteArrayList pendingListeners = new CopyOnWriteArrayList();

    /**
     * URL of the source last reported to the monitor; null until the first onCurrentMediaSet.
     */
    private String currentVideoUrl;
    /**
     * Set by onFallBackExecuted and cleared after each source change.
     */
    private String fallbackUrl;

    public MonitorDelegate(Context context, MonitorInfoAdapter infoAdapter, String str) {
        this.context = context;
        this.infoAdapter = infoAdapter;
        this.sessionId = str;
    }

    public void attach(PlayerWrapper playerWrapper) {
        // The monitor is built only once; later attaches reuse it whatever the wrapper's type, and
        // a wrapper of none of these types leaves it null.
        if (this.monitor == null) {
            if (playerWrapper instanceof SinglePlayer) {
                this.monitor = new SinglePlayerMonitor(this.context, this.infoAdapter, this.sessionId);
            } else if (playerWrapper instanceof CompositeSSAIPlayer) {
                this.monitor = new CompositeSSAIPlayerMonitor(this.context, this.infoAdapter, this.sessionId);
            } else if (playerWrapper instanceof CompositeVideoPlayer) {
                this.monitor = new StreaksPlayerMonitor(this.context, this.infoAdapter, this.sessionId);
            } else if (playerWrapper instanceof CompositeVideoPlayer2) {
                this.monitor = new CompositeVideoPlayer2Monitor(this.context, this.infoAdapter, this.sessionId);
            }
        }
        Monitor monitor2 = this.monitor;
        if (monitor2 != null) {
            monitor2.attach(playerWrapper);
            // Queued listeners stay in the list after being added, so each attach adds them again.
            Iterator it = this.pendingListeners.iterator();
            while (it.hasNext()) {
                this.monitor.addListener((MonitorEventListener) it.next());
            }
        }
    }

    @Override
    public void addEventListener(MonitorEventListener listener) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.addListener(listener);
        } else {
            // addIfAbsent keeps the queue free of duplicates.
            this.pendingListeners.addIfAbsent(listener);
        }
    }

    public MonitorInfoAdapter getInfoAdapter() {
        return this.infoAdapter;
    }

    public void startMonitoring() {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.activate();
        }
    }

    public void stopMonitoring() {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.deactivate();
        }
    }

    @Override
    public void callPause(long j) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onPause(j);
        }
    }

    @Override
    public void callPlay(long j) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onPlay(j);
        }
    }

    @Override
    public void callSeekTo(long toPositionMs, long timeMs) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            // The two arguments are passed to onSeekRequested in swapped order: the time first,
            // then the target position.
            monitor.onSeekRequested(timeMs, toPositionMs);
        }
    }

    public void resetMonitoring() {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.reset();
        }
    }

    @Override
    public void onAdModeChanged(boolean z, int i, int i2) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onAdModeChanged(z, i, i2);
        }
    }

    @Override
    public void onCurrentMediaSet(STRSource source) {
        // With no current URL the source is set with false; a URL equal to the fallback, or any
        // other new URL, is set with true; the same URL as the current one changes nothing. E.g.
        // current A, fallback B, new source B gives changeSource(source, true). After any change
        // the URL is recorded, the fallback cleared and playback start reported.
        if (source != null && this.monitor != null) {
            String videoUrl = source.getVideoUrl();
            String str = this.currentVideoUrl;
            boolean z = true;
            if (str == null) {
                this.monitor.changeSource(source, false);
            } else {
                String str2 = this.fallbackUrl;
                if (str2 != null && str2.equals(videoUrl)) {
                    this.monitor.changeSource(source, true);
                } else if (str.equals(videoUrl)) {
                    z = false;
                } else {
                    this.monitor.changeSource(source, true);
                }
            }
            if (z) {
                this.currentVideoUrl = source.getVideoUrl();
                this.fallbackUrl = null;
                this.monitor.onStartPlayback();
            }
        }
    }

    @Override
    public void onFallBackExecuted(String url, String fallbackUrl) {
        // Only stored here; it takes effect when the next onCurrentMediaSet carries this URL.
        this.fallbackUrl = fallbackUrl;
    }

    @Override
    public void onPlayerError(StreaksPlaybackException exception) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onPlayerError(exception);
        }
    }

    @Override
    public void onReceiveLifecycleEvent(LifecycleEvent event) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onReceiveLifecycleEvent(event);
        }
    }

    /**
     * After release the monitor, queued listeners and info adapter are gone, so forwarding calls
     * do nothing.
     */
    public void release() {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.release();
            this.monitor = null;
        }
        this.pendingListeners.clear();
        this.infoAdapter = null;
    }

    @Override
    public void removeEventListener(MonitorEventListener listener) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.removeListener(listener);
        }
        // Removed from the queue too, so a listener removed before attach is never added.
        this.pendingListeners.remove(listener);
    }

    @Override
    public void sendEvent(String eventType, String point, String data) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.startAdBreak(eventType, point, data);
        }
    }

    /**
     * The sink's events as the monitor names them: sendEvent starts an ad break, sendCustomEvent
     * ends it and sendMetric reports an ad error.
     */
    @Override
    public void sendCustomEvent(String eventType, String data, String point) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.endAdBreak(eventType, data, point);
        }
    }

    @Override
    public void endAd(STRAd strAd) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.endAd(strAd);
        }
    }

    /**
     * ExoPlayer's bandwidth callback passes elapsed milliseconds, bytes transferred and a bitrate
     * estimate; they are forwarded in that order.
     */
    @Override
    public void onBandwidthSample(int event, long time, long duration) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onBytesLoaded(event, time, duration);
        }
    }

    public void attachPlayerView(View view) {
        MonitorInfoAdapter monitorInfoAdapter;
        // Only a DefaultInfoAdapter takes the view, and only if it has none yet, so the first
        // attached view stays.
        if (view != null && (monitorInfoAdapter = this.infoAdapter) != null) {
            if ((monitorInfoAdapter instanceof DefaultInfoAdapter) && !((DefaultInfoAdapter) monitorInfoAdapter).hasPlayerView()) {
                ((DefaultInfoAdapter) this.infoAdapter).setPlayerView(view);
            }
        }
    }

    @Override
    public void startAd(STRAd strAd) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.startAd(strAd);
        }
    }

    @Override
    public void sendMetric(String eventType, String data, String point) {
        Monitor monitor = this.monitor;
        if (monitor != null) {
            monitor.onAdError(eventType, data, point);
        }
    }
}
