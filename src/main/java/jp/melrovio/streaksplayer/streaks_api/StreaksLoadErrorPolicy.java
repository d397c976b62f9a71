/*
 * Load error policy for ExoPlayer that gives up at once on errors a retry cannot fix, and
 * otherwise retries with a delay that grows by one second per error, capped at five seconds. The
 * retry count limit comes from DefaultLoadErrorHandlingPolicy, with 3 as the minimum for the
 * no-argument constructor.
 */
package jp.melrovio.streaksplayer.streaks_api;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ProtocolException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.security.cert.CertificateException;

public class StreaksLoadErrorPolicy extends DefaultLoadErrorHandlingPolicy {
    @Override
    public long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        IOException e = loadErrorInfo.exception;
        if (e instanceof ParserException ||
                e instanceof FileNotFoundException ||
                e instanceof HttpDataSource.CleartextNotPermittedException ||
                e instanceof Loader.UnexpectedLoaderException) {
            // C.TIME_UNSET tells ExoPlayer not to retry, so parse, missing-file, cleartext and
            // unexpected loader errors fail immediately.
            return C.TIME_UNSET;
        }
        if (DataSourceException.isCausedByPositionOutOfRange(e) ||
                !isRetriable((Exception) e)) {
            return C.TIME_UNSET;
        }
        // errorCount starts at 1, so the first retry has no delay and the second waits 1000 ms;
        // from the sixth error on, the delay stays at 5000 ms.
        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    private boolean isRetriable(Exception e) {
        // An HTTP data source exception is judged by its cause, so a wrapped protocol or TLS
        // failure is found.
        if (e instanceof HttpDataSource.HttpDataSourceException) {
            Throwable cause = e.getCause();
            if (cause instanceof Exception) {
                e = (Exception) cause;
            }
        }
        if (e instanceof ProtocolException
                || e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        if (e instanceof SSLHandshakeException) {
            Throwable cause = e.getCause();
            // A handshake failure is final only when caused by a certificate error of either the
            // javax or the java.security type.
            if (cause instanceof CertificateException ||
                    cause instanceof java.security.cert.CertificateException) {
                return false;
            }
        }
        return true;
    }

    public StreaksLoadErrorPolicy(int minimumLoadableRetryCount) {
        super(minimumLoadableRetryCount);
    }

    public StreaksLoadErrorPolicy() {
        this(3);
    }
}
