/*
 * Turns a WebVTT cue into an image cue. The cue's text is resolved as a URI reference against a
 * given base string, optionally rewritten by a CueTextConverter, and stored as the text of a new
 * cue that keeps the original start and end times.
 */
package jp.melrovio.streaksplayer.subtitle.inner;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.android.exoplayer2.util.UriUtil;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;
import jp.melrovio.streaksplayer.subtitle.CueTextConverter;

public class BitmapCueInfo extends STRWebvttCueInfo {

    public BitmapCueInfo(STRCue cue, long startTimeUs, long endTimeUs) {
        super(cue, startTimeUs, endTimeUs);
    }

    /**
     * Without cue text, the image string is used unchanged. A converter result replaces it only
     * when the result is non-empty, so a null or empty result keeps the resolved URI.
     */
    public static BitmapCueInfo withConvertedText(STRWebvttCueInfo cueInfo, String image, CueTextConverter textConverter) {
        CharSequence text = cueInfo.cue.text;

        if (text != null) {
            image = UriUtil.resolve(image, text.toString());
        }

        if (!TextUtils.isEmpty(image) && textConverter != null) {
            String convertText = textConverter.exec(image);
            if (!TextUtils.isEmpty(convertText)) {
                image = convertText;
            }
        }

        STRCue cue = cueInfo.cue.buildUpon().setText(image).build();
        return new BitmapCueInfo(cue, cueInfo.startTimeUs, cueInfo.endTimeUs);
    }

    /**
     * Not assigned anywhere in this class.
     */
    Bitmap bitmap;

}
