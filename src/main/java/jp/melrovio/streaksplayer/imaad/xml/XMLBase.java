/*
 * Gives every XML node its own set of parse options, created with trimSpaces turned on. The parser
 * and XMLObject pass these options on to the nodes they build.
 */
package jp.melrovio.streaksplayer.imaad.xml;

import java.util.HashMap;

public abstract class XMLBase {
    private ParseOptions options;

    public XMLBase(){
        options = new ParseOptions();
    }
    public static class ParseOptions{
        private HashMap settings = new HashMap(); 
        public ParseOptions(){
            setTrimSpaces(true);
        }
        public void setTrimSpaces(boolean ts){
            settings.put("trimSpaces", ts);
        }
        public boolean isTrimSpaces(){
            // Reports true when the key is absent, matching the constructor's default.
            if (settings.containsKey("trimSpaces")) {
                return (boolean)settings.get("trimSpaces");
            }
            return true;
        }
    }
    public ParseOptions getOptions() {
        return options;
    }
    /**
     * Stores the given reference without copying it, so nodes given the same ParseOptions share
     * any later changes to it.
     */
    public void setOptions(ParseOptions options) {
        this.options = options;
    }

}
