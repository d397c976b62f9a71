/*
 * Reads one thumbnail cue at a time from WebVTT bytes: an optional id line, a "start --> end"
 * header whose two times go to the builder, then the following lines up to a blank line, each
 * trimmed and joined with newlines. That text is split at its first '#' into a file name and, when
 * an argument follows, the value of the first key=value pair, which is passed to setCrwhi. Every
 * call on one instance reuses the same StringBuilder for the cue text.
 */
package jp.melrovio.streaksplayer.thumbnail;

import android.text.TextUtils;

import com.google.android.exoplayer2.text.webvtt.WebvttParserUtil;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.model.STRThumbnailCue;

public final class STRThumbnailvttCueParser {

    private static final char CHAR_HASH = '#';

    /**
     * Group 1 is the start time and group 2 the end time; group 3 catches any trailing cue
     * settings, which are never read. For example "00:01.000 --> 00:02.000" matches.
     */
    public static final Pattern CUE_HEADER_PATTERN = Pattern.compile("^(\\S+)\\s+-->\\s+(\\S+)(.*)?$");
    /**
     * Group 2 runs up to the next whitespace, so in "a=1,2 b=3" the first find yields "1,2" and
     * the second pair is ignored.
     */
    public static final Pattern ARGUMENT_PATTERN = Pattern.compile("(\\S+?)=(\\S+)");

    private static final String TAG = STRThumbnailvttCueParser.class.getName();
    private final StringBuilder textBuilder;

    public STRThumbnailvttCueParser() {
        textBuilder = new StringBuilder();
    }


    static void parseCueText(String cueText, STRThumbnailCue.Builder builder) {
        int length = cueText.length();
        int hashPosition = cueText.indexOf(CHAR_HASH);
        if (hashPosition < 0) {
            //ハッシュタグなし
            builder.setFileName(cueText);
            return;
        }
        //ファイル名
        String fileName = cueText.substring(0, hashPosition);
        builder.setFileName(fileName);

        // A '#' as the last character, as in "a.jpg#", leaves only the file name set.
        if (hashPosition >= length - 1) {
            //終わる
            return;
        }
        String arguments = cueText.substring(hashPosition + 1);
        Matcher matcher = ARGUMENT_PATTERN.matcher(arguments);
        if (matcher.find()) {
            builder.setCrwhi(matcher.group(2));
        }
    }

    /**
     * Returns false at end of data or when neither of the first two lines is a header; lines read
     * before that stay consumed.
     */
    public boolean parseCue(ParsableByteArray webvttData, STRThumbnailCue.Builder builder) {
        String firstLine = webvttData.readLine();
        if (firstLine == null) {
            return false;
        }
        Matcher cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(firstLine);

        if (cueHeaderMatcher.matches()) {
            return parseCue(null, cueHeaderMatcher, webvttData, builder, textBuilder);
        }

        String secondLine = webvttData.readLine();
        if (secondLine == null) {
            return false;
        }
        cueHeaderMatcher = CUE_HEADER_PATTERN.matcher(secondLine);

        if (!cueHeaderMatcher.matches()) {
            return false;
        }

        String cueId = firstLine.trim();

        return parseCue(cueId, cueHeaderMatcher, webvttData, builder, textBuilder);
    }

    private static boolean parseCue(
            String id, Matcher cueHeaderMatcher, ParsableByteArray webvttData, STRThumbnailCue.Builder builder, StringBuilder textBuilder) {

        try {
            builder
                    .setStartTime(WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(1)))
                    .setEndTime(WebvttParserUtil.parseTimestampUs(cueHeaderMatcher.group(2)));
        } catch (NumberFormatException e) {
            //時間が変換できないので変換しない
            cueHeaderMatcher.group();
            // On unparsable times the builder may already hold the start time, and the cue's text
            // lines are left unread.
            return false;
        }

        textBuilder.setLength(0);
        String line;

        // Stops at the first empty line or at end of data, so a cue's text never spans a blank
        // line.
        while ((line = webvttData.readLine()) != null && !TextUtils.isEmpty(line)) {
            if (textBuilder.length() > 0) {
                textBuilder.append("\n");
            }

            textBuilder.append(line.trim());
        }
        String cueText = textBuilder.toString();

        parseCueText(cueText, builder);
        return true;
    }
}
