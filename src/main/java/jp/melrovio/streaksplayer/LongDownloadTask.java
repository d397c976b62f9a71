package jp.melrovio.streaksplayer;

import android.net.Uri;
import android.os.Looper;

import java.io.File;

import jp.melrovio.streaksplayer.download.STRDownloadTask;

/**
 * Download task whose result is a single long read from the data source.
 */
public class LongDownloadTask extends STRDownloadTask {

    public LongDownloadTask(
            final Looper looper,
            final Uri uri,
            final File directory,
            final String name,
            final STRDownloadTask.Callback callback) {
        super(looper, uri, directory, name, callback);
    }

    @Override
    protected Long getResult() {
        return dataSource.readLong();
    }
}
