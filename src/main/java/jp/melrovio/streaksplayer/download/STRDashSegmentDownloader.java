/*
 * Downloads each distinct segment URL of a DASH manifest into its own file, keeping at most four
 * downloads running at a time. download() loads the manifest through the subclass, optionally
 * narrows it to the stream keys, asks the subclass for the segment list, removes duplicate URIs,
 * and queues one LongDownloadTask per URL in waitingTasks. loadDividedly() moves tasks into
 * execTasks while fewer than LOAD_MAX are in flight. Each task callback runs on the main looper,
 * updates the counters, reports progress and calls finishLoad(), which frees a slot and starts the
 * next task, so the queue drains itself. A failed segment counts as done without an error only
 * when the subclass skip option lists its HTTP status and the URL is one of the last-segment URLs;
 * any other failure goes to the error listener.
 */
package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreaksDownloader;
import com.google.android.exoplayer2.offline.FilterableManifest;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import jp.melrovio.streaksplayer.LongDownloadTask;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;
import jp.melrovio.streaksplayer.model.DashSkipOption;

/**
 * A Dash media downloader implementation.
 *
 * @param <M> The type of the manifest object.
 */
public abstract class STRDashSegmentDownloader<M extends FilterableManifest> implements StreaksDownloader {
    /**
     * A downloaded segment.
     */
    protected static class Segment implements Comparable<Segment> {

        /** The start time of the segment in microseconds. */
        public final long startTimeUs;
        /** The {@link j} defining the segment data. */
        public final DataSpec dataSpec;

        /**
         * @param startTimeUs The start time of the segment in microseconds.
         * @param dataSpec    The {@link j} defining the segment data.
         */
        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        /**
         * Orders segments by start time alone, so two segments with the same start time compare as
         * equal.
         */
        @Override
        public int compareTo(Segment other) {
            return Long.compare(startTimeUs, other.startTimeUs);
        }
    }

    private static final int BUFFER_SIZE_BYTES = 128 * 1024;
    /**
     * Cap on tasks in flight: with 3 running and 10 waiting, loadDividedly starts just 1 more.
     */
    private static final int LOAD_MAX = 4;

    private static final String DOWNLOAD_TAG = "DOWNLOAD_TAG";


    /**
     * Passed to getManifest and getSegments; segment bytes are fetched by each task's own HTTP
     * source instead.
     */
    private final DataSource dataSource;
    /**
     * Held as a copy; when empty, download() keeps the whole manifest.
     */
    private final ArrayList<StreamKey> streamKeys;
    private final DataSpec manifestDataSpec;
    /**
     * Set by cancel() and never cleared, so after a cancel, download() on this instance stops at
     * its next check.
     */
    private final AtomicBoolean isCanceled;

    /**
     * -1 until download() counts the distinct URLs; while -1, getDownloadPercentage returns NaN.
     */
    private volatile int totalSegments;
    /**
     * download() swaps in new counters instead of resetting these, while resetCounters sets them
     * to -1 to mean not started.
     */
    private volatile AtomicInteger downloadedSegments;
    private volatile AtomicLong downloadedBytes;

    private StreaksDownloadErrorListener mDownloadErrorListener;
    private Downloader.ProgressListener mListener;

    private ProgressNotifier progressNotifier;

    /**
     * Guarded by synchronized(this); tasks wait here until loadDividedly gives them a slot.
     */
    private final List<STRDownloadTask<?>> waitingTasks = new ArrayList<>();
    /**
     * Started tasks stay here after they finish, until clearTask cancels and empties the list.
     */
    private final List<STRDownloadTask<?>> execTasks = new ArrayList<>();

    /**
     * Counts started tasks whose callback has not yet run; finishLoad lowers it.
     */
    private volatile AtomicInteger loadingTaskCount = new AtomicInteger(0);

    private String TAG = "STRDashSegmentDownloader";
    private String userAgent = null;
    boolean isManifestDownload = false;
    boolean isDownloading = false;

    /**
     * Creates a new instance.
     *
     * @param context   The context.
     * @param userAgent The user agent used for the requests.
     * @param uri       The {@link Uri} of the manifest to be downloaded.
     * @param streamKeys Keys defining which streams in the media should be downloaded. May be empty to download all streams.
     */
    public STRDashSegmentDownloader(Context context, String userAgent, Uri uri, List<StreamKey> streamKeys) {
        // Covers the whole manifest from offset 0 with unknown length.
        this.manifestDataSpec = getCompressibleDataSpec(uri);
        this.streamKeys = streamKeys == null ? new ArrayList<>() : new ArrayList<>(streamKeys);
        // The third argument lets redirects cross between http and https.
        this.dataSource = new DefaultDataSource(context, userAgent, true);
        this.isCanceled = new AtomicBoolean();
        this.userAgent = userAgent;

        // Starts at -1 so progress reads as NaN until download() sets real counts.
        resetCounters();
    }

    //======================================================================================
    // Abstract methods
    //======================================================================================
    protected abstract List<String> getLastSegmentUrls();
    protected abstract DashSkipOption getSkipOption();

    /**
     * Returns the manifest.
     *
     * @param dataSource A {@link g} that can be used to load the manifest.
     * @param dataSpec   A {@link j} that defines the manifest location.
     * @return The manifest.
     * @throws IOException If an error occurs reading data.
     */
    protected abstract M getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException;

    public final void remove() {}

    /**
     * Returns the segments for the specified period of the stream.
     *
     * @param dataSource A {@link g} that can be used to load remote data.
     * @param manifest   The manifest containing the stream.
     * @param allowIncompleteList    Whether an incomplete segment list is allowed.
     * @return The segments for the stream.
     * @throws IOException If an error occurs reading data.
     */
    protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean allowIncompleteList) throws IOException;

    //======================================================================================
    // downloads
    //======================================================================================
    private boolean checkSkipOption(String url, int responseCode) {
        // A null URL can never be skipped.
        if (url == null) {
            return false;
        }
        DashSkipOption skipOption = getSkipOption();
        // Every condition must hold: skip enabled, a code list present, the URL among the
        // last-segment URLs, and an exact status match. With codes {404}, a last segment failing
        // with 404 is skipped, but one failing with 500 is not.
        if (skipOption != null && skipOption.isSkipWhenLastFail) {
            if (skipOption.skipErrorCode != null && getLastSegmentUrls().contains(url)) {
                for (int code : skipOption.skipErrorCode) {
                    if (code == responseCode) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each task callback path calls this exactly once, so every increment in loadDividedly has a
     * matching decrement.
     */
    private void finishLoad() {
        loadingTaskCount.decrementAndGet();
        loadDividedly();//LOAD_MAXになるまで継続して読み込む。
    }

    /**
     * With 8 distinct URLs and 2 finished this gives 25.0; with no URLs it gives 100.
     */
    private float getDownloadPercentage() {
        int total = totalSegments;
        int downloaded = downloadedSegments.get();

        if (total == -1 || downloaded == -1) {
            return Float.NaN;
        }

        if (total == 0) {
            return 100f;
        }
        return (downloaded * 100f) / total;
    }

    private void loadDividedly() {
        // Read outside the lock as a quick exit when every slot is busy; the count is read again
        // under the lock.
        int nowTaskCount = loadingTaskCount.get();
        if (LOAD_MAX <= nowTaskCount) {
            return;
        }

        synchronized (this) {
            // Takes no more than the free slots: with 1 running and 2 waiting, both waiting tasks
            // start.
            int canAddCount = Math.min(waitingTasks.size(), LOAD_MAX - nowTaskCount);
            for (int i = 0; i < canAddCount; i++) {
                STRDownloadTask<?> task = waitingTasks.remove(0);
                if (task == null) {
                    continue;
                }
                // Counted before exec(), so the slot is already held when the posted callback
                // reaches finishLoad.
                loadingTaskCount.incrementAndGet();
                task.exec();
                execTasks.add(task);
            }
        }
    }

    /**
     * An empty URL yields null, which download() skips; the null file argument makes the task
     * derive its own file path from the URL.
     */
    private LongDownloadTask makeTask(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return new LongDownloadTask(
                Looper.getMainLooper(),
                Uri.parse(url),
                null,
                userAgent,
                new STRDownloadTask.Callback<Long>() {
                    @Override
                    public void onSuccess(Long downloadedBytesAdded) {
                        // Only a successful download adds bytes; a skipped segment moves the
                        // segment count but not the byte total.
                        downloadedBytes.addAndGet(downloadedBytesAdded.longValue());
                        downloadedSegments.addAndGet(1);
                        notifyListener();
                        finishLoad();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Skip the segment when the response code matches the skip option
                        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
                            // A skipped segment still counts as downloaded, so the percentage can
                            // reach 100 even though its file was not saved.
                            if (checkSkipOption(url, ((HttpDataSource.InvalidResponseCodeException) e).responseCode)) {
                                downloadedSegments.addAndGet(1);
                                notifyListener();
                                finishLoad();
                                return;
                            }
                        }
                        // Other failures are reported with an empty asset id and are not counted,
                        // so the percentage stays below 100.
                        notifyExceptionListener(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, e.toString(), ""));
                        finishLoad();
                    }
                }
        );
    }

    // ==========================================================================//
    // Public Methods
    // --------------------------------------------------------------------------//

    @Override
    public void cancel() {
        // The flag is set before release(), so a download() that takes the lock afterwards sees it
        // and queues nothing.
        isCanceled.set(true);
        release();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void download(Downloader.ProgressListener listener) throws IOException {
        // Cancels tasks left from an earlier call on this instance before starting over.
        clearTask();
        mListener = listener;

        // Blocks the calling thread; a cancel during the load is caught by the check right after.
        M manifest = getManifest(dataSource, manifestDataSpec);
        if (isCanceled.get()) {
            return;
        }

        if (!streamKeys.isEmpty()) {
            // Keeps only the streams named by the stream keys.
            @SuppressWarnings("unchecked") M copiedManifest = (M) manifest.copy(streamKeys);
            manifest = copiedManifest;
        }

        //----------------------------------------------------------------------------
        // loadの対象となるものをまとめる
        //----------------------------------------------------------------------------
        List<Segment> segments = getSegments(dataSource, manifest, false);
        if (isCanceled.get()) {
            return;
        }
        int segmentSize = segments.size();

        // Segments sharing a URI are fetched once: 5 segments over 2 URIs give totalSegments 2.
        // The set has no order, so files are not fetched in start-time order.
        Set<String> loadTargetUrls = new HashSet<>();
        for (int i = 0; i < segmentSize; i++) {
            Segment s = segments.get(i);
            loadTargetUrls.add(s.dataSpec.uri.toString());
        }

        // Set before any task is queued, so callbacks count up from 0 and not from -1.
        totalSegments = loadTargetUrls.size();
        downloadedSegments = new AtomicInteger(0);
        downloadedBytes = new AtomicLong(0);

        List<LongDownloadTask> longDownloadTaskList = new ArrayList<>();

        for (String url : loadTargetUrls) {
            LongDownloadTask task = makeTask(url);
            if (task == null) {
                continue;
            }
            longDownloadTaskList.add(task);
        }

        // cancel() takes the same lock through clearTask, so tasks are either never queued or
        // queued and then cancelled.
        synchronized (this) {
            if (isCanceled.get()) {
                return;
            }
            waitingTasks.addAll(longDownloadTaskList);
        }
        // Only starts the first batch; download() returns without waiting for segments to finish.
        loadDividedly();

        ProgressNotifier progressNotifier = null;
        if (listener != null) {
            // Built with the raw segment count, not the number of distinct URLs; progress that
            // reaches mListener goes through notifyListener.
            progressNotifier = new ProgressNotifier(listener, -1L, segmentSize, 0L, 0);
        }

        this.progressNotifier = progressNotifier;
    }

    private void resetCounters() {
        totalSegments = -1;
        downloadedSegments = new AtomicInteger(-1);
        downloadedBytes = new AtomicLong(-1L);
    }

    /**
     * The total length is unknown, so -1 is passed as the content length along with the byte total
     * and the segment percentage.
     */
    private void notifyListener() {
        if(mListener != null) {
            mListener.onProgress(-1L, downloadedBytes.get(), getDownloadPercentage());
        }
    }

    private void clearTask() {
        synchronized (this) {
            // Nothing to cancel when both lists are empty.
            if (waitingTasks.isEmpty() && execTasks.isEmpty()) {
                return;
            }
            for (STRDownloadTask<?> task : waitingTasks) {
                if (task == null) {
                    continue;
                }
                // A task that has not begun loading ignores cancel(), but it is still dropped from
                // the queue here.
                task.cancel();
            }
            waitingTasks.clear();

            for (STRDownloadTask<?> task : execTasks) {
                if (task == null) {
                    continue;
                }
                task.cancel();
            }
            execTasks.clear();
        }
    }

    protected void notifyExceptionListener(Exception e) {
        if (mDownloadErrorListener != null) {
            mDownloadErrorListener.onError(e);
        }
    }

    @Override
    public void release() {
        // Dropping the listeners makes any callbacks that still arrive update counters without
        // reporting anything.
        clearTask();
        mListener = null;
        mDownloadErrorListener = null;
    }

    @Override
    public void setDownloadErrorListener(StreaksDownloadErrorListener listener) {
        mDownloadErrorListener = listener;
    }

    // ==========================================================================//
    // Utility Methods
    // --------------------------------------------------------------------------//

    /** Returns a {@link j} for the given uri. */
    protected static DataSpec getCompressibleDataSpec(Uri uri) {
        // Flag value 1 is DataSpec.FLAG_ALLOW_GZIP; the range is the whole resource, from offset 0
        // with unknown length.
        return new DataSpec(uri, 0L, -1L, null, 1);
    }

    /**
     * Keeps track of the downloaded content. Used for calling {@link Downloader.ProgressListener#onProgress(long, long, float)}.
     */
    private static final class ProgressNotifier {

        /**
         * Holds progress state for the listener; a contentLength of -1 makes it fall back to a
         * segment-count percentage.
         */
        private final Downloader.ProgressListener progressListener;
        private final long contentLength;
        private final int totalSegments;

        private long bytesDownloaded;
        private int segmentsDownloaded;

        public ProgressNotifier(Downloader.ProgressListener progressListener, long contentLength, int totalSegments, long bytesDownloaded, int segmentsDownloaded) {
            this.progressListener = progressListener;
            this.contentLength = contentLength;
            this.totalSegments = totalSegments;
            this.bytesDownloaded = bytesDownloaded;
            this.segmentsDownloaded = segmentsDownloaded;
        }

        public void onSegmentDownloaded() {
            segmentsDownloaded++;
            progressListener.onProgress(contentLength, bytesDownloaded, getPercentDownloaded());
        }

        /**
         * Adds newBytes to its own running total; the requestLength and bytesDownloaded arguments
         * are not used.
         */
        public void onProgress(long requestLength, long bytesDownloaded, long newBytes) {
            this.bytesDownloaded += newBytes;
            progressListener.onProgress(contentLength, this.bytesDownloaded, getPercentDownloaded());
        }

        private float getPercentDownloaded() {
            // With contentLength -1, 10 segments and 3 finished, this gives 30.0; when neither
            // total is known it gives -1.
            if (contentLength != -1L && contentLength != 0) {
                return (bytesDownloaded * 100f) / (float) contentLength;
            } else if (totalSegments != 0) {
                return (segmentsDownloaded * 100f) / (float) totalSegments;
            } else {
                return -1.0F;
            }
        }

    }
}
