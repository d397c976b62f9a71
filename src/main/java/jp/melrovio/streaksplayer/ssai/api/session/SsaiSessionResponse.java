/*
 * Parses the session API's JSON array into SsaiSessionResponse objects, each carrying the query to
 * append, a tracking URL and an expiry.
 */
package jp.melrovio.streaksplayer.ssai.api.session;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsaiSessionResponse implements Serializable {
    public String id;

    public String query;

    public String trackingUrl;

    /**
     * Read from "expires_in"; 0 when that key is absent.
     */
    public int expiresIn;

    /**
     * Null or empty text gives null. A non-object entry makes getJSONObject throw, so the whole
     * list becomes null instead of being skipped as AdParser does.
     */
    public static List<SsaiSessionResponse> parseList( String resultStr ) {
        if (TextUtils.isEmpty(resultStr)) return null;
        try{
            final JSONArray array = new JSONArray(resultStr);
            final int len = array.length();
            final List<SsaiSessionResponse> result = new ArrayList<SsaiSessionResponse>();
            for( int i= 0; i < len; i++ ){
                final JSONObject node = array.getJSONObject(i);
                final SsaiSessionResponse response = new SsaiSessionResponse();
                response.id = STRJSONUtil.optString(node, "id");
                response.query = STRJSONUtil.optString(node, "query");
                response.trackingUrl = STRJSONUtil.optString(node, "trackingUrl");
                response.expiresIn = node.optInt("expires_in", 0);
                result.add(response);
            }
            return result;
        }catch (Exception e){
            return null;
        }
    }
}
