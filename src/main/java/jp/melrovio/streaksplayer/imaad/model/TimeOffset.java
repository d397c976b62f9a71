/*
 * Represents where an ad break sits in content: at start, at end, at a number of seconds, or at a
 * percentage of content length. Offsets come from a VMAP timeOffset string, an STRCSAIAd, or a
 * plain second count. timeSecond uses -2 for unresolved, -1 for end and 0 for start, and
 * percentage uses -1 for "not a percentage". isStart(), isEnd(), getSecond() and isOvered()
 * combine the flags with these values.
 */
package jp.melrovio.streaksplayer.imaad.model;

import android.text.TextUtils;

import java.io.Serializable;

import jp.melrovio.streaksplayer.imaad.TimeUtils;
import jp.melrovio.streaksplayer.model.STRCSAIAd;

public class TimeOffset implements Serializable {
    
    private static final String TAG = "TimeOffset";
    
    private static final long serialVersionUID = -4035015721055328054L;
    
    String rawTimeText;
    
    /**
     * -2 until a constructor resolves it; percentage offsets parsed from a string keep -2.
     */
    private float timeSecond = -2;
    
    // 0-100
    private int percentage;
    
    private boolean isStart;
    
    private boolean isEnd;
    
    
    /**
     * offsetType picks the meaning: -1 end, 0 start, 2 seconds from getTimeOffsetS, 3 a 0–100 rate
     * of contentDuration; any other type, a null value or a rate outside 0–100 leaves timeSecond
     * at -2.
     */
    public TimeOffset(STRCSAIAd ad, long contentDuration) {
        
        int offsetType = ad.getOffsetType();
        
        switch (offsetType) {
            case -1:
                // post-roll
                this.isEnd = true;
                this.timeSecond = -1;
                break;
            case 0:
                //"start"に合わせる
                this.isStart = true;
                this.timeSecond = 0;
                break;
            case 2:
                //秒持ちの処理
                if (ad.getTimeOffsetS() != null) {
                    this.timeSecond = ad.getTimeOffsetS();
                }
                break;
            case 3:
                //パーセント持ちの処理
                if (ad.getTimeOffsetRate() != null) {
                    float percentageF = ad.getTimeOffsetRate();
                    if(0 <= percentageF && percentageF <= 100){
                        // The rate scales contentDuration in its own unit, e.g. a rate of 25 with
                        // a duration of 600 gives 150.
                        this.timeSecond = contentDuration * percentageF / 100;
                    }
                }
        }
        
        // Set on every path, so offsets built here never count as percentage offsets.
        this.percentage = -1;
    }
    
    /**
     * 広告位置情報を解析する。<br/>
     * サポートしているフォーマット:<br/>
     * <ul>
     * <li>"start" ...動画開始時点</li>
     * <li>"end" ...動画終了時点、動画終了後</li>
     * <li>"10:01:01.123"、"10:01:01"などのタイムコード</li>
     * <li>"30%"といったコンテンツの動画長さ対する パーセンテージ </li>
     * </ul>
     */
    public TimeOffset(String timeOffsetSrc) {
        // Empty input returns with timeSecond -2 and percentage still 0, which makes isStart()
        // report true.
        if (TextUtils.isEmpty(timeOffsetSrc)) {
            return;
        }
        this.rawTimeText = timeOffsetSrc;
        
        this.timeSecond = -2;
        
        if (this.rawTimeText.equals("start")) {
            this.isStart = true;
            this.timeSecond = 0;
            this.percentage = 0;
        } else if (this.rawTimeText.equals("end")) {
            this.isEnd = true;
            this.percentage = 100;
            this.timeSecond = -1;
        } else if (this.rawTimeText.endsWith("%")) {
            // The percentage is clamped to 0-100 and kept; the time stays -2.
            this.percentage = Integer.parseInt(this.rawTimeText.substring(0, this.rawTimeText.length() - 1));
            // "30%" yields 30 and "150%" is clamped to 100, which isEnd() then treats as end; a
            // non-numeric prefix throws NumberFormatException.
            if (this.percentage < 0) {
                this.percentage = 0;
            }
            
            if (this.percentage > 100) {
                this.percentage = 100;
            }
        } else {
            String[] split = timeOffsetSrc.split(":");
            if (split.length > 0) {
                // Timecodes go through TimeUtils.toSeconds, e.g. "00:01:30.5" gives 90; a
                // non-numeric value throws.
                this.timeSecond = TimeUtils.toSeconds(timeOffsetSrc);
            }
        }
        
        // Except for a percentage offset, this overrides any percentage set above, so isStart and
        // isEnd here depend only on the flags and timeSecond.
        if (!this.rawTimeText.endsWith("%")) {
            this.percentage = -1;
        }
    }
    
    public TimeOffset(int timeSecond2) {
        this.timeSecond = timeSecond2;
        // Only 0 sets the start flag; passing -1 makes isEnd() true through timeSecond.
        if (timeSecond2 == 0) {
            this.isStart = true;
        }
        this.percentage = -1;
    }
    
    public float getFloatOffset() {
        if (isStart()) {
            return 0;
        }
        if (isEnd()) {
            return -1;
        }
        
        // Percentage offsets parsed from a string return -2 here, since their seconds are never
        // resolved.
        return timeSecond;
    }
    
    public int getSecond(int totalTime) {
        // Positive seconds win and are truncated, e.g. 12.7 gives 12; otherwise a percentage is
        // applied to totalTime, 30 of 600 giving 180; start, end and unresolved offsets return 0.
        if (timeSecond > 0) {
            // 秒数の場合
            return (int) timeSecond;
        } else if (this.percentage > 0) {
            // パーセントの場合
            return (int) (totalTime * percentage / 100f);
        }
        return 0;
    }
    
    public boolean isEnd() {
        // End is recognised from the flag, the -1 sentinel or a percentage of 100.
        return (isEnd ||
                this.timeSecond == -1 ||
                this.percentage == 100);
    }
    
    public boolean isOvered(int currentPosition, int totalTime) {
        // This reads the raw flags rather than isStart()/isEnd(), so a timeSecond of 0 set without
        // the start flag (type 2 with value 0) returns false.
        if (isStart) {
            return true;
        }
        
        if (isEnd) {
            return false;
        }
        
        if (percentage > 0) {
            // Compares progress as a percentage, e.g. position 150 of 600 is 25% and passes a 25%
            // offset.
            return currentPosition * 100f / totalTime >= percentage;
        }
        if (timeSecond > 0) {
            return currentPosition >= timeSecond;
        }
        return false;
    }
    
    public boolean isStart() {
        // Start is recognised from the flag, a timeSecond of 0 or a percentage of 0.
        return (isStart ||
                this.timeSecond == 0 ||
                this.percentage == 0);
    }
    
    @Override
    public String toString() {
        // rawTimeText is null for offsets not built from a string, so the output then begins with
        // "null".
        return this.rawTimeText + " {second:" + this.timeSecond + " percent:" + this.percentage + "}";
    }
}
