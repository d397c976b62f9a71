package jp.melrovio.streaksplayer;

import android.net.Uri;
import android.os.Looper;

import java.io.File;

import jp.melrovio.streaksplayer.download.STRDownloadTask;

/**
 * Download task whose result is the number of bytes read from the data source.
 */
public class LongDownloadTask extends STRDownloadTask<Long> {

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
        return dataSource.getBytesRead();
    }
}
