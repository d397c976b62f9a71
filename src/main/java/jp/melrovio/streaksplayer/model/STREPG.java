/*
 * Holds a list of STREPGEvent items and an optional message, built from JSON text by parse. Each
 * event is parsed by STREPGEvent.parse from its own re-serialized JSON object. buildUpon and copy
 * rebuild every event through that event's own builder.
 */
package jp.melrovio.streaksplayer.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class STREPG extends STRApiObject implements Serializable {
    public static final String TAG = STREPG.class.getSimpleName();

    public static class Builder {
        private List<STREPGEvent> items;
        private String message;

        public STREPG build() {
            return new STREPG(items, message);
        }

        public Builder items(List<STREPGEvent> items) {
            this.items = items;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }
    }

    private final List<STREPGEvent> items;
    private final String message;

    public STREPG(List<STREPGEvent> items, String message) {
        this.items = items;
        this.message = message;
    }

    // --- public interface ---

    public static STREPG parse(String jsonString) {
        // Empty input and malformed JSON both give null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            Builder builder = new Builder();
            // A missing items key leaves items null, while a present array gives a list, which may
            // be empty.
            JSONArray jsonEventList = json.optJSONArray("items");
            if (jsonEventList != null) {
                int size = jsonEventList.length();
                List<STREPGEvent> events = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    Object jsonEvent = jsonEventList.get(i);
                    // Non-object entries are dropped, and so are objects for which
                    // STREPGEvent.parse returns null.
                    if (jsonEvent instanceof JSONObject) {
                        STREPGEvent event = STREPGEvent.parse(((JSONObject) jsonEvent).toString());
                        if (event != null) {
                            events.add(event);
                        }
                    }
                }
                builder.items(events);
            }
            // isNull is true for a missing key as well as for JSON null; a blank or
            // whitespace-only message leaves message null.
            String msg = json.isNull("message") ? "" : json.optString("message").trim();
            if (!TextUtils.isEmpty(msg)) {
                builder.message(msg);
            }
            return builder.build();
        } catch (Exception e) {
            return null;
        }
    }

    public Builder buildUpon() {
        // Null events are dropped and each remaining event is rebuilt, so the copy gets its own
        // list rather than sharing this one.
        Builder builder = new Builder().message(this.message);
        if (this.items != null) {
            int size = this.items.size();
            List<STREPGEvent> events = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                STREPGEvent event = this.items.get(i);
                if (event != null) {
                    events.add(event.buildUpon().build());
                }
            }
            builder.items(events);
        }
        return builder;
    }

    public STREPG copy() {
        return buildUpon().build();
    }

    @Override
    public String toString() {
        return "STREPG{" +
                "items=" + (this.items == null ? null : this.items.size() + "件") +
                ", message='" + this.message + '\'' +
                '}';
    }

    public List<STREPGEvent> getItems() {
        return this.items;
    }

    public String getMessage() {
        return this.message;
    }
}
