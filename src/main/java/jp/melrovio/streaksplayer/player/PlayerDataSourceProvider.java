/*
 * Builds ExoPlayer data-source and media-source factories whose HTTP settings (user agent, connect
 * and read timeouts, cross-protocol redirects) come from the PlaybackParams the adapter returns at
 * build time. buildDefaultDataSourceFactory wraps an HTTP factory in a DefaultDataSource.Factory,
 * which handles non-HTTP URIs itself. createAdMediaSourceFactory returns a MediaSource.Factory
 * that picks a DASH, SmoothStreaming, HLS or progressive factory from the item's URI and MIME
 * type. Each of those is backed by a newly built HTTP factory and gets the DRM provider and
 * load-error policy only when they were set.
 */
package jp.melrovio.streaksplayer.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2.drm.DrmSessionManagerProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.MediaItem;

public class PlayerDataSourceProvider {
    private final String userAgent;
    private final Context context;
    /**
     * Queried on every build, so PlaybackParams changes apply to factories built afterwards.
     */
    private final PlaybackParamAdapter playbackParamAdapter;

    public PlayerDataSourceProvider(String userAgent, Context context,
                                    PlaybackParamAdapter playbackParamAdapter) {
        this.userAgent = userAgent;
        this.context = context;
        this.playbackParamAdapter = playbackParamAdapter;
    }

    /**
     * Both branches yield a factory with the same timeouts and redirect setting. Only when the
     * flag is true and userAgent is non-empty does the argument replace the constructor's user
     * agent; a null or empty argument keeps the constructor's.
     */
    public DefaultDataSource.Factory buildDefaultDataSourceFactory(boolean enebleDefaultHttpDataSource, String userAgent) {
        HttpDataSource.Factory dataSourceFactory = buildHttpDataSourceFactory();
        if (enebleDefaultHttpDataSource && !TextUtils.isEmpty(userAgent)) {
            dataSourceFactory = buildDefaultHttpDataSourceFactory().setUserAgent(userAgent);
        }
        DefaultDataSource.Factory factory = new DefaultDataSource.Factory(context, dataSourceFactory);
        return factory;
    }

    public DefaultHttpDataSource.Factory buildDefaultHttpDataSourceFactory() {
        // Read here rather than cached, so each factory reflects the current params.
        PlaybackParams playbackParams = playbackParamAdapter.getPlaybackParams();
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        return factory
            .setUserAgent(userAgent)
            .setConnectTimeoutMs(playbackParams.connectTimeoutMillis)
            .setReadTimeoutMs(playbackParams.readTimeoutMillis)
            .setAllowCrossProtocolRedirects(playbackParams.allowCrossProtocolRedirects);
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return buildDefaultHttpDataSourceFactory();
    }

    public MediaSource.Factory createAdMediaSourceFactory() {
        return new MediaSource.Factory() {
            private DrmSessionManagerProvider drmSessionManagerProvider;
            private LoadErrorHandlingPolicy loadErrorHandlingPolicy;


            @Override
            public MediaSource createMediaSource(MediaItem mediaItem) {
                // Throws when the item has no local configuration, since the URI is needed below.
                Assertions.checkNotNull(mediaItem.localConfiguration);

                // Uses ExoPlayer's content-type constants: 0 DASH, 1 SmoothStreaming, 2 HLS, 4
                // other. For example, a URI ending in .m3u8 infers 2 and gets an HLS factory.
                int contentType = Util.inferContentTypeForUriAndMimeType(mediaItem.localConfiguration.uri, mediaItem.localConfiguration.mimeType);
                MediaSource.Factory factory;

                switch (contentType) {
                    case 1: // SmoothStreaming
                        factory = new SsMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 0: // DASH
                        factory = new com.google.android.exoplayer2.source.dash.DashMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 2: // HLS
                        factory = new com.google.android.exoplayer2.source.hls.HlsMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    case 4: // other (progressive)
                        factory = new ProgressiveMediaSource.Factory(buildHttpDataSourceFactory());
                        break;
                    // Any other inferred type, such as 3, throws instead of returning a source.
                    default:
                        throw new IllegalStateException("サポート対象外 type: " + contentType);
                }
                // When unset, the chosen factory keeps its own default DRM provider and load-error
                // policy.
                if (this.drmSessionManagerProvider != null) {
                    factory.setDrmSessionManagerProvider(drmSessionManagerProvider);
                }
                if (this.loadErrorHandlingPolicy != null) {
                    factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy);
                }
                return factory.createMediaSource(mediaItem);
            }

            @Override
            public int[] getSupportedTypes() {
                // DASH, HLS and other (progressive)
                return new int[]{
                        0,
                        2,
                        4};
            }

            @Override
            public MediaSource.Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider) {
                // Only stored; it takes effect on sources created by later createMediaSource
                // calls.
                this.drmSessionManagerProvider = drmSessionManagerProvider;
                return this;
            }

            @Override
            public MediaSource.Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy) {
                this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
                return this;
            }
        };
    }

    /**
     * Lets the provider read the current PlaybackParams at build time.
     */
    public interface PlaybackParamAdapter {
        PlaybackParams getPlaybackParams();
    }
}
