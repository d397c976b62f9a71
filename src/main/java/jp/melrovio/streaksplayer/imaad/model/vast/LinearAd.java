/*
 * Parses a VAST Linear element, or a VAST1 Video element, into duration, skip offset, click data
 * and media files. Unusable files are dropped and the rest sorted by descending bitrate. The
 * selectors rely on that order: the filtered getAndroidMediaFile picks by MIME list and bitrate
 * rule, the no-argument form by format preference. The skip helpers derive from the skipoffset
 * attribute.
 */
package jp.melrovio.streaksplayer.imaad.model.vast;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.melrovio.streaksplayer.imaad.model.MimeType;
import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.xml.XMLArray;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;

/**
 * VAST LinearAd
 */
public class LinearAd extends AbsCreativeAd {
    private static final String TAG = LinearAd.class.getSimpleName();
    private static final long serialVersionUID = 1845022941534361753L;

    public TimeOffset skipOffseet;
    public String duration;
    public VideoClicks videoClicks;
    public ArrayList<MediaFile> mediaFiles;

    private LinearAd() {
    }

    /**
     * Builds through the no-argument constructor, so tracking events stay empty and AdParameters,
     * skip offset and video clicks stay null. Only duration and media files are read.
     */
    public static final LinearAd createFromVAST1Video(XMLObject video) throws XMLDomParseException {
        LinearAd linearAd = new LinearAd();
        linearAd.duration = video.getTagTextOrDefault("Duration", null);

        XMLObject mediaFilesO = video.findObject("MediaFiles");

        linearAd.mediaFiles = new ArrayList<>();
        if (mediaFilesO != null) {
            XMLArray mediaFileArray = mediaFilesO.findArray("MediaFile");
            if(mediaFileArray!=null) {
                for (Object mediaFileO : mediaFileArray) {
                    MediaFile mediaFile = new MediaFile((XMLObject) mediaFileO);
                    if (!linearAd.isDisable(mediaFile))
                        linearAd.mediaFiles.add(mediaFile);
                }
            }
        }
        linearAd.sortMediaFile();
        return linearAd;
    }

    /**
     * Expects the list in descending bitrate order, as sortMediaFile leaves it. A rule of -1 takes
     * the first, highest file. Otherwise it takes the first file at or below the rule, or the
     * last, lowest file when every file exceeds it. Example with [2000, 1000, 500]: rule 1200
     * gives 1000, rule 300 gives 500, and -1 gives 2000.
     */
    private MediaFile getMediaFile(List<MediaFile> mediaFiles, int bitrate) {

        if ((mediaFiles==null)||mediaFiles.isEmpty()) return null;

        if (bitrate==-1) {
            MediaFile mediaFile = mediaFiles.get(0);
            return mediaFile;
        } else {
            MediaFile mediaFileNearestRule = null;
            for(MediaFile w_mediaFile:mediaFiles) {
               if ((w_mediaFile.bitrate)<=bitrate) {
                    mediaFileNearestRule = w_mediaFile;
                    break;
               }
            }
            if (mediaFileNearestRule==null) {
                MediaFile lastMediaFile = mediaFiles.get(mediaFiles.size() - 1);
                return lastMediaFile;
            } else {
                return mediaFileNearestRule;
            }
        }
    }

    /**
     * Rejects null files, files with a null or empty URI, and files whose MIME type is not MP4,
     * WebM or 3GPP. Only accepted files enter mediaFiles.
     */
    private boolean isDisable(MediaFile mediaFile) {
        if (mediaFile==null) return true;
        if (TextUtils.isEmpty(mediaFile.uri)) return true;

        switch (mediaFile.type.getType()) {

            case MP4:
            case WEB_M:
            case _3GPP:
                break;
            default:
                return true;
        }
        return false;
    }

    void dumpMediaFile() {
        if (mediaFiles==null) {
            // no content
            return;
        }
        for(MediaFile mediafile:this.mediaFiles) {
            System.getProperty("line.separator");
        }
    }
    public MediaFile getAndroidMediaFile() {
        MediaFile mp4MediaFile = null;
        MediaFile webmMediaFile = null;
        MediaFile thrgppMediaFile = null;

        // Each later file of a type replaces the earlier one, and the list is in descending
        // bitrate, so this keeps the lowest-bitrate file of each type.
        for (MediaFile mediaFile : mediaFiles) {

            switch (mediaFile.type.getType()) {
                case MP4:
                    mp4MediaFile = mediaFile;
                    break;
                case WEB_M:
                    webmMediaFile = mediaFile;
                    break;
                case _3GPP:
                    thrgppMediaFile = mediaFile;
                    break;
            }
        }
        // Preference order is MP4, then WebM, then 3GPP.
        if (mp4MediaFile != null && mp4MediaFile.isValid()) return mp4MediaFile;
        if (webmMediaFile != null && webmMediaFile.isValid()) return webmMediaFile;
        if (thrgppMediaFile != null && thrgppMediaFile.isValid()) return thrgppMediaFile;
        return null;
    }

    /**
     * Resolves the skip offset against the total length and subtracts leftSecond. Example: an
     * offset resolving to 5 with leftSecond 3 gives 2. Returns -1 when there is no skip offset.
     */
    public int getLeftSkippableSecond(int leftSecond,int totalSecond) {

        if (this.skipOffseet!=null) {
            int skipableSecond = this.skipOffseet.getSecond(totalSecond);
            return skipableSecond - leftSecond;
        } else {
            return -1;
        }
    }

    public boolean isSkippable() {
        return this.skipOffseet != null;
    }

    void sortMediaFile() {
        if (this.mediaFiles == null) {
            return;
        }
        // Descending by bitrate. Example: [500, 2000, 1000] becomes [2000, 1000, 500], and a file
        // without a bitrate holds -1 and sorts last.
        Collections.sort(this.mediaFiles, (mediaFile, t1) -> (t1.bitrate - mediaFile.bitrate));

    }
    public LinearAd(XMLObject xmlObject) throws XMLDomParseException {
        // The super constructor reads TrackingEvents and AdParameters before the Linear-specific
        // fields.
        super(xmlObject);

        // skipoffset is an attribute of the Linear element itself. A null or empty value leaves
        // the ad non-skippable.
        String skipoffsetRaw =  xmlObject.getValueOrDefault("skipoffset",(String)null);
        if (!TextUtils.isEmpty(skipoffsetRaw))
            this.skipOffseet = new TimeOffset(skipoffsetRaw);

        this.duration = xmlObject.getTagTextOrDefault("Duration",null);

        XMLObject videoClicksO = xmlObject.findObject("VideoClicks");

        if (videoClicksO!=null) {
            this.videoClicks = new VideoClicks(videoClicksO);
        }

        XMLObject mediaFilesO = xmlObject.findObject("MediaFiles");
        this.mediaFiles = new ArrayList<>();
        if (mediaFilesO!=null) {
            XMLArray mediaFileArray = mediaFilesO.findArray("MediaFile");
            if(mediaFileArray!=null) {
                for (Object mediaFileO : mediaFileArray) {
                    MediaFile mediaFile = new MediaFile((XMLObject) mediaFileO);
                    if (!isDisable(mediaFile))
                        this.mediaFiles.add(mediaFile);
                }
            }
        }

        sortMediaFile();
    }

    /**
     * Keeps files whose MIME type string is exactly in the list, or every file when the list is
     * null or empty. A filter matching nothing returns null. The filtered copy keeps the sorted
     * order that getMediaFile's rule depends on.
     */
    public MediaFile getAndroidMediaFile(List<String> mimeTypeList,int rule) {
        if (this.mediaFiles==null||this.mediaFiles.isEmpty()) return null;

        List<MediaFile> mediaFileList;

        if ((mimeTypeList==null||mimeTypeList.isEmpty())) {
            mediaFileList = new ArrayList<>(this.mediaFiles);
        } else {
            mediaFileList = new ArrayList<>();
            for(MediaFile mediaFile: this.mediaFiles) {
                MimeType type = mediaFile.type;
                if (type!=null&&!TextUtils.isEmpty(type.getTypeStr())) {
                    if (mimeTypeList.contains(mediaFile.type.getTypeStr())) {
                        mediaFileList.add(mediaFile);
                    }
                }
            }
            if ((mediaFileList.isEmpty()))
                return null;
        }
        return getMediaFile(mediaFileList, rule);
    }
}
