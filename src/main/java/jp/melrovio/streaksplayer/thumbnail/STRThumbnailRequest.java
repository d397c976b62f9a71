/*
 * Loads one WebVTT thumbnail track from an HTTP(S) or local URL with an ExoPlayer Loader and
 * reports the parsed STRThumbnailCue list to a single listener. execute builds a ParsingLoadable
 * that passes the fetched stream back to parse, which reads it whole and decodes it with
 * STRThumbnailvttDecoder. Every listener callback is posted to a Handler on the constructing
 * thread's looper, or the main looper if that thread has none. Load errors are retried as
 * StreaksLoadErrorPolicy decides, and a delayed check turns a final error into onFail.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;
import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;

@SuppressWarnings("TryFinallyCanBeTryWithResources")
public class STRThumbnailRequest implements ParsingLoadable.Parser {

    public static final String TAG = STRThumbnailRequest.class.getSimpleName();
    private final String url;
    private final String userAgent;
    private final Handler handler;
    private Loader loader;
    private STRThumbnailRequest.OnThumbnailAsyncListener listener;
    private StreaksLoadErrorPolicy errorHandlingPolicy;

    public STRThumbnailRequest(String url, String userAgent, STRThumbnailRequest.OnThumbnailAsyncListener listener) {
        this.url = url;
        this.userAgent = userAgent;
        this.listener = listener;
        final Looper myLooper = Looper.myLooper();
        // Binding the handler here means callbacks arrive on the thread that created the request,
        // not on the loader's background thread.
        handler = new Handler(myLooper != null ? myLooper : Looper.getMainLooper());
    }

    @Override
    public List<STRThumbnailCue> parse(Uri uri, InputStream inputStream) throws IOException {
        final byte[] bytes;
        Buffer buffer;
        try {
            bytes = readAllByte(inputStream);
            buffer = ByteBuffer.wrap(bytes);
            // Any decode exception is wrapped in an IOException so the Loader treats it as a load
            // error, which then goes through onLoadError and the retry policy.
            return new STRThumbnailvttDecoder().decode(bytes, buffer.limit(), true, url);
        } catch (Exception e) {
            throw new IOException("STRThumbnailCueのパースに失敗しました。", e);
        }
    }

    /**
     * Reads in 1024-byte chunks until read returns -1; only the output buffer is closed here, not
     * the input stream.
     */
    private byte[] readAllByte(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) >= 0) {
                out.write(buffer, 0, length);
            }
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    /**
     * Acts only while a load is running, so calling it before execute or after completion releases
     * nothing and sends no onCancel.
     */
    public void cancel() {
        if (loader != null && loader.isLoading()) {
            loader.release();

            if (handler != null) {
                handler.post(() -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                });
            }
        }
    }

    public void execute() {
        // A null or empty URL fails without creating a loader; the failure is posted rather than
        // called directly, so it arrives after execute returns.
        if (url == null || TextUtils.isEmpty(url)) {
            if (handler != null && listener != null) {
                handler.post(() -> {
                    listener.onFail(new IllegalStateException("URLが指定されていません"));
                });
            }
            return;
        }

        // Releases a loader still running from an earlier execute on this instance before it is
        // replaced.
        cancel();

        // Loader作成/設定
        loader = new Loader("Loader:ThumbnailRequest");
        errorHandlingPolicy = new StreaksLoadErrorPolicy();
        // DataSource作成
        DataSource dataSource;
        // URLs starting with "http", including "https", are fetched with the user agent. Anything
        // else goes through FileDataSource.
        if (this.url.startsWith("http")) {
            dataSource = new DefaultHttpDataSource.Factory().setUserAgent(userAgent).createDataSource();
        } else {
            dataSource = new FileDataSource();
        }
        // loadable作成
        ParsingLoadable loadable = new ParsingLoadable(dataSource, Uri.parse(this.url), 10001, this);
        // startLoading gets the policy's minimum retry count for the same type value given to the
        // loadable; if starting throws, the loader is released and the exception goes to onFail.
        try {
            // loading
            loader.startLoading(loadable, new Loader.Callback<ParsingLoadable>() {
                @Override
                public void onLoadCompleted(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
                    // Released before onSuccess is posted, so a later cancel finds it not loading
                    // and does nothing.
                    loader.release();

                    handler.post(() -> {
                        if (listener != null) {
                            listener.onSuccess((List<STRThumbnailCue>) loadable.getResult());
                        }
                    });
                }

                // Cancellation is reported by cancel itself, so this callback has nothing to do.
                @Override
                public void onLoadCanceled(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
                }

                @Override
                public Loader.LoadErrorAction onLoadError(ParsingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
                    LoadEventInfo loadEventInfo = new LoadEventInfo(loadable.loadTaskId, loadable.dataSpec, loadable.getUri(), loadable.getResponseHeaders(), elapsedRealtimeMs, loadDurationMs, loadable.bytesLoaded());
                    MediaLoadData mediaLoadData = new MediaLoadData(loadable.type);
                    LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo = new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount);
                    long retryDelayMs = errorHandlingPolicy.getRetryDelayMsFor(loadErrorInfo);
                    // Only this exact policy result counts as fatal. The loader then gets
                    // Loader.DONT_RETRY_FATAL instead of a retry delay.
                    boolean exceptionFatal = retryDelayMs == C.TIME_UNSET;
                    // 100ms後にloaderのエラーを確認し、例外があれば失敗を通知する
                    handler.postDelayed(() -> {
                        // maybeThrowError throws once the loader holds a fatal error or the
                        // current load has failed more often than the minimum retry count;
                        // otherwise the check passes quietly and retries continue.
                        try {
                            loader.maybeThrowError();
                        } catch (Exception e3) {
                            // Releasing stops any further retries before the failure is posted.
                            loader.release();

                            handler.post(() -> {
                                if (listener != null) {
                                    listener.onFail(e3);
                                }
                            });
                        }
                    }, 100);
                    if (exceptionFatal) {
                        return Loader.DONT_RETRY_FATAL;
                    } else {
                        return Loader.createRetryAction(false, retryDelayMs);
                    }
                }

            }, errorHandlingPolicy.getMinimumLoadableRetryCount(10001));
        } catch (Exception e) {
            loader.release();

            handler.post(() -> {
                if (listener != null) {
                    listener.onFail(e);
                }
            });
        }
    }

    /**
     * All three callbacks run on the request's handler looper; onCancel follows only a cancel made
     * while a load was running.
     */
    public interface OnThumbnailAsyncListener {

        void onSuccess(List<STRThumbnailCue> thumbnailCues);

        void onFail(Exception e);

        void onCancel();

    }


}
