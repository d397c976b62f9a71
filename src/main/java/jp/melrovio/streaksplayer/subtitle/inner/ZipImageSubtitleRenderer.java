/*
 * Reads subtitle images from a local zip archive instead of downloading them. The loader factory
 * returns a loader whose submitDownload runs ZipEntryBitmapLoader on the shared executor, and that
 * loader looks each image up by the last path segment of the cue's address. The archive is opened
 * in the constructor and closed in detach. If opening fails, zipFile stays null, every load yields
 * no bitmap, and after their retries the cues are reported through imageLoadFail.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.android.exoplayer2.util.Util;

import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import jp.melrovio.streaksplayer.subtitle.ImageSubtitleListener;

public class ZipImageSubtitleRenderer extends ImageSubtitleRenderer {
    private ZipFile zipFile;

    public static final int DEFAULT_VALUE = 0;

    /**
     * sp is the archive path; any error while opening it is swallowed.
     */
    public ZipImageSubtitleRenderer(ViewGroup rootView, String sp, int renderMode, ImageSubtitleListener listener) {
        super(rootView, renderMode, listener);

        try {
            this.zipFile = new ZipFile(sp);
        } catch (Exception e) {

        }
    }

    /**
     * Closes the archive after the superclass has cleared the bitmaps; loads submitted afterwards
     * get a null archive and fail.
     */
    @Override
    public void detach() {
        super.detach();
        if (this.zipFile != null) {
            try {
                this.zipFile.close();
            } catch (Exception e) {
                // ignore
            }
            this.zipFile = null;
        }
    }

    @Override
    protected ImageLoader createImageLoader() {
        return new ZipImageLoader();
    }

    class ZipImageLoader extends ImageLoader {

        @Override
        Future submitDownload(String url, ExecutorService executor) {
            return executor.submit(new ZipEntryBitmapLoader(zipFile, url));
        }
    }

    /**
     * Decodes one image from the archive on an executor thread; any error during lookup or
     * decoding gives a null result.
     */
    static class ZipEntryBitmapLoader implements Callable {

        private final ZipFile zipFile;
        private final String imageUri;

        public ZipEntryBitmapLoader(ZipFile zipFile, String imageUri) {
            this.zipFile = zipFile;
            this.imageUri = imageUri;
        }

        @Override
        public Bitmap call() throws InterruptedException {
            Bitmap bitmap = null;
            InputStream is = null;

            try {
                Uri uri = Uri.parse(imageUri);
                // Only an entry whose full name equals this last segment is found, so entries
                // under directory prefixes are not matched.
                String name = uri.getLastPathSegment();
                ZipEntry entry = this.zipFile.getEntry(name);
                is = zipFile.getInputStream(entry);
                // Thread.interrupted both checks and clears the flag. Checking before and after
                // decoding lets a cancel(true) from the loader stop the work early or discard a
                // finished decode.
                if(Thread.interrupted()) {
                    throw new InterruptedException();
                }

                bitmap = BitmapFactory.decodeStream(is);
            } catch(Exception e) {
                int defaultValue = ZipImageSubtitleRenderer.DEFAULT_VALUE;
                String padding = e.getMessage();
            } finally {
                Util.closeQuietly(is);
            }

            if(Thread.interrupted()) {
                throw new InterruptedException();
            }

            return bitmap;
        }
    }
}
