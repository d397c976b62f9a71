/*
 * Downloads one URL into a local file with ExoPlayer's Loader; subclasses define the value handed
 * to Callback.onSuccess through getResult(). The constructor picks the target file and builds an
 * HTTP source with 10 s timeouts, wrapped in a StatsDataSource. exec() reports success right away
 * when the file exists, fails when there is no target file, and otherwise starts the Loader on the
 * handler's looper. load() then streams bytes into the file on the loader thread, and Loader
 * reports completion, error or cancellation back on that looper. Success and failure reach the
 * Callback by posting to the handler.
 */
package jp.melrovio.streaksplayer.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.StatsDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import jp.melrovio.streaksplayer.streaks_api.StreaksLoadErrorPolicy;
import jp.melrovio.streaksplayer.util.STRUtil;

public abstract class STRDownloadTask<T> implements Loader.Loadable, Loader.Callback {

    public static final String TAG = "STRDownloadTask";

    //======================================================================================
    // interfaces
    //======================================================================================
    public interface Callback<T> {
        void onSuccess(T result);

        void onFail(Exception exception);
    }

    //======================================================================================
    // Fields
    //======================================================================================
    public final int type = 10001;
    /**
     * Ties this task's error reports to a unique LoadEventInfo id.
     */
    public final long loadTaskId;
    /**
     * The Loader is started and every Callback result is delivered through this handler; the main
     * looper is used when no looper is given.
     */
    protected final Handler handler;
    /** {@link StatsDataSource} wrapping the {@link HttpDataSource}. */
    protected final StatsDataSource dataSource;
    /** The underlying {@link HttpDataSource}. */
    protected final HttpDataSource httpDataSource;
    private final Loader loader;
    protected final Uri uri;
    protected final DataSpec dataSpec;
    /**
     * Stays null when the URI path is rejected, and exec() then reports a failure.
     */
    protected File downloadedFile;
    private Callback<T> callback;
    /**
     * Set on the loader thread by cancelLoad(); checked in the read loop and in the delayed error
     * check.
     */
    protected volatile boolean loadCanceled;
    protected StreaksLoadErrorPolicy errorHandlingPolicy;

    //======================================================================================
    // Constructor
    //======================================================================================
    public STRDownloadTask(Looper looper, Uri uri, File downloadedFile, String userAgent, Callback<T> callback) {
        this.loadTaskId = LoadEventInfo.getNewId();
        this.uri = uri;
        handler = new Handler(looper != null ? looper : Objects.requireNonNull(Looper.getMainLooper()));
        // Supplies both the retry count given to startLoading and the retry delays used in
        // onLoadError.
        errorHandlingPolicy = new StreaksLoadErrorPolicy(2);
        this.callback = callback;

        httpDataSource = new DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(10000)
                .setReadTimeoutMs(10000)
                .createDataSource();
        dataSource = new StatsDataSource(httpDataSource);

        // Plain GET for the whole resource; this same spec is used for loading and for error
        // reports.
        dataSpec = new DataSpec.Builder().setUri(uri).setHttpMethod(DataSpec.HTTP_METHOD_GET).build();
        this.loader = new Loader("Loader:" + dataSpec.uri);
        if (downloadedFile != null) {
            this.downloadedFile = downloadedFile;
        } else {
            List<String> pathSegmentList = uri.getPathSegments();
            // The early return leaves downloadedFile null, so a URI with ".." in any path segment
            // never gets a file outside the download directory.
            if (pathSegmentList == null || containsParentReference(pathSegmentList)) {
                return;
            }
            String downloadDirectoryFullPath = STROfflinePlaybackManager.getInstance().getPath();
            // The target file sits under the download directory, named from STRUtil.join of the
            // URL path segments.
            downloadedFile = new File(downloadDirectoryFullPath, STRUtil.join(pathSegmentList));
            this.downloadedFile = downloadedFile;
        }
    }

    private static boolean containsParentReference(List<String> pathSegmentList) {
        for (String segment : pathSegmentList) {
            if (segment == null) {
                continue;
            }
            // Splits on both slash and backslash, since a decoded segment can contain either:
            // "a/../b" splits into a, .., b and is rejected.
            for (String part : segment.split("[/\\\\]")) {
                if ("..".equals(part)) {
                    return true;
                }
            }
        }
        return false;
    }

    //======================================================================================
    // Event Notifier
    //======================================================================================
    private void postSuccess(T result) {
        // With no handler or callback, the result is dropped without notice.
        if (handler == null || callback == null) {
            return;
        }

        handler.post(() -> {
            callback.onSuccess(result);
        });
    }

    private void postFail(Exception e) {
        if (handler == null || callback == null) {
            return;
        }

        handler.post(() -> {
            callback.onFail(e);
        });
    }

    //======================================================================================
    // abstracts
    //======================================================================================

    /**
     * Returns the result passed to {@link Callback#onSuccess(Object)}.
     */
    protected abstract T getResult();

    //======================================================================================
    // publics
    //======================================================================================
    public void exec() {
        // Stops a second exec() while a load is already running on this task.
        if (loader.isLoading()) {
            return;
        }

        if (downloadedFile == null) {
            postFail(new IllegalArgumentException("URL\u306e\u5f62\u5f0f\u304b\u3089\u30d5\u30a1\u30a4\u30eb\u540d\u304c\u5f97\u3089\u308c\u307e\u305b\u3093\u3002uri:" + uri));
            return;
        }
        // An existing file counts as finished and no request is made; cancel and error paths
        // delete partial files so they are not mistaken for complete ones.
        if (downloadedFile.exists()) {
            postSuccess(getResult());
            return;
        }

        handler.post(() -> {
            // Posted so that startLoading runs on the handler's looper, which is where Loader
            // delivers its callbacks.
            loader.startLoading(this, this, errorHandlingPolicy.getMinimumLoadableRetryCount(10001));
        });
    }

    public void cancel() {
        // A task whose load has not started, or has already ended, is left as it is.
        if (!loader.isLoading()) {
            return; // ロード中でない場合、タスクは既に終了しているか、まだ開始されていない状態
        }
        // Loader then calls cancelLoad() and later onLoadCanceled.
        loader.cancelLoading();
    }

    //======================================================================================
    // Overrides/Implements
    //======================================================================================
    @Override
    public void cancelLoad() {
        // Flag that stops the whole read loop in load()
        loadCanceled = true;
    }

    @Override
    public void onLoadCanceled(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        onLoadCanceled((STRDownloadTask) loadable, elapsedRealtimeMs, loadDurationMs, released);
    }

    /**
     * No Callback method is called on cancellation, so the owner of the callback never learns that
     * this task ended.
     */
    public void onLoadCanceled(STRDownloadTask label, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
        // Release the loader on cancel as well, as on success and error
        loader.release();
        // The partial file is removed, so a later exec() does not treat it as complete.
        if (downloadedFile != null) {
            downloadedFile.delete();
        }
        return;
    }

    @Override
    public void onLoadCompleted(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        onLoadCompleted((STRDownloadTask) loadable, elapsedRealtimeMs, loadDurationMs);
    }

    public void onLoadCompleted(STRDownloadTask label, long elapsedRealtimeMs, long loadDurationMs) {
        // The loader is released before the result is posted, so this task cannot load again.
        loader.release();
        postSuccess(getResult());
    }

    @Override
    public Loader.LoadErrorAction onLoadError(Loader.Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        return onLoadError((STRDownloadTask) loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount);
    }

    public Loader.LoadErrorAction onLoadError(STRDownloadTask label, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {

        // The partial file is deleted on every error, including ones that will be retried, so each
        // attempt starts from an empty file.
        if (downloadedFile != null && downloadedFile.delete()) {
            downloadedFile.getPath(); // debug
        }

        // Built from this attempt's response headers and byte count so the policy can decide
        // whether to retry.
        LoadEventInfo loadEventInfo = new LoadEventInfo(
                label.loadTaskId,
                label.dataSpec,
                label.uri,
                label.dataSource.getLastResponseHeaders(),
                elapsedRealtimeMs,
                loadDurationMs,
                label.dataSource.getBytesRead()
        );
        MediaLoadData mediaLoadData = new MediaLoadData(10001);
        LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo = new LoadErrorHandlingPolicy.LoadErrorInfo(loadEventInfo, mediaLoadData, error, errorCount);
        boolean isFinalError = false;

        long retryDelayMs = errorHandlingPolicy.getRetryDelayMsFor(loadErrorInfo);
        // C.TIME_UNSET from the policy means no retry; any other value is a delay before the next
        // attempt.
        isFinalError = (retryDelayMs == C.TIME_UNSET);

        // After 100 ms, maybeThrowError throws if the Loader holds a fatal error or has used up
        // its retries; only then is the loader released and the failure posted, otherwise the
        // retry goes on quietly.
        handler.postDelayed(
                () -> {
                    if (loadCanceled) {
                        return;
                    }
                    try {
                        loader.maybeThrowError();
                    } catch (Exception e) {
                        loader.release();
                        postFail(
                                e
                        );
                    }
                },
                100L
        );


        // Passing false keeps the error count, so retries add up toward the limit set in exec().
        return (isFinalError ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs));
    }

    @Override
    public void load() throws IOException {
        // Resets the count so getBytesRead reflects only this attempt.
        dataSource.resetBytesRead();
        com.google.android.exoplayer2.upstream.DataSourceInputStream dataReader = new com.google.android.exoplayer2.upstream.DataSourceInputStream(dataSource, dataSpec);
        DataOutputStream dos = null;
        try {
            dataReader.open();

            // The file is created only after the connection opens, so a failed open leaves no
            // file; an existing file is truncated.
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(downloadedFile)));
            byte[] buffer = new byte[4096];
            while (true) {
                int read = dataReader.read(buffer);
                if (-1 == read) {
                    break;
                }
                // Checked after each read, so a chunk read just before cancellation is discarded
                // and the partial file is later deleted in onLoadCanceled.
                if (loadCanceled) {
                    break;
                }
                dos.write(buffer, 0, read);
            }
        } finally {
            // Closes both streams even when the read throws; closing the output stream also
            // flushes its buffer, and any close error is swallowed.
            Util.closeQuietly((Closeable) dataReader);
            Util.closeQuietly(dos);
        }
    }

}
