/*
 * AdErrorEvent that holds an AdError and a request context object given at construction, and
 * returns both unchanged from its getters.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

public class AdErrorEventWrapper implements AdErrorEvent {

    private final AdError error;
    private final Object userRequestContext;

    @Override
    public final AdError getError()
    {
        return error;
    }

    @Override
    public final Object getUserRequestContext()
    {
        return userRequestContext;
    }

    AdErrorEventWrapper(AdError e, Object o)
    {
        error = e;
        userRequestContext = o;
    }
}
