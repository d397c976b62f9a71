// Stand-in for Google PAL (not served): holds the local nonce; the playback signals have no service to go to.
package com.google.ads.interactivemedia.pal;

import android.view.MotionEvent;

public final class NonceManager {
    private final String nonce;

    NonceManager(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }

    public void sendAdClick() { }

    public void sendAdTouch(MotionEvent event) { }

    public void sendPlaybackStart() { }

    public void sendPlaybackEnd() { }
}
