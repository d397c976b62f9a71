// Stand-in for the ExoPlayer fork's downloader interface (stock Downloader plus release and an error listener).
package com.google.android.exoplayer2.offline;

import java.io.IOException;

import jp.melrovio.streaksplayer.download.interfaces.StreaksDownloadErrorListener;

public interface StreaksDownloader {
    void download(Downloader.ProgressListener listener) throws IOException;

    void cancel();

    void release();

    void setDownloadErrorListener(StreaksDownloadErrorListener listener);
}
