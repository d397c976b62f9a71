/*
 * Builds one KeySystems for each object-valued entry of the key_systems JSON. Each entry name is
 * matched case-insensitively against the DrmType names, and license_url, hdcp and the license
 * request headers are copied from the entry.
 */
package jp.melrovio.streaksplayer.util;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jp.melrovio.streaksplayer.enums.DrmType;
import jp.melrovio.streaksplayer.model.KeySystems;

/**
 * API の key_systems (DRM 名ごとの license_url, license_request_properties, hdcp) を {@link KeySystems} の一覧にします。
 */
public final class KeySystemParser {
    private KeySystemParser() {
    }

    /** null の JSON からは空の一覧を返します。知らない DRM 名の項目は DrmType が null になります。 */
    public static ArrayList<KeySystems> parse(JSONObject json) {
        ArrayList<KeySystems> result = new ArrayList<>();
        if (json == null) {
            return result;
        }
        // Entries whose value isn't a JSON object are skipped, so the result can be shorter than
        // the number of keys.
        Iterator<String> names = json.keys();
        while (names.hasNext()) {
            String name = names.next();
            JSONObject item = json.optJSONObject(name);
            if (item == null) {
                continue;
            }
            DrmType drmType = null;
            // There is no break, so if several DrmType names matched, the last one in declaration
            // order would be kept.
            for (DrmType type : DrmType.values()) {
                if (type.getDrmTypeName().equalsIgnoreCase(name)) {
                    drmType = type;
                }
            }
            // properties stays null, not an empty map, when license_request_properties is absent.
            // Each header value is read with optString, so a number or boolean becomes its string
            // form.
            HashMap<String, String> properties = null;
            JSONObject props = item.optJSONObject("license_request_properties");
            if (props != null) {
                properties = new HashMap<>();
                Iterator<String> keys = props.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    properties.put(key, props.optString(key));
                }
            }
            result.add(new KeySystems(drmType, STRJSONUtil.optString(item, "license_url"), properties,
                    STRJSONUtil.optString(item, "hdcp"), false));
        }
        return result;
    }
}
