/*
 * Passes provisioning and key requests unchanged to an ExoPlayer HttpMediaDrmCallback built from
 * the license URI and the data source factory, so both kinds of request go over that factory's
 * HTTP connections.
 */
package jp.melrovio.streaksplayer.drm;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.util.UUID;

/**
 * License requests of offline playback: sent to the license URL (with the project id) over the
 * given data source factory.
 */
public class StreaksDrmCallback implements MediaDrmCallback {

    private final HttpMediaDrmCallback callback;

    public StreaksDrmCallback(HttpDataSource.Factory dataSourceFactory, String licenseUri) {
        // The license URI is fixed here; HttpMediaDrmCallback uses it for a key request that
        // carries no license URL of its own.
        callback = new HttpMediaDrmCallback(licenseUri, dataSourceFactory);
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return callback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        return callback.executeKeyRequest(uuid, request);
    }
}
