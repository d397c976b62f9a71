/*
 * Classifies a media file's MIME type string into a MimeTypes constant, telling RTMP-delivered MP4
 * apart by the URL prefix. The constructor matches the type string exactly and case-sensitively
 * and falls back to UNKNOWN, while the string itself is kept as given.
 */
package jp.melrovio.streaksplayer.imaad.model;

import android.text.TextUtils;

public class MimeType {
    
    public enum MimeTypes {
        
        
        // text型
        TEXT,
        
        // flash
        FLASH,
        
        // AVI
        AVI,
        
        // MP4
        // 基本的な動画として mime type=video/mp4 として判定
        MP4,
        
        // MP4(RTMP配信)
        // 動画配信としてRTMP配信の場合は mime type=video/mp4 として判定
        MP4_RTMP,
        
        // Ogg
        OGG,
        
        // WebM
        WEB_M,
        
        // QuickTime
        QUICK_TIME,
        
        // 3GPP
        _3GPP,
        
        // Flash動画
        FLASH_VIDEO,
        
        // WMV
        WMV,

        // UNKNOWN
        UNKNOWN;

        private String type;
        
        public String getTypeStr() {
            return type;
        }
    }
    
    private MimeTypes type;
    
    /**
     * Kept exactly as passed, even when nothing matched and type is UNKNOWN.
     */
    private String typeStr;
    
    public MimeType(String url, String typeStr) {
        this.typeStr = typeStr;
        // Null or empty type strings map to UNKNOWN; the URL is read only in the video/mp4 branch.
        if (TextUtils.isEmpty(this.typeStr)) {
            this.type = MimeTypes.UNKNOWN;
        } else if (typeStr.equals("application/x-shockwave-flash")) {
            this.type = MimeTypes.FLASH;
        } else if (typeStr.equals("video/avi")) {
            this.type = MimeTypes.AVI;
        } else if (typeStr.equals("video/mp4")) {
            String streamingUrl = url;
            // The URL must be non-null here; any URL beginning with "rtmp" (so also "rtmps")
            // becomes MP4_RTMP, and every other URL becomes MP4.
            if (streamingUrl.startsWith("rtmp")) {
                this.type = MimeTypes.MP4_RTMP;
            } else {
                this.type = MimeTypes.MP4;
            }
        } else if (typeStr.equals("video/ogg")) {
            this.type = MimeTypes.OGG;
        } else if (typeStr.equals("video/webm")) {
            this.type = MimeTypes.WEB_M;
        } else if (typeStr.equals("video/quicktime")) {
            this.type = MimeTypes.QUICK_TIME;
        } else if (typeStr.equals("video/flv")) {
            // Both video/flv and video/x-flv map to FLASH_VIDEO.
            this.type = MimeTypes.FLASH_VIDEO;
        } else if (typeStr.equals("video/x-flv")) {
            this.type = MimeTypes.FLASH_VIDEO;
        } else if (typeStr.equals("video/3gpp")) {
            this.type = MimeTypes._3GPP;
        } else if (typeStr.equals("video/x-ms-wmv")) {
            this.type = MimeTypes.WMV;
        } else {
            // Matching is exact, so "Video/MP4" or a type with parameters such as "video/mp4;
            // codecs=..." ends up UNKNOWN.
            this.type = MimeTypes.UNKNOWN;
        }
    }
    
    public MimeTypes getType() {
        return type;
    }
    
    public String getTypeStr() {
        return typeStr;
    }
}
