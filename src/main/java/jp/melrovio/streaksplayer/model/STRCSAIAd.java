/*
 * Models one client-side ad entry: a type string, a source URL, an optional SCTE-35 value and a
 * time offset string. The constructor derives a numeric type flag, an offset in seconds, a
 * percentage and an offset category from these strings. Instances come from parse, which reads a
 * JSON array, from the builder, or from buildupon, which copies the raw strings into a new builder
 * so every derived value is recomputed. The type and time offset setters rerun their derivations,
 * and getSrc adds the SCTE-35 value to the URL only when it is read.
 */
package jp.melrovio.streaksplayer.model;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class STRCSAIAd implements Serializable {
    public static final String TAG = STRCSAIAd.class.getSimpleName();

    public @interface AD_TYPE{}

    public static final int AD_TYPE_VAST = 0;
    public static final int AD_TYPE_VMAP = 1;

    private String type;
    /**
     * Derived from type by setTypeFlg and holds AD_TYPE_VAST or AD_TYPE_VMAP.
     */
    private int typeFlg;
    private String src;
    /**
     * Set once: it falls back to src when null, so it keeps the first URL even after setSrc.
     */
    private final String orgSrc;
    private String scte35;
    private String timeOffset;
    /**
     * Offset in seconds, e.g. "1:02:03" gives 3600 + 120 + 3 = 3723; null when timeOffset is
     * neither an H:M:S form nor a number.
     */
    private Float timeOffsetS;
    /**
     * Percentage number without the sign, e.g. "25%" gives 25.
     */
    private Float timeOffsetRate;
    /**
     * One of the OFFSET_ constants, chosen after timeOffsetS and timeOffsetRate are set.
     */
    private int offsetType = OFFSET_NO_VALUE;

    //timeOffsetの事前解析情報
    private static final Pattern RATE_PATTERN = Pattern.compile("(\\d+)%");
    /**
     * Three anchored alternatives for H:M:S, M:S and bare seconds; only whole digit groups match,
     * so decimals or signs fall through to parseFloatOffset.
     */
    private static final Pattern HMS_PATTERN = Pattern.compile("(^(\\d+):(\\d+):(\\d+)$)|(^(\\d+):(\\d+)$)|(^(\\d+)$)");

    public @interface AD_OFFSET_TYPE { }

    public static final int OFFSET_NO_VALUE = -2;
    public static final int OFFSET_PRE_ROLL = 0;
    public static final int OFFSET_MID_ROLL_SCTE = 1;
    public static final int OFFSET_MID_ROLL_OFFSET = 2;
    public static final int OFFSET_MID_ROLL_RATE = 3;
    public static final int OFFSET_POST_ROLL = -1;

    /**
     * Collects raw strings only; nothing is parsed until build hands them to the private
     * constructor.
     */
    public static class Builder {
        private String type;
        private String src;
        private String orgSrc;
        private String scte35;
        private String timeOffset;

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder src(String src) {
            this.src = src;
            return this;
        }

        public Builder orgSrc(String orgSrc) {
            this.orgSrc = orgSrc;
            return this;
        }

        public Builder scte35(String scte35) {
            this.scte35 = scte35;
            return this;
        }

        public Builder timeOffset(String timeOffset) {
            this.timeOffset = timeOffset;
            return this;
        }

        /**
         * orgSrc may stay unset, in which case the constructor copies src into it.
         */
        public STRCSAIAd build() {
            return new STRCSAIAd(
                    this.type,
                    this.orgSrc,
                    this.src,
                    this.scte35,
                    this.timeOffset
            );
        }
    }

    @Deprecated
    public STRCSAIAd(String type, String src, String timeOffset) {
        // Uses src as both the original and the current source, with no SCTE-35 value.
        this(type, src, src, null, timeOffset);
    }

    @Deprecated
    public STRCSAIAd(String type, String orgSrc, String src, String timeOffset) {
        this(type, orgSrc, src, null, timeOffset);
    }

    private STRCSAIAd(String type, String orgSrc, String src, String scte35, String timeOffset) {
        this.type = type;
        this.src = src;
        this.orgSrc = orgSrc != null? orgSrc : src;
        this.scte35 = scte35;
        this.timeOffset = timeOffset;
        // setTimeOffsetValue must run before setOffsetType, which reads timeOffsetS and
        // timeOffsetRate to pick a mid-roll category.
        setTimeOffsetValue();
        setTypeFlg();
        setOffsetType();
    }

    // --- Public Interface ---
    public static List<STRCSAIAd> parse(JSONArray csaiPositionsJSON) {
        // A null or empty array yields null rather than an empty list, so callers must check for
        // null.
        if(csaiPositionsJSON == null) {
            return null;
        }
        try {
            int length = csaiPositionsJSON.length();
            if (length == 0) {
                return null;
            }
            List<STRCSAIAd> csaiAdList = new ArrayList<>();
            for (int ii = 0; ii < length; ii ++) {
                JSONObject ad = csaiPositionsJSON.optJSONObject(ii);
                // Elements that are not JSON objects are skipped; orgSrc is left unset so it
                // equals src, and scte35 is never read from the JSON.
                if (ad != null) {
                    STRCSAIAd csaiAd = new STRCSAIAd.Builder()
                            .type(STRJSONUtil.optString(ad, "type"))
                            .src(STRJSONUtil.optString(ad, "src"))
                            .timeOffset(STRJSONUtil.optString(ad, "time_offset"))
                            .build();
                    csaiAdList.add(csaiAd);
                }
            }
            return csaiAdList;
        } catch (Exception e) {
            // Any exception while reading discards the partial list and returns null.
            return null;
        }
    }

    /**
     * Passes the raw strings rather than the derived values, so building the result reruns every
     * derivation.
     */
    public Builder buildupon() {
        return new Builder()
                .type(this.type)
                .src(this.src)
                .orgSrc(this.orgSrc)
                .scte35(this.scte35)
                .timeOffset(this.timeOffset);
    }

    // --- getter/setter ---

    public String getType() {
        return type;
    }

    public int getTypeFlg() {
        return typeFlg;
    }

    public String getSrc() {
        // The parameter is added only when both strings are non-empty; otherwise src is returned
        // as stored.
        if(TextUtils.isEmpty(src) || TextUtils.isEmpty(scte35)) {
            return src;
        }
        // Appends scte35 as an encoded query parameter after any existing query; the stored src is
        // not changed.
        return Uri.parse(src)
                .buildUpon()
                .appendQueryParameter("scte35", scte35)
                .build()
                .toString();
    }

    public String getOrgSrc() {
        return orgSrc;
    }

    public String getTimeOffset() {
        return timeOffset;
    }

    public Float getTimeOffsetS() {
        return timeOffsetS;
    }

    public Float getTimeOffsetRate() {
        return timeOffsetRate;
    }

    public int getOffsetType() {
        return offsetType;
    }

    public void setType(String type) {
        this.type = type;
        setTypeFlg();
    }

    public void setSrc(String src) {
        // Only src changes; orgSrc keeps its first value and nothing derived depends on src.
        this.src = src;
    }

    public void setScte35(String scte35) {
        this.scte35 = scte35;
    }

    public void setTimeOffset(String timeOffset) {
        this.timeOffset = timeOffset;
        // Reparses seconds and rate, then recategorizes, in the same order the constructor uses.
        setTimeOffsetValue();
        setOffsetType();
    }

    public boolean isEnable() {
        // Checks the stored src, not getSrc; any URL starting with http, including https, counts
        // as enabled.
        if (TextUtils.isEmpty(this.src)) {
            return false;
        }
        return src.startsWith("http");
    }

    @Override
    public String toString() {
        return "STRCSAIAd{" +
                "type='" + type + '\'' +
                ", typeFlg='" + typeFlg + '\'' +
                ", src='" + src + '\'' +
                ", timeOffset='" + timeOffset + '\'' +
                ", timeOffsetS='" + timeOffsetS + '\'' +
                ", timeOffsetRate='" + timeOffsetRate + '\'' +
                ", offsetType=" + offsetType +
                '}';
    }


    private void setTypeFlg() {
        if (TextUtils.isEmpty(this.type)) {
            this.typeFlg = AD_TYPE_VAST;
            return;
        }
        // Matching is exact and case-sensitive: only "vmap" selects VMAP, and any other text, such
        // as "VMAP", falls back to VAST.
        switch (this.type) {
            case "vmap":
                this.typeFlg = AD_TYPE_VMAP;
                break;
            case "vast":
            default:
                this.typeFlg = AD_TYPE_VAST;
                break;
        }
    }

    /* setTimeOffsetValue
       rateや時分秒の計算
    */
    private void setTimeOffsetValue(){
        if(TextUtils.isEmpty(timeOffset)){
            return;
        }
        // H:M:S is tried first; "12.5" fails that pattern and Float.valueOf reads it as 12.5,
        // while "25%" fails both and leaves timeOffsetS null.
        timeOffsetS = parseHMSOffset(timeOffset);
        if (timeOffsetS == null) {
            //数値
            timeOffsetS = parseFloatOffset(timeOffset);
        }
        // The rate is parsed whatever the seconds result was.
        timeOffsetRate = parseRateOffset(timeOffset);
    }

    private Float parseHMSOffset(String timeOffset) {
        if(timeOffset == null) {
            return null;
        }
        try {
            Matcher prog = HMS_PATTERN.matcher(timeOffset);
            if(prog.find()) {
                String time_h = null;
                String time_m = null;
                String time_s = null;
                // Groups 1–4 belong to the H:M:S alternative, 5–7 to M:S and 8–9 to bare seconds;
                // e.g. "05:30" takes the second branch and gives 5*60 + 30 = 330.
                if (prog.group(1) != null) {
                    time_h = prog.group(2);
                    time_m = prog.group(3);
                    time_s = prog.group(4);
                } else if (prog.group(5) != null) {
                    time_m = prog.group(6);
                    time_s = prog.group(7);
                } else {
                    time_s = prog.group(9);
                }
                return (time_h != null ? (60 * 60 * Float.parseFloat(time_h)) : 0.0f)
                        + (time_m != null ? (60 * Float.parseFloat(time_m)) : 0.0f)
                        + (time_s != null ? (Float.parseFloat(time_s)) : 0.0f);
            }
        } catch (Exception e) {
        }
        return null;
    }

    private Float parseFloatOffset(String timeOffset) {
        if(timeOffset == null) {
            return null;
        }
        try {
            // Accepts any text Float.valueOf accepts, including negatives such as "-5"; other text
            // returns null.
            return Float.valueOf(timeOffset);
        } catch (Exception e) {
        }
        return null;
    }

    private Float parseRateOffset(String timeOffset) {
        if(timeOffset == null) {
            return null;
        }
        try {
            // Reads this.timeOffset, which callers pass in as the argument too. The pattern is
            // unanchored, so the first digits directly before a percent sign anywhere in the
            // string are taken.
            Matcher prog = RATE_PATTERN.matcher(this.timeOffset);
            if(prog.find()){
                String rate = prog.group(1);
                if (rate != null) {
                    return Float.valueOf(rate);
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private void setOffsetType() {
        if(TextUtils.isEmpty(this.timeOffset)){
            this.offsetType = OFFSET_NO_VALUE;
            return;
        }
        // Keywords must match exactly: "start" is pre-roll, "end" post-roll and "oncue" an SCTE-35
        // cue.
        switch(this.timeOffset) {
            case "start":
                this.offsetType = OFFSET_PRE_ROLL;
                break;
            case "end":
                this.offsetType = OFFSET_POST_ROLL;
                break;
            case "oncue":
                this.offsetType = OFFSET_MID_ROLL_SCTE;
                break;
            default:
                // Negative seconds such as "-5" skip this branch and, having no rate, end as
                // OFFSET_NO_VALUE.
                if(this.timeOffsetS != null && 0f <= this.timeOffsetS) {
                    this.offsetType = OFFSET_MID_ROLL_OFFSET;
                } else if(this.timeOffsetRate != null) {
                    this.offsetType = OFFSET_MID_ROLL_RATE;
                } else {
                    this.offsetType = OFFSET_NO_VALUE;
                }
                break;
        }
    }
}
