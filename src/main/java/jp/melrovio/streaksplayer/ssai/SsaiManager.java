/*
 * Works out, for a media's current source, whether server-side ad information must be fetched, and
 * reports the outcome through one Listener. load first throws away any earlier fetcher. It then
 * takes one of three paths: report failure, build an ad-info URL locally when the video URL
 * already carries a session query, or start a session request through SsaiSessionFetcher. The
 * fetcher's reply arrives in apiCallback, which relies on the media and source fields that load
 * and requestSession stored. release detaches the callback and drops the listener.
 */
package jp.melrovio.streaksplayer.ssai;

import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

import jp.melrovio.streaksplayer.model.STRMedia;
import jp.melrovio.streaksplayer.model.STRSource;
import jp.melrovio.streaksplayer.ssai.api.session.SsaiSessionResponse;
import jp.melrovio.streaksplayer.streaks_api.SsaiSessionFetcher;
import jp.melrovio.streaksplayer.streaks_api.callbacks.StreaksApiCallback;
import jp.melrovio.streaksplayer.streaks_api.settings.ContentSettings;

public class SsaiManager {

    /**
     * Reported as the code on every failure and when the ad-info URL is built locally, since only
     * a session response supplies an expiry.
     */
    private final static int DEFAULT_CODE = -1;

    public interface Listener {
        /**
         * 広告情報の取得結果を通知するコールバック
         * @param code セッションの有効期限(expires_in)、取得できない場合は-1
         */
        void onAdInfoResult(STRMedia media, String trackingUrl, int code);
    }

    /**
     * While null, notifyListener drops every result without error.
     */
    private Listener listener;
    /**
     * A null value makes buildAdInfoUrl fall back to its built-in host; it is also handed to
     * ContentSettings unchanged.
     */
    private String baseUrl;
    private String userAgent;
    private String streaksClient;
    private SsaiSessionFetcher streaksApiClient;
    /**
     * Set by load; apiCallback reports failure if this or source is still null when a reply
     * arrives.
     */
    private STRMedia media;
    /**
     * Assigned only in requestSession, so it stays null on the local-URL path.
     */
    private STRSource source;

    // STREAKS APIのコールバック
    private final StreaksApiCallback.ListCallback apiCallback = new StreaksApiCallback.ListCallback() {
        @Override
        public void onResult(List result) {
            // Only the first session in the list is used; an empty list is treated the same as a
            // failure.
            if (!result.isEmpty() && source != null && media != null) {
                SsaiSessionResponse ssaiSessionResponse = (SsaiSessionResponse) result.get(0);
                // The query is appended to the source before the listener runs, so the listener is
                // called after the source has already changed.
                source.appendQueryParameter(ssaiSessionResponse.query);
                notifyListener(media, ssaiSessionResponse.trackingUrl, ssaiSessionResponse.expiresIn);
                // Detaching after a result stops this fetcher from calling back into the manager
                // again.
                streaksApiClient.removeCallback(this);
            } else {
                notifyListener(null, null, DEFAULT_CODE);
            }

        }

        @Override
        public void onGetModelFailed(Exception e) {
            notifyListener(null, null, DEFAULT_CODE);
            streaksApiClient.removeCallback(this);
        }
    };

    public void setListener( Listener listener ) {
        this.listener = listener;
    }

    /**
     * 指定されたメディアのsourceでSSAIトラッキングが有効な場合のみ広告情報を取得する。
     */
    public void load( STRMedia media, String projectId, String baseUrl, String streaksClient) {
        // Throws from the ExoPlayer Assertions helper before any field is touched, so a null media
        // leaves the previous state intact.
        com.google.android.exoplayer2.util.Assertions.checkNotNull(media);

        // apiCallback reads media and source, which are about to be overwritten, so the fetcher
        // from an earlier load is detached and destroyed first.
        if (this.streaksApiClient != null) {
            this.streaksApiClient.removeCallback(this.apiCallback);
            this.streaksApiClient.destroy();
            this.streaksApiClient = null;
        }

        this.baseUrl = baseUrl;
        this.streaksClient = streaksClient;
        this.media = media;

        final STRSource currentSource = media.getCurrentSource();
        if (currentSource == null) {
            notifyListener(null, null, DEFAULT_CODE);
            return;
        }

        // Tracking disabled gives (null, null, -1); tracking with no session query starts a
        // request; tracking with e.g. "?session=abc" gives (media, local URL, -1).
        if(currentSource.isSsaiTrackingEnabled()) {
            if(needsSessionRequest(currentSource)){
                requestSession( media );
            } else {
                notifyListener(media, buildAdInfoUrl(media), DEFAULT_CODE);
            }
        } else {
            notifyListener(null, null, DEFAULT_CODE);
        }
    }

    /**
     * Example: with a null baseUrl, project "p1", media "m1" and video URL "v.m3u8?session=abc",
     * the result is the default host followed by
     * "/projects/p1/medias/m1/ssai/ad_info?session=abc".
     */
    private String buildAdInfoUrl(STRMedia strMedia) {
        String url = this.baseUrl;
        if (url == null) {
            url = "https://ssai.api.streaks.jp/v1";
        }

        final Uri parse = Uri.parse(url);
        final Uri.Builder builder = parse.buildUpon()
                .appendPath("projects")
                .appendPath(strMedia.getProjectId())
                .appendPath("medias")
                .appendPath(strMedia.getId())
                .appendPath("ssai")
                .appendPath("ad_info");

        STRSource currentSource = strMedia.getCurrentSource();
        if (currentSource != null) {
            // Copies the video URL's query still encoded, replacing any query that the base URL
            // had.
            builder.encodedQuery(Uri.parse(currentSource.getVideoUrl()).getEncodedQuery());
        }
        return builder.toString();
    }

    /**
     * The manager can be loaded again afterwards, but results are dropped until setListener is
     * called.
     */
    public void release() {
        if (this.streaksApiClient != null) {
            this.streaksApiClient.removeCallback(this.apiCallback);
            this.streaksApiClient.destroy();
            this.streaksApiClient = null;
        }
        listener = null;
    }

    private void requestSession(STRMedia media ) {
        final STRSource currentSource = media.getCurrentSource();

        if(currentSource == null){
            notifyListener(null, null, DEFAULT_CODE);
            return;
        }

        this.source = currentSource;

        String customTag = "";
        if (!TextUtils.isEmpty(currentSource.getVideoUrl())) {
            Uri uri = Uri.parse(currentSource.getVideoUrl());
            // Android returns null here when the URL has no "token" parameter, so customTag is
            // then null rather than empty.
            customTag = uri.getQueryParameter("token");
        }

        // Each request creates a new client. A client left over from an earlier load is
        // destroyed in load.
        this.streaksApiClient = new SsaiSessionFetcher();
        // The callback is attached before start, so whatever the fetcher reports goes to
        // apiCallback.
        this.streaksApiClient.addCallback(this.apiCallback);

        // The source id travels as customData and the media's ad fields as extras.
        final ContentSettings contentSettings = new ContentSettings.ContentBuilder(null)
                .baseUrl(this.baseUrl)
                .streaksClient(this.streaksClient)
                .projectId(media.getProjectId())
                .mediaId(media.getId())
                .extras(media.getAdFields())
                .customData(currentSource.getSourceId())
                .customTag( customTag )
                .userAgent(this.userAgent)
                .build();
        // The -1 is passed through to SsaiSessionFetcher unchanged.
        this.streaksApiClient.start(contentSettings, -1);
    }

    /*
     * sessionクエリを持っているかで判定
     */
    public static boolean needsSessionRequest(STRSource source) {
        // Returns false when there is no source or URL. It returns true only when "session" is
        // absent or empty: "…?session=" gives true and "…?session=abc" gives false.
        if (source == null) return false;
        String sourceUri = source.getVideoUrl();
        if (TextUtils.isEmpty(sourceUri)) return false;
        Uri uri = Uri.parse(sourceUri);

        String sessionQuery = uri.getQueryParameter("session");

        return TextUtils.isEmpty(sessionQuery);
    }

    private void notifyListener(STRMedia media, String trackingUri, int code) {
        if (listener == null) {
            return;
        }
        listener.onAdInfoResult(media, trackingUri, code);
    }

}
