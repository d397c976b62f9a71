/*
 * Downloads an image from a URL and decodes it into a Bitmap on a supplied ExecutorService.
 * execute runs the download on the executor and posts either the Bitmap or the thrown exception
 * back through a Handler bound to the looper of the thread that built the task. submit skips the
 * Handler and returns a Future instead. Both paths use ImageDownloader, which checks for thread
 * interruption both before decoding and after the stream is closed.
 */
package jp.melrovio.streaksplayer.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class DownloadImageTask {
    public static final String TAG = "DownloadImageTask";

    private final ExecutorService executor;
    private final Handler handler;

    public DownloadImageTask(ExecutorService executor) {
        this.executor = executor;
        // Binds to the constructing thread's Looper, so that thread must have one; callbacks from
        // execute are delivered on it rather than on the executor thread.
        this.handler = new Handler(Looper.myLooper());
    }

    public void execute(final String url, final Callback callback) {
        executor.execute(() -> {
            try {
                Bitmap bitmap = new ImageDownloader(url).call();
                if(callback != null) {
                    // BitmapFactory.decodeStream returns null for data it cannot decode, so
                    // onComplete can receive a null bitmap without any error being reported.
                    handler.post(() -> callback.onComplete(bitmap));
                }

            } catch (Exception e) {
                // Every failure reaches onError, including a bad URL, an I/O error and the
                // InterruptedException thrown when the worker thread was interrupted.
                if(callback != null) {
                    handler.post(() -> callback.onError(e));
                }
            }
        });
    }

    public Future<Bitmap> submit(final String url) {
        // The caller owns the Future; cancelling it with interruption makes the Thread.interrupted
        // checks in call() throw InterruptedException.
        return executor.submit(new ImageDownloader(url));
    }

    public static class ImageDownloader implements Callable<Bitmap> {
        private String url;

        public ImageDownloader(String url) {
            this.url = url;
        }

        @Override
        public Bitmap call() throws IOException, InterruptedException {
            Bitmap bitmap;
            InputStream input = null;
            try {
                final URL imageUrl = new URL(url);
                input = imageUrl.openStream();
                // Thread.interrupted also clears the flag, so each check reports an interrupt at
                // most once.
                if (Thread.interrupted()) {
                    throw new InterruptedException();
                }
                bitmap = BitmapFactory.decodeStream(input);
            } catch (Exception e) {
                e.getMessage();
                throw e;
            } finally {
                // Runs on success and on failure; input is still null when the URL could not be
                // built or opened.
                Util.closeQuietly(input);
            }
            if (Thread.interrupted()) {
                throw new InterruptedException();
            }

            return bitmap;
        }

    }

    public interface Callback {
        void onComplete(Bitmap bitmap);
        void onError(Exception e);
    }

}
