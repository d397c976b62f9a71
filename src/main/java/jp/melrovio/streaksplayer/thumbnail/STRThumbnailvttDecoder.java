/*
 * Turns a thumbnail WebVTT byte buffer into STRThumbnailCue objects. Each block after the header
 * goes to STRThumbnailvttCueParser, which fills one shared Builder whose base URL is the file's
 * URL. A cue is added only when parsing succeeds, and the builder is reset after every block.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.text.TextUtils;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

/**
 * Decodes a thumbnail WebVTT file ("image.jpg#xywh=..." cues) into STRThumbnailCues whose base
 * URL is the file's own URL.
 */
public final class STRThumbnailvttDecoder {

    public List<STRThumbnailCue> decode(byte[] data, int length, boolean reset, String url) throws ParserException {
        ParsableByteArray input = new ParsableByteArray(data, length);
        WebvttParserUtil.validateWebvttHeaderLine(input);
        // Skips the rest of the header block up to its first blank line, or to the end of input,
        // where readLine gives null.
        while (!TextUtils.isEmpty(input.readLine())) { }

        STRThumbnailvttCueParser cueParser = new STRThumbnailvttCueParser();
        STRThumbnailCue.Builder builder = new STRThumbnailCue.Builder().setBaseUrl(url);
        List<STRThumbnailCue> cues = new ArrayList<>();
        while (input.bytesLeft() > 0) {
            int blockStart = input.getPosition();
            // Blank lines between blocks are used up here; otherwise the position is rewound so
            // the parser sees the block's first line.
            if (TextUtils.isEmpty(input.readLine())) continue;
            input.setPosition(blockStart);
            if (cueParser.parseCue(input, builder)) {
                cues.add(builder.build());
            }
            builder.reset();
        }
        return cues;
    }
}
