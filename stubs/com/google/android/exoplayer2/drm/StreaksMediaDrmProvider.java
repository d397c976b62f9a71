// Stand-in for the player SDK's ExoPlayer fork, whose DRM session manager took a Widevine security level (1 or 3): a provider setting it on each FrameworkMediaDrm.
package com.google.android.exoplayer2.drm;

import com.google.android.exoplayer2.C;

import java.util.UUID;

public final class StreaksMediaDrmProvider implements ExoMediaDrm.Provider {

    private final int securityLevel;

    /** @param securityLevel 1 (L1) or 3 (L3); other values leave the device default. */
    public StreaksMediaDrmProvider(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Override
    public ExoMediaDrm acquireExoMediaDrm(UUID uuid) {
        ExoMediaDrm mediaDrm = FrameworkMediaDrm.DEFAULT_PROVIDER.acquireExoMediaDrm(uuid);
        if ((securityLevel == 1 || securityLevel == 3) && C.WIDEVINE_UUID.equals(uuid)) {
            mediaDrm.setPropertyString("securityLevel", "L" + securityLevel);
        }
        return mediaDrm;
    }
}
