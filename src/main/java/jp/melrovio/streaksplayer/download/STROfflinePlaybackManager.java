package jp.melrovio.streaksplayer.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.drm.OfflineLicenseHelper;
import com.google.android.exoplayer2.offline.Downloader;
import com.google.android.exoplayer2.offline.StreaksDownloader;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.download.db.STRKeyData;
import jp.melrovio.streaksplayer.download.db.STRMediaData;
import jp.melrovio.streaksplayer.download.enums.DownloadError;
import jp.melrovio.streaksplayer.download.enums.LicenseType;
import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;
import jp.melrovio.streaksplayer.enums.DeliveryMethod;
import jp.melrovio.streaksplayer.enums.STRDownloadState;
import jp.melrovio.streaksplayer.model.DashSkipOption;
import jp.melrovio.streaksplayer.model.STRDownloadOptions;
import jp.melrovio.streaksplayer.model.STRDownloadStatus;
import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.util.STRUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manager class for offline play.
 */
public class STROfflinePlaybackManager {

    private static Context sContext;
    private static STROfflinePlaybackManager singleton;
    private static String sUserAgent;

    private String TAG = STROfflinePlaybackManager.class.getSimpleName();
    private transient STROfflinePlaybackManagerLicenseListener licenceListener;
    private transient STROfflinePlaybackManagerErrorListener errorListener;
    private transient List<STROfflinePlaybackManagerListener> listeners;
    private ArrayList<Pair<STRMedia, STRDownloadOptions>> mRequestQueMedias;
    private StreaksDownloadAsyncTask mDownloadTask;
    private String mDownloadAssetId;
    private STRDownloadOptions mCurrentDownloadOptions;
    private STRMedia mCurrentMedia;
    private boolean isAllOnComplete = false;
    private DashSkipOption mDashSkipOption;

    public STROfflinePlaybackManager() {
        mRequestQueMedias = new ArrayList<>();
    }

    public static STROfflinePlaybackManager getInstance() {
        if (singleton == null) {
            singleton = new STROfflinePlaybackManager();
        }
        return singleton;
    }

    /**
     * Runs one download on a background thread. Its isDownloading flag is the only thing
     * checkRequestQueMedia reads to decide whether the next queued request may start, so every end
     * path (completion, error, cancel) must clear it.
     */
    private class StreaksDownloadAsyncTask<T extends StreaksDownloader> extends AsyncTask<Object, Void, Void> {

        private STRMedia strMedia;
        private T streaksDownloader;

        private boolean isDownloading = true;

        private STRDownloadStatus strDownloadStatus;

        /**
         * An error reported by the downloader stops progress handling before the error is passed
         * on and the queue is advanced.
         */
        private final StreaksDownloadErrorListener mStreaksDownloadErrorListener = e -> {
            isDownloading = false;
            errorStreaksDownloader(e);
        };

        /**
         * Progress callback from the downloader. It stores the state in the DB on every call. At
         * 100 percent it stores the complete state, releases the downloader and starts the next
         * queued request.
         */
        private final Downloader.ProgressListener mDownloaderProgressListener = (downloadedBytes, totalBytes, percent) -> {

            // Ignores progress that arrives after a cancel, pause or error has cleared the flag,
            // so a stopped download is not written back as downloading.
            if (isDownloading()) {
                String assetId = getDownloadAssetId();
                if (strDownloadStatus == null) {
                    strDownloadStatus = new STRDownloadStatus();
                }
                strDownloadStatus.setDownloadPercent(percent);
                strDownloadStatus.setDownloadAssetId(assetId);
                strDownloadStatus.setDownloadState(STRDownloadState.STATUS_DOWNLOADING);
                final STRMedia currentMedia = getCurrentSTRMedia();

                STRDownloadOptions downloadOptions = getCurrentSTRDownloadOptions();
                // With no current options nothing is stored or reported, so progress is lost for
                // this call.
                if (downloadOptions != null) {
                    final long licenseRentalDuration = downloadOptions.getLicenseRentalDuration();
                    try {
                        STRMediaData.update(STROfflinePlaybackManager.getContext(), assetId, null, currentMedia, strDownloadStatus, totalBytes, licenseRentalDuration, getCurrentOptionDownloadPath());
                    } catch (Exception e) {
                        // A failed DB write ends the download; the queue is not advanced on this
                        // path.
                        isDownloading = false;
                        notifyException(e);
                        return;
                    }

                    // Completion is taken only from the percent value; it is not checked against
                    // the byte count.
                    if (percent >= 100) {
                        isDownloading = false;
                        // The flag is cleared first so that checkRequestQueMedia below sees this
                        // task as idle and can start the next request.
                        currentMedia.setIsOfflinePlay(true);
                        strDownloadStatus.setDownloadState(STRDownloadState.STATUS_COMPLETE);
                        try {
                            STRMediaData.update(STROfflinePlaybackManager.getContext(), assetId, null, currentMedia, strDownloadStatus, totalBytes, licenseRentalDuration, getCurrentOptionDownloadPath());
                        } catch (Exception e) {
                            isDownloading = false;
                            notifyException(e);
                            return;
                        }

                        notifyComplete(assetId);

                        if (streaksDownloader != null) {
                            streaksDownloader.release();
                            streaksDownloader = null;
                        }
                        // Clearing the media makes later cancel calls for this asset find nothing
                        // running.
                        strDownloadStatus = null;
                        StreaksDownloadAsyncTask.this.strMedia = null;
                        checkRequestQueMedia();
                    } else {
                        if (strDownloadStatus != null) {
                            notifyProgress(assetId, strDownloadStatus);
                        }
                    }
                }
            }
        };

        private StreaksDownloadAsyncTask(STRMedia strMedia, T downloader) {
            this.strMedia = strMedia;
            streaksDownloader = downloader;
        }

        public STRMedia getDownloadingStrMedia() {
            return strMedia;
        }

        public boolean isDownloading() {
            return this.isDownloading;
        }

        public void setdownloading(boolean downloading) {
            isDownloading = downloading;
        }

        /**
         * Stops and releases the downloader, then moves the queue on. The downloader field is not
         * cleared here, so a second call cancels and releases the same instance again.
         */
        public void downloadCancel() {

            if (streaksDownloader != null) {
                streaksDownloader.cancel();
                streaksDownloader.release();
            }

            isDownloading = false;
            checkRequestQueMedia();
        }

        /**
         * Known download errors get the current asset id attached before they are reported. Any
         * other exception is reported as a general exception. Either way the task is then
         * cancelled so the queue continues.
         */
        private void errorStreaksDownloader(Exception exception) {
            if (exception instanceof STRDownloadException) {
                ((STRDownloadException) exception).setAssetId(STROfflinePlaybackManager.this.getDownloadAssetId());
                notifyError((STRDownloadException) exception);
            } else {
                notifyException(exception);
            }
            downloadCancel();
        }

        @Override
        protected Void doInBackground(Object... params) {
            try {
                streaksDownloader.setDownloadErrorListener(mStreaksDownloadErrorListener);
                streaksDownloader.download(mDownloaderProgressListener);
            } catch (Exception e) {
                isDownloading = false;
                errorStreaksDownloader(e);
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        public STRDownloadStatus getStrDownloadStatus() {
            return strDownloadStatus;
        }
    }

    public static Context getContext() {
        return sContext;
    }

    private void setCurrentSTRMedia(STRMedia media) {
        mCurrentMedia = media;
    }

    public STRMedia getCurrentSTRMedia() {
        return mCurrentMedia;
    }

    private void setCurrentSTROptions(STRDownloadOptions options) {
        mCurrentDownloadOptions = options;
    }

    public STRDownloadOptions getCurrentSTRDownloadOptions() {
        return mCurrentDownloadOptions;
    }

    /**
     * Returns an empty string, never null, when no options are current; getBaseFilePath then falls
     * back to the app files directory.
     */
    private String getCurrentOptionDownloadPath() {
        final STRDownloadOptions options = mCurrentDownloadOptions;
        return options == null ? "" : options.getDownloadPath();
    }

    void setDownloadAssetId(String assetId) {
        mDownloadAssetId = assetId;
    }

    public String getDownloadAssetId() {
        return mDownloadAssetId;
    }

    /**
     * Set the default option used if null is set for option when the download request is set.
     * @param skipOption the skip option.
     */
    public void setDefaultDashSkipOption(DashSkipOption skipOption) {
        mDashSkipOption = skipOption;
    }

    /**
     * Get the default option used if null is set for option when the download request is set.
     * @return DashSkipOption
     */
    public DashSkipOption getDefaultDashSkipOption() {
        return mDashSkipOption;
    }

    /**
     * Register a callback to be notified.
     *
     * @param l The {@link STROfflinePlaybackManagerListener}.
     */
    public void addListener(STROfflinePlaybackManagerListener l) {
        if (listeners == null) { listeners = new ArrayList<>(); }
        listeners.add(l);
    }

    /**
     * Delete all Listeners.
     */
    public void clearListener() {
        if (listeners != null) {
            listeners.clear();
        }
        listeners = null;
    }

    /**
     * Set the callback to notify the deletion option when an error occurs.
     * The data is deleted if the callback returns true.
     *
     * @param l The {@link STROfflinePlaybackManagerErrorListener}.
     */
    public void setErrorListener(STROfflinePlaybackManagerErrorListener l) {
        errorListener = l;
    }

    /**
     * Clear the callback to notify the deletion option when an error occurs.
     */
    public void clearErrorListener() {
        errorListener = null;
    }

    /**
     * Set the callback to license response listener.
     *
     * @param l The {@link STROfflinePlaybackManagerLicenseListener}.
     */
    public void setLisenceListener(STROfflinePlaybackManagerLicenseListener l) {
        licenceListener = l;
    }

    /**
     * Clear the callback to notify license response.
     */
    public void clearLicenseListener() {
        licenceListener = null;
    }

    /**
     * Get list of download information.
     *
     * @param context The instance of {@link Context}.
     * @return {@link STRDownloadStatus} list of download information
     */
    public synchronized ArrayList<STRDownloadStatus> getAllDownloadStatus(Context context) {
        try {
            return STRMediaData.getInstance().getAllDownloadStatus(context);
        } catch (Exception ex) {
            notifyExceptionListeners(getDownloadAssetId(), ex);
            return null;
        }
    }

    /**
     * Get media list of download information.
     *
     * @param context The instance of {@link Context}.
     * @return {@link STRMedia} list of downloaded media
     */
    public synchronized ArrayList<STRMedia> getAllMedia(Context context) {
        try {
            return STRMediaData.getInstance().getAllMedia(context);
        } catch (Exception ex) {
            notifyExceptionListeners(getDownloadAssetId(), ex);
            return null;
        }
    }

    /**
     * Get STRMedia with specific assetId.
     *
     * @param context The instance of {@link Context}.
     * @param assetId Specific asset ID of download media
     * @return {@link STRMedia} specific media of contents
     */
    public synchronized STRMedia getMedia(Context context, String assetId) {
        try {
            return STRMediaData.getInstance().getMedia(context, assetId);
        } catch (Exception ex) {
            notifyExceptionListeners(getDownloadAssetId(), ex);
            return null;
        }
    }

    /**
     * Get the download information of a specific assetId.
     *
     * @param context The instance of {@link Context}.
     * @param assetId Specific asset ID of download media
     * @return {@link STRDownloadStatus} download information, or null on failure
     */
    public synchronized STRDownloadStatus getDownloadStatus(Context context, String assetId) {
        try {
            return STRMediaData.getInstance().getDownloadStatus(context, assetId);
        } catch (Exception ex) {
            notifyExceptionListeners(getDownloadAssetId(), ex);
            return null;
        }
    }

    /**
     * Deletes each asset's files, then removes the DB rows in one call. True when at least one row
     * was deleted.
     */
    public boolean removeDownloadAssetIds(ArrayList<String> assetIds) {
        try {
            for (String assetId : assetIds) {
                recursiveDeleteFile(assetId);
            }
            int result = STRMediaData.getInstance().deleteAssetIds(getContext(), assetIds);
            return result != 0;
        } catch (Exception ex) {
            notifyException(ex);
            return false;
        }
    }

    /**
     * Download request of media contents information.
     * <p>
     * The request is queued and started when no other download is running.
     *
     * @param strMedia media information {@link STRMedia}
     * @param options download option {@link STRDownloadOptions}
     */
    public void requestMediaDownload(STRMedia strMedia, STRDownloadOptions options) {
        // The request is queued before its state is written as requested. A request made while a
        // task is running waits in the queue.
        mRequestQueMedias.add(Pair.create(strMedia, options));

        // Written with the current options' download path, which belongs to the running download,
        // not to this request.
        setRequestStatus(strMedia.getAssetId());

        if (mDownloadTask != null && mDownloadTask.isDownloading()) {
        } else {
            checkRequestQueMedia();
        }
    }

    /**
     * DeliveryMethod license download request
     *
     * @param strMedia media information {@link STRMedia}
     */
    public void requestLicenseDownload(STRMedia strMedia) {
        requestLicenseDownload(strMedia, 0);
    }

    /**
     * DeliveryMethod license download request
     *
     * @param strMedia media information {@link STRMedia}
     * @param endDate expires date
     */
    public void requestLicenseDownload(STRMedia strMedia, Date endDate) {
        requestLicenseDownload(strMedia, endDate.getTime());
    }

    /**
     * Request a new license.
     *
     * @param assetId target asset id
     * @param endDate expires date
     */
    public void requestLicenseDownload(String assetId, Date endDate) {
        requestRenewalLicenseDownload(assetId, endDate.getTime());
    }

    /**
     * Execute a new license request.
     *
     * @param assetId target asset id
     */
    public void requestRenewalLicenseDownload(String assetId) {
        requestRenewalLicenseDownload(assetId, 0);
    }

    /**
     * DeliveryMethod license download request
     *
     * @param strMedia media information {@link STRMedia}
     * @param endDate end date millis
     */
    public void requestLicenseDownload(STRMedia strMedia, long endDate) {

        try {
            final STRKeyData streaksKeyData = STRKeyData.getInstance();
            if (strMedia.getCurrentSource() != null) {
                STRSource source = strMedia.getCurrentSource();
                if (DeliveryMethod.MPEG_DASH.equals(source.getDeliveryMethod())) {
                    setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_REQUESTED);
                    // The license fetch runs off the main thread; the state change and listener
                    // calls in onPostExecute run on the main thread.
                    new AsyncTask<Void, Void, Exception>() {

                        @Override
                        protected Exception doInBackground(Void... params) {
                            // A null result, meaning the fetch failed, is treated as success here:
                            // nothing is stored and onSuccess is still called.
                            Map<String, byte[]> offlineKeys = getDownloadLicenseKey(source.getLicenseUrl(), source.getLicenseRequestProperties(), source.getVideoUrl(), source.getSecurityLevel(), endDate);
                            if (offlineKeys != null) {
                                try {
                                    if (getContext() != null) {
                                        streaksKeyData.update(getContext(), strMedia.getAssetId(), LicenseType.WIDEVINE, offlineKeys);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return e;
                                }
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Exception aVoid) {
                            super.onPostExecute(aVoid);
                            // With no license listener, the final state is never written and stays
                            // at license requested.
                            if (licenceListener == null) {
                                return;
                            }
                            if (aVoid != null) {
                                setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_ERROR);
                                licenceListener.onError(strMedia.getAssetId(), aVoid);
                            } else {
                                // When the media files are already downloaded, the asset is marked
                                // complete; otherwise only its license is marked complete.
                                if (isDownloadCheck(strMedia.getAssetId())) {
                                    setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_COMPLETE);
                                } else {
                                    setStatus(strMedia.getAssetId(), STRDownloadState.STATUS_LICENSE_COMPLETE);
                                }
                                licenceListener.onSuccess(strMedia.getAssetId());
                            }
                        }
                    }.execute();
                    return;
                }
            }

            // Reached when there is no current source or the source is not MPEG-DASH. The error is
            // reported with a null exception.
            if (licenceListener != null) {
                licenceListener.onError(strMedia.getAssetId(), null);
            }
        } catch (Exception e) {
            if (licenceListener != null) {
                licenceListener.onError(strMedia.getAssetId(), e);
            }
        }
    }

    /**
     * Execute a new license request.
     *
     * @param assetId target asset id
     */
    public void requestRenewalLicenseDownload(String assetId, long endDate) {
        final STRMediaData streaksMediaData = STRMediaData.getInstance();
        final STRKeyData streaksKeyData = STRKeyData.getInstance();
        try {
            STRMedia strMedia = streaksMediaData.getMedia(getContext(), assetId);
            if (strMedia != null && strMedia.getCurrentSource() != null) {
                STRSource source = strMedia.getCurrentSource();
                if (DeliveryMethod.MPEG_DASH.equals(source.getDeliveryMethod())) {
                    new AsyncTask<Void, Void, Exception>() {

                        @Override
                        protected Exception doInBackground(Void... params) {
                            try {
                                Map<String, byte[]> offlineKeys = getDownloadLicenseKey(source.getLicenseUrl(), source.getLicenseRequestProperties(), source.getVideoUrl(), source.getSecurityLevel(), endDate);
                                if (offlineKeys != null && getContext() != null) {
                                    streaksKeyData.update(getContext(), assetId, LicenseType.WIDEVINE, offlineKeys);
                                }
                            } catch (Exception e) {
                                return e;
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Exception aVoid) {
                            super.onPostExecute(aVoid);
                            if (licenceListener == null) {
                                return;
                            }
                            if (aVoid != null) {
                                licenceListener.onError(assetId, aVoid);
                            } else {
                                licenceListener.onSuccess(assetId);
                            }
                        }
                    }.execute();
                    return;
                }
            }

            if (licenceListener != null) {
                licenceListener.onError(assetId, null);
            }
        } catch (Exception e) {
            if (licenceListener != null) {
                licenceListener.onError(assetId, e);
            }
        }
    }

    /**
     * Makes the request the current one and starts its downloader. When the network rule or the
     * asset id check fails, it reports an error and moves on to the next queued request.
     */
    private void requestMediaStart(Pair<STRMedia, STRDownloadOptions> pair) {
        final STRMedia strMedia = pair.first;
        STRDownloadOptions options = pair.second;
        if (options == null) {
            // With no options given, the defaults built from the context are used.
            options = new STRDownloadOptions(getContext());
        }

        setCurrentSTRMedia(strMedia);
        setCurrentSTROptions(options);

        final String assetId = strMedia.getAssetId();

        setDownloadAssetId(assetId);

        final boolean allowsCellularDownload = options.getAllowsCellularDownload();
        // Without cellular permission, the download goes ahead only on Wi-Fi.
        if (!allowsCellularDownload && !STRUtil.isWifiConnected(getContext())) {
            notifyError(new STRDownloadException(DownloadError.ERROR_INVALID_PARAMETER, "Downloading by carrier communication is not permitted", strMedia.getAssetId()));
            checkRequestQueMedia();
            return;
        }

        boolean isAssetIdNullOrEmpty = TextUtils.isEmpty(assetId);
        if (!isAssetIdNullOrEmpty) {
            // Only HLS and MPEG-DASH get a downloader; for any other delivery method the
            // downloader stays null and the task fails when it starts.
            DeliveryMethod deliveryMethod = mCurrentMedia.getCurrentSource().getDeliveryMethod();
            StreaksDownloader downloader = null;

            List<STRStreamKey> streamKeys = options.getStreamKeys();
            if (DeliveryMethod.HLS.equals(deliveryMethod)) {
                STRHlsSegmentDownloader.TrackSelectParamsBuilder trackSelectParamsBuilder = new STRHlsSegmentDownloader.TrackSelectParamsBuilder(getContext());
                // Each limit is applied only when it is positive, so zero or a negative value
                // means no limit.
                if (options.getRequestedBitrate() > 0) {
                    trackSelectParamsBuilder.maxVideoBitrate(options.getRequestedBitrate());
                }

                if (options.getAudioMaxChannelCount() > 0) {
                    trackSelectParamsBuilder.maxAudioChannelCount(options.getAudioMaxChannelCount());
                }

                if (options.getAudioMaxBitrate() > 0) {
                    trackSelectParamsBuilder.maxAudioBitrate(options.getAudioMaxBitrate());
                }

                if (options.getMaxVideoWidth() > 0 && options.getMaxVideoHeight() > 0) {
                    trackSelectParamsBuilder.maxVideoSize(options.getMaxVideoWidth(), options.getMaxVideoHeight());
                }

                if (options.getMinVideoWidth() > 0 && options.getMinVideoHeight() > 0) {
                    trackSelectParamsBuilder.minVideoSize(options.getMinVideoWidth(), options.getMinVideoHeight());
                }

                if (!TextUtils.isEmpty(options.getPreferredAudioLanguage())) {
                    trackSelectParamsBuilder.preferredAudioLanguage(options.getPreferredAudioLanguage());
                }

                if (!TextUtils.isEmpty(options.getPreferredTextLanguage())) {
                    trackSelectParamsBuilder.preferredTextLanguage(options.getPreferredTextLanguage());
                }

                downloader = new STRHlsDownloader(Uri.parse(strMedia.getCurrentSource().getVideoUrl())
                        , getContext().getApplicationContext()
                        , sUserAgent
                        , streamKeys == null ? null : STRUtil.convertStreamKeysRev(streamKeys)
                        , trackSelectParamsBuilder.build());
            } else if (DeliveryMethod.MPEG_DASH.equals(deliveryMethod)) {
                DashSkipOption dashSkipOption = options.getSkipOption();
                // A skip option in the request takes priority over the manager-wide default.
                if (dashSkipOption == null) {
                    dashSkipOption = mDashSkipOption;
                }
                downloader = new STRDashDownloader(getContext().getApplicationContext(), sUserAgent, Uri.parse(strMedia.getCurrentSource().getVideoUrl()), options.getRequestedBitrate(), dashSkipOption);
            }
            mDownloadTask = new StreaksDownloadAsyncTask<>(strMedia, downloader);
            mDownloadTask.execute();
            notifyRequested(assetId);
        } else {
            // The error carries an empty asset id, so the delete path in notifyError acts on an
            // empty id.
            notifyError(new STRDownloadException(DownloadError.ERROR_INVALID_PARAMETER, "Download Asset Id is null or empty", ""));
            checkRequestQueMedia();
        }
    }

    /**
     * Starts the next queued request only when no task exists or the current one is no longer
     * downloading. onAllComplete fires once each time the queue drains, guarded by
     * isAllOnComplete.
     */
    private synchronized void checkRequestQueMedia() {
        // Requests are taken in FIFO order.
        if ((mDownloadTask == null) || (mDownloadTask != null && !mDownloadTask.isDownloading())) {
            if (mRequestQueMedias.size() != 0) {
                isAllOnComplete = false;
                requestMediaStart(mRequestQueMedias.remove(0));
            } else if (!isAllOnComplete) {
                isAllOnComplete = true;
                setCurrentSTRMedia(null);
                setCurrentSTROptions(null);
                notifyAllComplete();
            }
        }
    }

    /**
     * Return the download directory of a specific assetId, creating it if needed.
     *
     * @param assetId Asset ID of a specific media content
     * @return a specific path including assetId in the full path + subsequent Directory
     */
    public String getPath(String assetId) {
        // Creates the directory as a side effect. The base path depends on the current options, so
        // it can differ from the one in use when the asset was downloaded.
        String path = getBaseFilePath() + "/" + assetId + "/";
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return path;
    }

    /**
     * Return the download directory of the current assetId, creating it if needed.
     *
     * @return a specific path including assetId in the full path + subsequent Directory
     */
    public String getPath() {
        return getPath(getDownloadAssetId());
    }

    /**
     * Returns the path of the original file where its downloaded contents will be downloaded.
     * @return the base file path
     */
    public String getBaseFilePath() {
        if (TextUtils.isEmpty(getCurrentOptionDownloadPath())) {
            return getContext().getFilesDir() + "/STRMovieFileDir";
        } else {
            return getCurrentOptionDownloadPath() + "/STRMovieFileDir";
        }
    }

    /**
     * Recursively delete the file information of a specific assetId.<br>
     * Does <b>not</b> delete download information in the DB.
     *
     * @param assetId Asset ID of a specific media content
     */
    public void recursiveDeleteFile(String assetId) {
        // The path stored in the DB for this asset is preferred, so the files are removed from
        // where they were actually written, even after the current options change.
        String validPath = STRMediaData.getInstance().getDownloadPath(getContext(), assetId);
        if (!TextUtils.isEmpty(validPath)) {
            STRUtil.recursiveDeleteFile(new File(validPath + "/STRMovieFileDir/" + assetId));
        } else {
            String path = getPath(assetId);
            STRUtil.recursiveDeleteFile(new File(path));
        }
    }

    /**
     * Initialize and reset each parameter.
     */
    public void release() {
        clearListener();
        clearErrorListener();
        clearLicenseListener();
        // Cancelling runs before the context is cleared, because setCancelData uses it for DB
        // access. Listeners are cleared first, so no callbacks fire during the release.
        cancelAll();
        setDownloadAssetId(null);
        mDownloadTask = null;
        mCurrentDownloadOptions = null;
        mCurrentMedia = null;
        sContext = null;
        sUserAgent = null;
        STRMediaData.closeSqLiteDatabase();
    }

    /**
     * Delete the downloaded files and the download information from the DB.
     *
     * @param assetId the asset id
     * @return true if successfully deleted from the database
     */
    public boolean removeDownloadAssetId(String assetId) {
        try {
            final STRMediaData streaksMediaData = STRMediaData.getInstance();
            recursiveDeleteFile(assetId);
            int result = streaksMediaData.delete(getContext(), assetId);
            return result != 0;
        } catch (Exception e) {
            notifyExceptionListeners(assetId, e);
            return false;
        }
    }

    /**
     * Passes the exception to the listeners without changing any stored data.
     */
    private void notifyExceptionListeners(String assetId, Exception e) {
        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            while (i < listeners.size()) {
                listeners.get(i).onException(assetId, e);
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * Delete listener.
     * @param listener The listener to remove.
     */
    public void removeListener(STROfflinePlaybackManagerListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Check whether the download file of a specific assetId exists.
     *
     * @param assetId Asset ID of a specific media content
     * @return true if the download file exists
     */
    public boolean isDownloadCheck(String assetId) {
        return STRMediaData.getInstance().checkDownloadFile(sContext, assetId);
    }

    /**
     * Cancel downloading contents.
     *
     * @param assetId - Asset ID of a specific media content
     */
    public void cancelAssetDownload(String assetId) {
        cancelAssetIdRequest(assetId, true);
    }

    /**
     * Suspend download contents.
     *
     * @param assetId Asset ID of a specific media content
     */
    public void pauseAssetDownload(String assetId) {
        cancelAssetIdRequest(assetId, false);
    }

    /**
     * Removes every queued request for the asset, then stops the running task if it is that asset.
     * Cancel deletes or marks the data according to the error listener; pause marks it suspended.
     */
    private void cancelAssetIdRequest(String assetId, boolean isDeleteData) {
        // Search in Queue first
        Iterator<Pair<STRMedia, STRDownloadOptions>> iterator = mRequestQueMedias.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().first.getAssetId(), assetId)) {
                if (isDeleteData) {
                    setCancelData(assetId);
                } else {
                    setPauseStatus(assetId);
                }
                iterator.remove();
            }
        }

        // Check currently downloading state
        if (mDownloadTask != null && mDownloadTask.isDownloading()) {
            final STRMedia strMedia = mDownloadTask.getDownloadingStrMedia();
            if (strMedia != null && TextUtils.equals(strMedia.getAssetId(), assetId)) {
                // The flag is cleared before the status update, so a late progress callback cannot
                // overwrite the cancel or pause state.
                mDownloadTask.setdownloading(false);

                if (isDeleteData) {
                    setCancelData(assetId);
                    mDownloadTask.downloadCancel();
                } else {
                    setPauseStatus(assetId);
                    mDownloadTask.downloadCancel();
                }
            }
        }
    }

    /**
     * Cancel all requested and running downloads.
     */
    public void cancelAll() {
        // Search in Queue first
        for (int i = 0; i < mRequestQueMedias.size(); i++) {
            String assetId = mRequestQueMedias.get(i).first.getAssetId();
            setCancelData(assetId);
        }

        mRequestQueMedias.clear();

        // The task's flag is cleared even when it has no media, so a finished task cannot block
        // the queue.
        if (mDownloadTask != null) {
            final boolean wasDownloading = mDownloadTask.isDownloading();
            mDownloadTask.setdownloading(false);
            final STRMedia strMedia = mDownloadTask.getDownloadingStrMedia();
            if (strMedia != null) {
                if (wasDownloading) {
                    String assetId = strMedia.getAssetId();
                    setCancelData(assetId);
                }
                mDownloadTask.downloadCancel();
            }
        }
    }

    /**
     * Resume download
     *
     * @param assetId Asset ID of a specific media content
     * @param options download option {@link STRDownloadOptions}
     */
    public void resumeAssetDownload(String assetId, STRDownloadOptions options) {

        try {
            final STRMediaData streaksMediaData = STRMediaData.getInstance();
            STRMedia strMedia = streaksMediaData.getMedia(getContext(), assetId);
            STRDownloadStatus status = streaksMediaData.getDownloadStatus(getContext(), assetId);

            // Only suspended or cancelled assets are queued again; an asset in any other state, or
            // one missing from the DB, is ignored silently.
            if (strMedia != null && status != null && (status.getDownloadState() == STRDownloadState.STATUS_SUSPEND
                    || status.getDownloadState() == STRDownloadState.STATUS_CANCEL)) {

                requestMediaDownload(strMedia, options);
            }
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * Return whether the data should be deleted for the given error.
     *
     * @param exception STRDownloadException of the error
     * @return true if the data should be deleted; true when no error listener is set
     */
    private boolean getIsErrorDelete(STRDownloadException exception) {
        // With no error listener, data is always deleted on error or cancel.
        if (errorListener == null) {
            return true;
        } else {
            return errorListener.onDownloadError(exception);
        }
    }

    /**
     * Library download callback interface
     */
    public interface STROfflinePlaybackManagerListener {
        void onRequested(String assetId);

        void onProgress(String assetId, STRDownloadStatus strDownloadStatus);

        void onComplete(String assetId);

        void onError(STRDownloadException exception);

        void onException(String assetId, Exception exception);

        void onAllComplete();
    }

    /**
     * STROfflinePlaybackManager callback interface via setErrorListener().
     */
    public interface STROfflinePlaybackManagerErrorListener {
        /**
         * Error Callback
         *
         * @return Error Data Delete Options
         */
        boolean onDownloadError(STRDownloadException exception);
    }

    /**
     * {@link STROfflinePlaybackManagerListener} event invoke method
     *
     * @param assetId Asset ID of a specific media content
     */
    private void notifyComplete(String assetId) {
        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            // The loop reads the size again on each pass and stops when a callback runs
            // clearListener, so listeners may remove themselves during dispatch.
            while (i < listeners.size()) {
                listeners.get(i).onComplete(assetId);
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * {@link STROfflinePlaybackManagerListener} event invoke method
     *
     * @param assetId Asset ID of a specific media content
     * @param status DownloadStatus {@link STRDownloadStatus} Instance
     */
    private void notifyProgress(String assetId, STRDownloadStatus status) {
        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            while (i < listeners.size()) {
                listeners.get(i).onProgress(assetId, status);
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * {@link STROfflinePlaybackManagerListener} event invoke method
     *
     * @param assetId Asset ID of a specific media content
     */
    private void notifyRequested(String assetId) {
        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            while (i < listeners.size()) {
                listeners.get(i).onRequested(assetId);
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * The data is deleted or marked as error before listeners hear of it. When the delete removes
     * no row, the listeners are not notified at all.
     */
    private synchronized void notifyError(STRDownloadException e) {
        if (getIsErrorDelete(e)) {
            // In this case, delete the data from the DB
            if (!removeDownloadAssetId(e.getAssetId())) {
                return;
            }
        } else {
            // In this case, change the state to error
            setErrorStatus(getDownloadAssetId());
        }

        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            while (i < listeners.size()) {
                listeners.get(i).onError(e);
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    private synchronized void notifyException(Exception e) {
        // Applies to the current download asset. When no asset is current, the delete step fails
        // and the listeners are not called.
        if (getIsErrorDelete(new STRDownloadException(e.getMessage(), e))) {
            // In this case, delete the data from the DB
            if (!removeDownloadAssetId(getDownloadAssetId())) {
                return;
            }
        } else {
            // In this case, change the state to error
            setErrorStatus(getDownloadAssetId());
        }

        notifyExceptionListeners(getDownloadAssetId(), e);
    }

    /**
     * {@link STROfflinePlaybackManagerListener} event invoke method
     */
    private void notifyAllComplete() {
        if (listeners != null && !listeners.isEmpty()) {
            int i = 0;
            while (i < listeners.size()) {
                listeners.get(i).onAllComplete();
                if (listeners == null) {
                    break;
                }
                i++;
            }
        }
    }

    /**
     * setRequestStatus
     *
     * <p>
     * Update download information and status in the DB with the assetId.<br>
     * Change the status on Requested.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setRequestStatus(String assetId) {
        try {
            STRDownloadStatus downloadStatus = new STRDownloadStatus();
            downloadStatus.setDownloadState(STRDownloadState.STATUS_REQUESTED);
            downloadStatus.setDownloadAssetId(assetId);
            // -1 for the size and rental duration means those fields are not set by this
            // state-only update.
            STRMediaData.update(getContext(), assetId, null, null, downloadStatus, -1, -1, getCurrentOptionDownloadPath());
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * setCancelData
     *
     * <p>
     * Delete the data of the assetId, or change its status on Cancel,
     * depending on the error listener.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setCancelData(String assetId) {
        // Cancel uses the same listener decision as an error: when no error listener is set, the
        // cancelled asset's data is deleted.
        if (getIsErrorDelete(new STRDownloadException(DownloadError.ERROR_DOWNLOAD_FAILURE, "On cancelAssetIdRequest", assetId))) {
            // In this case, delete the data from the DB
            removeDownloadAssetId(assetId);
        } else {
            // In this case, change the state to cancel
            setCancelStatus(assetId);
        }
    }

    /**
     * setCancelStatus
     *
     * <p>
     * Update download information and status in the DB with the assetId.<br>
     * Change the status on Cancel.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setCancelStatus(String assetId) {
        try {
            final STRMediaData streaksMediaData = STRMediaData.getInstance();
            STRDownloadStatus downloadStatus = streaksMediaData.getDownloadStatus(getContext(), assetId);
            if (downloadStatus != null) {
                setLoadingTaskFlag(assetId);
                downloadStatus.setDownloadState(STRDownloadState.STATUS_CANCEL);
                downloadStatus.setDownloadAssetId(assetId);
                streaksMediaData.update(getContext(), assetId, null, null, downloadStatus, -1, -1, getCurrentOptionDownloadPath());
            }
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * setPauseStatus
     *
     * <p>
     * Update download information and status in the DB with the assetId.<br>
     * Change the status on Suspend.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setPauseStatus(String assetId) {
        try {
            setLoadingTaskFlag(assetId);
            final STRMediaData streaksMediaData = STRMediaData.getInstance();
            STRDownloadStatus downloadStatus = streaksMediaData.getDownloadStatus(getContext(), assetId);
            if (downloadStatus != null) {
                setLoadingTaskFlag(assetId);
                downloadStatus.setDownloadState(STRDownloadState.STATUS_SUSPEND);
                downloadStatus.setDownloadAssetId(assetId);
                streaksMediaData.update(getContext(), assetId, null, null, downloadStatus, -1, -1, getCurrentOptionDownloadPath());
            }
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * setErrorStatus
     *
     * <p>
     * Update the data in the DB with the assetId.<br>
     * Change the status on STATUS_ERROR.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setErrorStatus(String assetId) {
        try {
            final STRMediaData streaksMediaData = STRMediaData.getInstance();
            STRDownloadStatus downloadStatus = streaksMediaData.getDownloadStatus(getContext(), assetId);
            if (downloadStatus != null) {
                setLoadingTaskFlag(assetId);
                downloadStatus.setDownloadState(STRDownloadState.STATUS_ERROR);
                downloadStatus.setDownloadAssetId(assetId);
                streaksMediaData.update(getContext(), assetId, null, null, downloadStatus, -1, -1, getCurrentOptionDownloadPath());
            }
        } catch (Exception e) {
            notifyExceptionListeners(assetId, e);
        }
    }

    /**
     * Clears the running task's flag only when the task is running this asset, so its progress
     * callback stops writing state for it.
     */
    private void setLoadingTaskFlag(String assetId) {
        if (mDownloadTask != null && mDownloadTask.getDownloadingStrMedia() != null && mDownloadTask.isDownloading() && TextUtils.equals(mDownloadTask.getDownloadingStrMedia().getAssetId(), assetId)) {
            mDownloadTask.setdownloading(false);
        }
    }

    /**
     * Get the estimated download size of a specific content.
     *
     * @param assetId Asset ID of a specific media content
     * @return estimated download size
     */
    public long getEstimateDownloadSize(Context context, String assetId) {
        return STRMediaData.getInstance().getEstimateDownloadSize(context, assetId);
    }

    /**
     * Update the status on SetStatus.
     *
     * @param assetId Asset ID of a specific media content
     */
    private void setStatus(String assetId, STRDownloadState status) {
        try {
            STRDownloadStatus downloadStatus = new STRDownloadStatus();
            downloadStatus.setDownloadState(status);
            downloadStatus.setDownloadAssetId(assetId);
            // A null path is passed here, unlike the other state updates, which pass the current
            // options' path.
            STRMediaData.update(getContext(), assetId, null, null, downloadStatus, -1, -1, null);
        } catch (Exception e) {
            notifyException(e);
        }
    }

    /**
     * STROfflinePlaybackManager callback interface via setLisenceListener().
     */
    public interface STROfflinePlaybackManagerLicenseListener {
        void onError(String assetId, Exception error);

        void onSuccess(String assetId);
    }

    /**
     * Must be called before any download or DB work; the user agent is derived from the context
     * here.
     */
    public static void setContext(Context context) {
        sContext = context;
        sUserAgent = STRUtil.getPlayerUserAgent(sContext);
    }

    /**
     * Fetches offline license keys for every format in the first period of the DASH manifest,
     * keyed by the hash code of each format's DRM init data. Returns null when any step throws, so
     * one failing format discards the keys already fetched for the others.
     */
    private Map<String, byte[]> getDownloadLicenseKey(final String licenseServerUrl, Map<String, String> requestProperties, final String videoUrl, final int securityLevel, long endDate) {
        Map<String, byte[]> offlineKeys = null;
        OfflineLicenseHelper drmSession = null;
        try {
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory().setUserAgent(sUserAgent);

            Map<String, String> keyRequestProperties = new HashMap<>(2);
            try {
                JSONObject profile = new JSONObject();
                // An endDate of zero or less asks for a purchase profile with no expiry; the
                // one-argument request methods pass 0 to get this.
                if (endDate <= 0) {
                    profile.put("profile", new JSONObject().put("purchase", new JSONObject()));
                } else {
                    long currentTime = new Date().getTime();
                    // Duration left until expiry, in milliseconds. For example, an endDate one
                    // hour past now gives 3600000. A past endDate gives a negative value, which is
                    // sent unchanged.
                    long playDuration = endDate - currentTime;

                    // The pattern writes a literal 'Z' but the formatter uses the device's default
                    // time zone, so the time text is local time, not UTC, unless the default zone
                    // is UTC.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    Date expirationDate = new Date(endDate);

                    JSONObject play = new JSONObject();
                    play.put("absoluteExpiration", df.format(expirationDate));
                    play.put("playDuration", playDuration);
                    profile.put("profile", new JSONObject().put("rental", play));
                }
                // The profile JSON travels Base64-encoded in a request header; NO_WRAP keeps it on
                // one line, since a line break is not allowed inside a header value.
                final String playBackBase64 = Base64.encodeToString(profile.toString().getBytes(), Base64.NO_WRAP);
                keyRequestProperties.put("x-streaks-lic-config", playBackBase64);
                keyRequestProperties.put("x-streaks-offline-license", String.valueOf(true));

                // Caller properties are added last, so they override the two headers above when
                // the names match.
                if (requestProperties != null && !requestProperties.isEmpty()) {
                    keyRequestProperties.putAll(requestProperties);
                }

                // Only reached when the JSON building succeeds; on a JSONException the factory
                // sends no extra headers at all, including the caller's properties.
                dataSourceFactory.setDefaultRequestProperties(keyRequestProperties);
            } catch (JSONException e) {
                // Request properties are left unset
            }

            drmSession = OfflineLicenseHelper.newWidevineInstance(licenseServerUrl, dataSourceFactory, new DrmSessionEventListener.EventDispatcher() {
            });

            final DefaultHttpDataSource dataSource = new DefaultHttpDataSource.Factory().setUserAgent(sUserAgent).createDataSource();

            // Only period 0 of the manifest is read, so keys for formats in later periods are not
            // fetched; stock DashUtil gives one format with DRM init data per period.
            List<?> streaksFormatList = Collections.singletonList(DashUtil.loadFormatWithDrmInitData(dataSource, DashUtil.loadManifest(dataSource, Uri.parse(videoUrl)).getPeriod(0)));

            offlineKeys = new HashMap<>();
            for (int i = 0; i < streaksFormatList.size(); i++) {
                Format format = (Format) streaksFormatList.get(i);
                byte[] key;
                // -1 means no security level was chosen; stock OfflineLicenseHelper takes no
                // security level, so the session's default is used either way.
                if (securityLevel != -1) {
                    key = drmSession.downloadLicense(format);
                } else {
                    key = drmSession.downloadLicense(format);
                }
                // Duplicate init data gives the same key, so a later format replaces an earlier
                // one's entry.
                offlineKeys.put(String.valueOf(format.drmInitData.hashCode()), key);
            }

        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
            return null;
        } finally {
            // The DRM session is released on every path, including the failure path that returns
            // null.
            if (drmSession != null) drmSession.release();
        }
        return offlineKeys;
    }
}
