/*
 * Polls content playback on the main thread and forwards its position to an AdCueManager built
 * from the ad schedule. start(map) creates the cue manager from a sorted offset-to-URL map. poll()
 * re-posts itself every POLL_INTERVAL_MS and, through notifyProgress(), reads the
 * ContentProgressProvider and reports seconds. stop() is final: it clears enabled, cancels pending
 * polls and releases the cue manager, and any later start() then does nothing.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.List;
import java.util.SortedMap;

public class ProgressTracker {

    private final Handler handler;
    private final Runnable pollRunnable;
    private ContentProgressProvider contentProgressProvider;
    private AdCueManager adPlayer;
    private int pendingOffset = -1;
    private static final int POLL_INTERVAL_MS = 100;
    private boolean enabled = true;
    private double progressRatio = -1;
    private double lastTime = -1;
    private int pollCount = 0;
    private boolean started = false;
    private long lastPollTime = 0;
    private int retryCount = 0;

    public interface ProgressCallback {
    }

    public ProgressTracker() {
        // Bound to the main looper, so poll and every progress report run on the UI thread
        // whichever thread created the tracker.
        handler = new Handler(Looper.getMainLooper());
        // One Runnable instance is kept so removeCallbacks can find and cancel exactly the posts
        // made with it.
        pollRunnable = this::poll;
    }

    private void notifyProgress() {
        if (contentProgressProvider == null) {
            return;
        }

        VideoProgressUpdate progressUpdate = contentProgressProvider.getContentProgress();

        // Nothing is reported until the provider has a real position; the check is by reference
        // against the library's shared not-ready constant.
        if (progressUpdate == VideoProgressUpdate.VIDEO_TIME_NOT_READY) {
            return;
        }

        if (adPlayer == null) {
            return;
        }
        
        // Milliseconds become float seconds, e.g. 12500 ms of a 60000 ms video is reported as 12.5
        // of 60.0.
        adPlayer.onPositionUpdate(progressUpdate.getCurrentTimeMs() / 1000f, progressUpdate.getDurationMs() / 1000f);
    }


    private void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    private void poll() {
        // Progress is only forwarded while pendingOffset holds -1; the 100 ms re-posting below
        // continues either way.
        if (pendingOffset == -1) {
            notifyProgress();
        }
        // Removing first keeps at most one pending post, so calling poll repeatedly does not
        // multiply the loop.
        handler.removeCallbacks(pollRunnable);
        handler.postDelayed(pollRunnable, POLL_INTERVAL_MS);
    }


    public void setContentProgressProvider(ContentProgressProvider provider) {
        this.contentProgressProvider = provider;
    }

    

    public void start(SortedMap map) {
        // Once stop() has cleared enabled nothing sets it again, so a stopped tracker never builds
        // a new cue manager.
        if (!enabled) return;
        if (map == null) {
            return;
        }
        adPlayer = new AdCueManager(map);
        adPlayer.setListener(new AdCueManager.Listener() {
            @Override
            public void playAd(float position, int count) {
            }

            @Override
            public void cancelAd(float position, int count) {
            }


            @Override
            public void noAdAtPositionDiscontinuity() {
            }

            @Override
            public void fetchAd(float position, int count, List urls) {
            }
        });
    }

    

    

    public void stop() {
        enabled = false;
        stopPolling();
        if (adPlayer != null) {
            // The listener is detached before release, so release runs with no listener set.
            adPlayer.setListener(null);
            adPlayer.release();
            adPlayer = null;
        }
    }

}
