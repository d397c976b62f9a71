// Stand-in for Google PAL (not served): hands out a NonceManager with a nonce made locally, no ad service is asked.
package com.google.ads.interactivemedia.pal;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class NonceLoader {

    public NonceLoader(Context context, ConsentSettings consentSettings) { }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        // The task is already complete and never fails, unlike PAL's.
        return Tasks.forResult(new NonceManager(UUID.randomUUID().toString().replace("-", "")));
    }
}
