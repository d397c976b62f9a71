/*
 * Parses one EXT-X-DATERANGE line into six string fields by scanning the text after the first
 * colon for NAME=value pairs, skipping names it does not know. Values stay as text and are never
 * parsed into dates or numbers. Equality and hashing both cover all six fields.
 */
package jp.melrovio.streaksplayer.model;

import java.io.Serializable;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HLS の EXT-X-DATERANGE タグの属性。属性値は引用符を外した文字列のまま持ち、無い属性は null です。
 */
public class DateRangeParams implements Serializable {
    /**
     * A value is either a quoted string, which may contain commas, or everything up to the next
     * comma.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public final String id;
    public final String startDate;
    public final String endDate;
    public final String duration;
    public final String plannedDuration;
    public final String scte35Out;

    public DateRangeParams(String tag) {
        String id = null, startDate = null, endDate = null, duration = null, plannedDuration = null, scte35Out = null;
        // A null tag, or one with no colon, leaves every field null.
        int colon = tag == null ? -1 : tag.indexOf(':');
        if (colon >= 0) {
            Matcher matcher = ATTRIBUTE.matcher(tag.substring(colon + 1));
            while (matcher.find()) {
                // Example: ID="ad-1",DURATION=30.0 gives id ad-1 and duration 30.0.
                String value = matcher.group(2).replace("\"", "");
                // When a name appears twice, the later value overwrites the earlier one.
                switch (matcher.group(1)) {
                    case "ID": id = value; break;
                    case "START-DATE": startDate = value; break;
                    case "END-DATE": endDate = value; break;
                    case "DURATION": duration = value; break;
                    case "PLANNED-DURATION": plannedDuration = value; break;
                    case "SCTE35-OUT": scte35Out = value; break;
                    default: break;
                }
            }
        }
        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.duration = duration;
        this.plannedDuration = plannedDuration;
        this.scte35Out = scte35Out;
    }

    /** 広告挿入 (SCTE35-OUT を持つ) の DATERANGE か。 */
    public boolean isAdInsertion() {
        return scte35Out != null;
    }

    /** 開始日時 (START-DATE) を持つか。 */
    public boolean isStart() {
        return startDate != null;
    }

    /** 同じ属性の DATERANGE は等しい (プレイリストの読み込みごとに作り直されても同じタグを指す)。 */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DateRangeParams)) {
            return false;
        }
        DateRangeParams d = (DateRangeParams) o;
        // Objects.equals treats two nulls as equal, so tags missing the same attributes can still
        // match.
        return Objects.equals(id, d.id) && Objects.equals(startDate, d.startDate) && Objects.equals(endDate, d.endDate)
                && Objects.equals(duration, d.duration) && Objects.equals(plannedDuration, d.plannedDuration)
                && Objects.equals(scte35Out, d.scte35Out);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(id, startDate, endDate, duration, plannedDuration, scte35Out);
    }
}
