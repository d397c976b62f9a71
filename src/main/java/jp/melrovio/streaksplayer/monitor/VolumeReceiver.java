/*
 * Forwards each volume change broadcast to the one listener given at construction. It passes the
 * stream type and the new volume, both read from the intent's extras.
 */
package jp.melrovio.streaksplayer.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes on the system's volume change broadcasts (android.media.VOLUME_CHANGED_ACTION).
 */
class VolumeReceiver extends BroadcastReceiver {

    interface Listener {
        void onVolumeChanged(int streamType, int volume);
    }

    private final Listener listener;

    VolumeReceiver(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra comes through as -1 when the intent does not carry it, so the listener must
        // accept -1 for both values.
        listener.onVolumeChanged(intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1),
                intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1));
    }
}
