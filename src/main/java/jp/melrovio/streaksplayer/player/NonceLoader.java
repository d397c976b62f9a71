/*
 * Wraps the PAL SDK's nonce loading. The first getNonce posts a request on the handler's looper,
 * which builds ConsentSettings and a NonceRequest from the wrapper settings and loads a
 * NonceManager asynchronously. A loaded manager is cached, and later getNonce calls read nonces
 * from it. Results and errors are posted through the handler to whichever Callback was passed most
 * recently. A generation counter, bumped by resetSettings, makes stale posted requests and stale
 * task results do nothing. The send methods forward ad and playback events to the cached manager
 * and do nothing until it has loaded.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.google.ads.interactivemedia.pal.ConsentSettings;
import com.google.ads.interactivemedia.pal.NonceManager;
import com.google.ads.interactivemedia.pal.NonceRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;


public class NonceLoader {
    public static final String TAG = NonceLoader.class.getSimpleName();

    /**
     * Requests and callback deliveries all run on this handler's looper.
     */
    private Handler handler;
    private NonceManager nonceManager = null;
    /**
     * Set when a request is scheduled and cleared when the current generation's task succeeds or
     * fails, or by resetSettings; while it is set, getNonce only swaps the callback.
     */
    private boolean requestPending = false;
    /**
     * Compared with the value captured when a request was posted and when its listener was built,
     * so work started before the last resetSettings is ignored.
     */
    private int generation = 0;
    /**
     * Only the latest callback is notified; each getNonce call replaces the previous one.
     */
    private Callback callback;
    /**
     * Last load failure, reported again by getNonce until release or resetSettings clears it.
     */
    private Exception error;
    private Context context;
    private STRPalConsentSettings consentSettings;
    private STRPalNonceParams nonceParams;

    public NonceLoader(Context context, Looper looper, STRPalConsentSettings consentSettings, STRPalNonceParams nonceParams) {
        this.context = context;
        this.setParams(consentSettings, nonceParams);
        // A null looper falls back to the main looper.
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    /**
     * Only non-null settings are copied onto the builders, so unset values keep the builder
     * defaults.
     */
    private void requestNonceManager(STRPalNonceParams nonceParams) {

        ConsentSettings.Builder csBuilder = ConsentSettings.builder();
        if (this.consentSettings != null) {
            if (this.consentSettings.getAllowStorage() != null) {
                csBuilder.allowStorage(this.consentSettings.getAllowStorage());
            }
            if (this.consentSettings.getDirectedForChildOrUnknownAge() != null) {
                csBuilder.directedForChildOrUnknownAge(this.consentSettings.getDirectedForChildOrUnknownAge());
            }
        }

        // This local shadows the consentSettings field from here on.
        ConsentSettings consentSettings = csBuilder.build();

        com.google.ads.interactivemedia.pal.NonceLoader nonceLoader = new com.google.ads.interactivemedia.pal.NonceLoader(
                context, consentSettings
        );
        NonceRequest.Builder nrBuilder = NonceRequest.builder();

        if (nonceParams.getDescriptionURL() != null) {
            nrBuilder.descriptionURL(nonceParams.getDescriptionURL());
        }
        if (nonceParams.getIconsSupported() != null) {
            nrBuilder.iconsSupported(nonceParams.getIconsSupported());
        }
        if (nonceParams.getOmidPartnerName() != null) {
            nrBuilder.omidPartnerName(nonceParams.getOmidPartnerName());
        }
        if (nonceParams.getOmidPartnerVersion() != null) {
            nrBuilder.omidPartnerVersion(nonceParams.getOmidPartnerVersion());
        }
        if (nonceParams.getPlayerType() != null) {
            nrBuilder.playerType(nonceParams.getPlayerType());
        }
        if (nonceParams.getPlayerVersion() != null) {
            nrBuilder.playerVersion(nonceParams.getPlayerVersion());
        }
        if (nonceParams.getPpid() != null) {
            nrBuilder.ppid(nonceParams.getPpid());
        }
        if (nonceParams.getSessionId() != null) {
            nrBuilder.sessionId(nonceParams.getSessionId());
        }
        if (nonceParams.getSupportedApiFrameworks() != null) {
            nrBuilder.supportedApiFrameworks(nonceParams.getSupportedApiFrameworks());
        }
        if (nonceParams.getVideoPlayerHeight() != null) {
            nrBuilder.videoPlayerHeight(nonceParams.getVideoPlayerHeight());
        }
        if (nonceParams.getVideoPlayerWidth() != null) {
            nrBuilder.videoPlayerWidth(nonceParams.getVideoPlayerWidth());
        }
        if (nonceParams.getWillAdAutoPlay() != null) {
            nrBuilder.willAdAutoPlay(nonceParams.getWillAdAutoPlay());
        }
        if (nonceParams.getWillAdPlayMuted() != null) {
            nrBuilder.willAdPlayMuted(nonceParams.getWillAdPlayMuted());
        }

        // The listener captures the current generation when it is constructed here.
        NonceCallbackImpl cb = new NonceCallbackImpl();
        Task<NonceManager> task = nonceLoader.loadNonceManager(nrBuilder.build());
        // One object receives both outcomes, and at most one of them runs for a given task.
        task.addOnSuccessListener(cb).addOnFailureListener(cb);
    }

    /**
     * Checks run in order: pending request, cached manager (fresh nonce), no params (null nonce),
     * stored error. With an error stored, the error is posted and a new request is still
     * scheduled.
     */
    public void getNonce(Callback cb) {
        this.callback = cb;
        if (this.requestPending) {
            return;
        }

        if (this.nonceManager != null) {
            dispatchNonce(this.nonceManager.getNonce());
            return;
        }

        if (this.nonceParams == null) {
            dispatchNonce(null);
            return;
        }

        if (this.error != null) {
            dispatchError(this.error);
        }

        scheduleNonceRequest(this.nonceParams);
    }

    /**
     * Clears only the cached manager and error; generation and requestPending are left unchanged.
     */
    public void release() {
        this.nonceManager = null;
        this.error = null;
    }

    /**
     * Example: a request is in flight at generation 0 and this call raises generation to 1; its
     * onSuccess then sees 0 != 1 and returns. Clearing requestPending lets the next getNonce start
     * a new load.
     */
    public void resetSettings(STRPalConsentSettings consentSettings, STRPalNonceParams param) {
        this.setParams(consentSettings, param);
        this.generation++;
        this.requestPending = false;
        this.release();
    }

    /// PAL Wrapper
    public void sendAdClick() {
        // The forwarding methods only reach the manager once a load has succeeded.
        if (nonceManager != null) {
            nonceManager.sendAdClick();
        }
    }
    public void sendAdTouch(MotionEvent event) {
        if (nonceManager != null) {
            nonceManager.sendAdTouch(event);
        }
    }
    public void sendPlaybackEnd() {
        if (nonceManager != null) {
            nonceManager.sendPlaybackEnd();
        }
    }
    public void sendPlaybackStart() {
        if (nonceManager != null) {
            nonceManager.sendPlaybackStart();
        }
    }

    private void dispatchNonce(String nonce) {
        // The callback field is read when the posted task runs, not when it is posted, so a
        // callback set in between receives the result.
        this.handler.post(() -> {
            if (this.callback != null) {
                this.callback.onGetNonce(nonce);
            }
        });
    }
    private void dispatchError(Exception error) {
        handler.post(() -> {
            if (this.callback != null) {
                this.callback.onError(error);
            }
        });
    }

    private void scheduleNonceRequest(STRPalNonceParams nonceParams) {
        // Set before posting, so a getNonce call made before the post runs does not schedule a
        // second load.
        this.requestPending = true;
        final int gen = this.generation;
        this.handler.post(() -> {
            // Drops the request if resetSettings ran after it was posted.
            if (gen == this.generation) {
                requestNonceManager(nonceParams);
            }
        });
    }

    private void setParams(STRPalConsentSettings consentSettings, STRPalNonceParams nonceParams) {
        this.consentSettings = consentSettings;
        this.nonceParams = nonceParams;
    }


    private final class NonceCallbackImpl implements OnSuccessListener<NonceManager>, OnFailureListener {
        /**
         * Initialized from the outer generation at construction, which happens inside
         * requestNonceManager.
         */
        private final int requestGeneration = generation;

        @Override
        public void onSuccess(NonceManager nonceManager) {
            if (requestGeneration != generation) {
                return;
            }
            nonceManager.getNonce();
            requestPending = false;
            NonceLoader.this.nonceManager = nonceManager;
            // Caching the manager before dispatching means later getNonce calls skip loading.
            dispatchNonce(nonceManager.getNonce());
        }
        @Override
        public void onFailure(Exception e) {
            if (requestGeneration != generation) {
                return;
            }
            requestPending = false;
            // Stored so that a later getNonce reports the failure.
            error = e;
            dispatchError(e);
        }
    }

    public interface Callback {
        void onGetNonce(String nonce);
        void onError(Exception e);
    }
}
