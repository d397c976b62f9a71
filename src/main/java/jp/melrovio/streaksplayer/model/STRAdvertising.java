package jp.melrovio.streaksplayer.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * API の advertising。受け取った JSON をそのまま保持します。
 */
public class STRAdvertising implements Serializable {
    /**
     * Stored as JSON text, so the advertising data serializes along with this Serializable object.
     */
    private final String json;

    private STRAdvertising(String json) {
        this.json = json;
    }

    /** null の JSON からは null を返します。 */
    public static STRAdvertising parse(JSONObject jsonObject) {
        return jsonObject == null ? null : new STRAdvertising(jsonObject.toString());
    }

    @Override
    public String toString() {
        // The text is the compact JSONObject.toString() output, not the exact bytes received.
        return json;
    }
}
