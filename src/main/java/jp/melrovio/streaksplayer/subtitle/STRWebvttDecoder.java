/*
 * Turns the bytes of one WebVTT file into a list of cue infos, each holding an STRCue with its
 * start and end time in microseconds. decode checks the header, skips the header block and then
 * walks the blocks, handing each cue block to ExoPlayer's parser. toCue then copies the cue's
 * layout into an STRCue, after recolor has swapped its class colors. The two color maps are fixed
 * at construction, and either may be null.
 */
package jp.melrovio.streaksplayer.subtitle;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.StreaksSubtitleDecoderException;
import com.google.android.exoplayer2.text.webvtt.WebvttCueInfo;
import com.google.android.exoplayer2.text.webvtt.WebvttCueParser;
import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.model.STRCue;
import jp.melrovio.streaksplayer.model.STRWebvttCueInfo;

/**
 * Decodes a WebVTT file into STRWebvttCueInfos with ExoPlayer's WebVTT cue parser. NOTE and
 * STYLE blocks are skipped. The WebVTT color classes ("white", "lime", ... and "bg_white", ...)
 * take the colors of the given maps, keyed by class name, where the maps have them.
 */
public final class STRWebvttDecoder {
    /**
     * These two arrays are parallel: index i pairs a class name with the ARGB value recolor
     * matches spans against, so "lime" pairs with 0xFF00FF00.
     */
    private static final String[] COLOR_CLASSES = {"white", "lime", "cyan", "red", "yellow", "magenta", "blue", "black"};
    private static final int[] CLASS_COLORS = {0xFFFFFFFF, 0xFF00FF00, 0xFF00FFFF, 0xFFFF0000, 0xFFFFFF00, 0xFFFF00FF, 0xFF0000FF, 0xFF000000};

    private final Map<String, Integer> foregroundColors;
    private final Map<String, Integer> backgroundColors;

    public STRWebvttDecoder(Map<String, Integer> foregroundColors, Map<String, Integer> backgroundColors) {
        this.foregroundColors = foregroundColors;
        this.backgroundColors = backgroundColors;
    }

    /**
     * Reads only the first length bytes of data. Throws StreaksSubtitleDecoderException, wrapping
     * the ParserException, when the first line is not a WebVTT header.
     */
    public List<STRWebvttCueInfo> decode(byte[] data, int length, boolean reset) throws StreaksSubtitleDecoderException {
        ParsableByteArray input = new ParsableByteArray(data, length);
        try {
            WebvttParserUtil.validateWebvttHeaderLine(input);
        } catch (ParserException e) {
            throw new StreaksSubtitleDecoderException("WebVTTのヘッダがありません。", e);
        }
        // Consumes the rest of the header block up to the first empty line; a null from readLine
        // at the end of input also ends the loop.
        while (!TextUtils.isEmpty(input.readLine())) { }

        List<STRWebvttCueInfo> cueInfos = new ArrayList<>();
        while (input.bytesLeft() > 0) {
            // Remembers where the block starts, so the cue parser can reread it from its first
            // line once that line has been checked for NOTE or STYLE.
            int blockStart = input.getPosition();
            String line = input.readLine();
            // Blank lines between blocks are skipped one at a time.
            if (TextUtils.isEmpty(line)) continue;
            if (line.startsWith("NOTE") || line.startsWith("STYLE")) {
                // Skips the whole NOTE or STYLE block up to its blank line, so STYLE rules are
                // never applied to cues.
                while (!TextUtils.isEmpty(input.readLine())) { }
                continue;
            }
            input.setPosition(blockStart);
            // No style blocks are passed, so cue styling comes only from inline tags. A block the
            // parser cannot read as a cue yields null and is dropped.
            WebvttCueInfo info = WebvttCueParser.parseCue(input, Collections.emptyList());
            if (info != null) {
                cueInfos.add(new STRWebvttCueInfo(toCue(info.cue), info.startTimeUs, info.endTimeUs));
            }
        }
        return cueInfos;
    }

    private STRCue toCue(Cue cue) {
        return new STRCue.Builder()
                .setText(recolor(cue.text))
                .setTextAlignment(cue.textAlignment)
                .setBitmap(cue.bitmap)
                .setLine(cue.line, cue.lineType)
                .setLineAnchor(cue.lineAnchor)
                .setPosition(cue.position)
                .setPositionAnchor(cue.positionAnchor)
                .setSize(cue.size)
                .setBitmapHeight(cue.bitmapHeight)
                .setTextSize(cue.textSize, cue.textSizeType)
                .setVerticalType(cue.verticalType)
                .build();
    }

    private CharSequence recolor(CharSequence text) {
        // A plain string carries no color spans, and with both maps null there is nothing to
        // replace, so the text is returned as it is.
        if (!(text instanceof Spanned) || (foregroundColors == null && backgroundColors == null)) return text;
        SpannableStringBuilder out = new SpannableStringBuilder(text);
        // getSpans returns an array taken before the loop, so spans added during the loop are not
        // visited again.
        for (Object span : out.getSpans(0, out.length(), Object.class)) {
            boolean background = span instanceof BackgroundColorSpan;
            if (!background && !(span instanceof ForegroundColorSpan)) continue;
            int color = background ? ((BackgroundColorSpan) span).getBackgroundColor() : ((ForegroundColorSpan) span).getForegroundColor();
            Map<String, Integer> colors = background ? backgroundColors : foregroundColors;
            for (int i = 0; colors != null && i < CLASS_COLORS.length; i++) {
                // Background classes are keyed with a bg_ prefix. A BackgroundColorSpan of
                // 0xFF0000FF looks up "bg_blue", while a foreground span of that color looks up
                // "blue".
                Integer replacement = colors.get((background ? "bg_" : "") + COLOR_CLASSES[i]);
                // Only a span whose color exactly matches a class color is replaced, and only when
                // the map has an entry for that class; any other span keeps its color.
                if (CLASS_COLORS[i] != color || replacement == null) continue;
                // The new span keeps the old span's range and flags, so it covers the same text.
                int start = out.getSpanStart(span), end = out.getSpanEnd(span), flags = out.getSpanFlags(span);
                out.removeSpan(span);
                out.setSpan(background ? new BackgroundColorSpan(replacement) : new ForegroundColorSpan(replacement), start, end, flags);
                // Each color appears only once in the table, so at most one class can match a
                // span.
                break;
            }
        }
        return out;
    }
}
