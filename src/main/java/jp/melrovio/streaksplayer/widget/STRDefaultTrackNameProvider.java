/*
 * Names an SDK track by rebuilding an ExoPlayer Format from the STRFormat fields and passing it to
 * ExoPlayer's DefaultTrackNameProvider, which takes its strings from the given Resources.
 */
package jp.melrovio.streaksplayer.widget;

import android.content.res.Resources;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;

import jp.melrovio.streaksplayer.model.STRFormat;

/**
 * Names tracks as ExoPlayer's DefaultTrackNameProvider does (resolution, bitrate, channels, language).
 */
public class STRDefaultTrackNameProvider implements STRTrackNameProvider {

    private final DefaultTrackNameProvider provider;

    public STRDefaultTrackNameProvider(Resources resources) {
        provider = new DefaultTrackNameProvider(resources);
    }

    @Override
    public String getTrackName(STRFormat format) {
        // Only the copied fields can affect the name. Bitrate is set as the peak bitrate, which
        // Format also reports as its bitrate when no average bitrate is set.
        return provider.getTrackName(new Format.Builder().setId(format.id).setLabel(format.label)
                .setSelectionFlags(format.selectionFlags).setRoleFlags(format.roleFlags).setCodecs(format.codecs)
                .setPeakBitrate(format.bitrate).setSampleMimeType(format.sampleMimeType).setLanguage(format.language)
                .setWidth(format.width).setHeight(format.height).setFrameRate(format.frameRate)
                .setChannelCount(format.channelCount).setSampleRate(format.sampleRate).build());
    }
}
