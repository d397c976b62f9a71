/*
 * Converts VMAP-style time offsets ("start", "end" or hh:mm:ss timecodes) into whole seconds, with
 * -1 standing for the end of content.
 */
package jp.melrovio.streaksplayer.imaad;

import com.google.android.exoplayer2.util.Assertions;

import java.util.regex.Pattern;

public abstract class TimeUtils {
    
    private static Pattern QUERY_PATTERN = Pattern.compile("([^?&=]+)=?([^&#]*)");
    
    public static int toSeconds(String value) {
        Assertions.checkNotNull(value);
        if (value.equals("start")) {
            return 0;
        }
        
        if (value.equals("end")) {
            return -1;
        }
        
        int hh = 0;
        int mm = 0;
        int ss = 0;
        
        // Any fractional part is dropped before splitting, e.g. "01:02:03.500" becomes "01:02:03"
        // and yields 3600 + 120 + 3 = 3723.
        String temp1 = value;
        if (temp1.contains(".")) {
            temp1 = temp1.split("\\.")[0];
        }
        
        // Two fields are read as mm:ss, so "2:05" gives 125, and one field as plain seconds; a
        // non-numeric field makes Integer.parseInt throw NumberFormatException.
        String[] temp2 = temp1.split(":");
        
        if (temp2.length == 3) {
            hh = Integer.parseInt(temp2[0]);
            mm = Integer.parseInt(temp2[1]);
            ss = Integer.parseInt(temp2[2]);
        } else if (temp2.length >= 2) {
            mm = Integer.parseInt(temp2[0]);
            ss = Integer.parseInt(temp2[1]);
        } else if (temp2.length >= 1) {
            ss = Integer.parseInt(temp2[0]);
        }
        
        return hh * 3600 + mm * 60 + ss;
    }
}
