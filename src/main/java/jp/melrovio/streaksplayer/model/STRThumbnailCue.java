/*
 * Describes one thumbnail tile image shown between startTime and endTime: where its file is, and
 * its grid layout parsed once in the constructor from the comma-separated crwhi string. The
 * Builder gathers the base URL, file name, crwhi and times and creates cues with no bitmap. The
 * public bitmap field is filled in afterwards.
 */
package jp.melrovio.streaksplayer.model;

import android.graphics.Bitmap;

/**
 * <p>
 * サムネイルのタイル画像の情報（ファイル名、タイルの列数・行数・サイズ、表示区間）を保持する。
 * </p>
 */

public class STRThumbnailCue {
    /**
     * Value given to columns, rows, width and height when crwhi is null or has fewer than four
     * parts.
     */
    public static final int UNSET = 0;

    public final long startTime;
    public final long endTime;
    public final String baseUrl;
    public final CharSequence fileName;
    public final CharSequence crwhi;
    public final int rows;
    public final int columns;
    public final int thumbnailWidth;
    public final int thumbnailHeight;
    public final float interval;

    public Bitmap bitmap;

    public STRThumbnailCue(String baseUrl, CharSequence fileName, CharSequence crwhi, long startTime,
                           long endTime) {
        this(baseUrl, fileName, crwhi, null, startTime, endTime);
    }

    public STRThumbnailCue(String baseUrl, CharSequence fileName, CharSequence crwhi,
                            Bitmap bitmap, long startTime, long endTime) {
        this.fileName = fileName;
        this.crwhi = crwhi;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bitmap = bitmap;
        this.baseUrl = baseUrl;

        // "10,5,160,90,2.5" gives columns 10, rows 5, width 160, height 90 and interval 2.5, while
        // "10,5,160,90" gives interval 0. Six or more parts also give interval 0, because the
        // interval is read only when there are exactly five. A non-numeric part makes
        // Integer.valueOf or Float.valueOf throw NumberFormatException.
        String[] cu = crwhi != null ? crwhi.toString().split(",") : null;
        if (cu != null && cu.length >= 4) {
            columns = Integer.valueOf(cu[0]);
            rows = Integer.valueOf(cu[1]);
            thumbnailWidth = Integer.valueOf(cu[2]);
            thumbnailHeight = Integer.valueOf(cu[3]);
            interval = cu.length == 5 ? Float.valueOf(cu[4]) : 0f;
        } else {
            columns = UNSET;
            rows = UNSET;
            thumbnailWidth = UNSET;
            thumbnailHeight = UNSET;
            interval = 0;
        }
    }

    @Override
    public String toString() {
        return "STRThumbnailCue{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", baseUrl='" + baseUrl + '\'' +
                ", fileName=" + fileName +
                ", crwhi=" + crwhi +
                ", rows=" + rows +
                ", columns=" + columns +
                ", thumbnailWidth=" + thumbnailWidth +
                ", thumbnailHeight=" + thumbnailHeight +
                ", interval=" + interval +
                ", bitmap=" + bitmap +
                '}';
    }

    public static class Builder {
        private static final String TAG = "ThumbnailCueBuilder";

        private long startTime;
        private long endTime;
        private String baseUrl;
        private CharSequence fileName;
        private CharSequence crwhi;
        public Builder() {
            reset();
        }

        public STRThumbnailCue build() {
            return new STRThumbnailCue(baseUrl, fileName, crwhi, startTime, endTime);
        }

        /**
         * Clears the times, file name and crwhi but not baseUrl, so the base URL carries over to
         * later cues built by the same builder.
         */
        public void reset() {
            startTime = 0;
            endTime = 0;
            fileName = null;
            crwhi = null;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }
        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }
        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * @param crwhi "列数,行数,幅,高さ[,間隔]" の形式の文字列。
         * @return this builder
         */
        public Builder setCrwhi(String crwhi) {
            this.crwhi = crwhi;
            return this;
        }
    }
}
