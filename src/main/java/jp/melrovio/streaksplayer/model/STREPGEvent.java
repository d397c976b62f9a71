package jp.melrovio.streaksplayer.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import jp.melrovio.streaksplayer.util.STRJSONUtil;

import org.json.JSONObject;

/**
 * A class for EPG event.
 */
public class STREPGEvent extends STRApiObject implements Serializable {
    public static final String TAG = STREPGEvent.class.getSimpleName();
    private static final long serialVersionUID = 343219211907523433L;
    /**
     * The pattern treats the trailing 'Z' as a literal character, not as a zone, so it accepts
     * strings such as "2017-02-05T17:30:00.123Z" and needs exactly three millisecond digits. This
     * one instance is shared by every parse call in the class.
     */
    static final SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    static {
        // The literal 'Z' carries no zone information for this pattern, so the zone is fixed here.
        // Parsed strings then give UTC epoch milliseconds, and "2017-02-05T17:30:00.123Z" reads as
        // 17:30:00.123 UTC whatever the device zone is.
        format1.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Data passed by the external contractor
     */
    private final CustomData custom_data;
    /**
     * Program name
     */
    private final String title;
    /**
     * Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    private final String updated_at;
    /**
     * Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    private final String created_at;
    /**
     * EPG Date (e.g. "20180831")
     */
    private final String date;
    /**
     * Length of event (unit: second)
     */
    private final float duration;
    /**
     * Event ID issued by StreaksPlatform
     */
    private final String event_id;
    /**
     * Event start date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    private final String start_at;
    /**
     * "true" if the event is suspended. "false" for other cases.
     */
    private final boolean suspend_flag;
    /**
     * Program ID (e.g. short program ID: "000206250513")
     */
    private final String unique_program_id;
    /** ref_id */
    private final String ref_id;
    /** For rebroadcast */
    private final boolean catchup_flag;
    /** For startover */
    private final boolean startover_flag;
    private final boolean archive_allowed_flag;
    private final boolean web_delivery_allowed_flag;
    private final boolean early_terminated_flag;
    /**
     * No regional blackout flag.
     * @see #isNoRegionalBlackoutFlag()
     */
    private final boolean no_regional_blackout_flag;
    /** The media id we currently see. (null if event archived media isn't exist) */
    private final String archived_media_id;
    /** The media start date we currently see. Unit: (e.g. ISO-8601 format: "2017-02-05T17:30:00.000Z") */
    private final String archived_media_start_date;
    /** The media end date we currently see. Unit: (e.g. ISO-8601 format: "2017-02-08T17:30:00.000Z") */
    private final String archived_media_end_date;

    /** Start at ms */
    private final long startAtMs;
    /** Archived media start date ms */
    private final long archivedMediaStartDateMs;
    /** Archived media end date ms */
    private final long archivedMediaEndDateMs;
    /** Program unique key */
    private final String programUniqueKey;

    /**
     * Constructor.
     * @param title program name
     * @param custom_data Data passed by the external contractor
     * @param updated_at Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     * @param created_at Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     * @param date EPG Date (e.g. "20180831")
     * @param duration Length of event (unit: second)
     * @param event_id Event ID issued by StreaksPlatform
     * @param start_at Event start date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     * @param suspend_flag "true" if the event is suspended. "false" for other cases.
     * @param unique_program_id Program ID (e.g. short program ID: "000206250513")
     * @param ref_id EPG id
     * @param catchup_flag For rebroadcast
     * @param startover_flag For startover
     */
    public STREPGEvent(final String title, final CustomData custom_data,
                          final String updated_at, final String created_at, final String date, final float duration,
                          final String event_id, final String start_at, final boolean suspend_flag,
                          final String unique_program_id, final String ref_id,
                          final boolean catchup_flag, final boolean startover_flag,
                          final boolean archive_allowed_flag, final boolean web_delivery_allowed_flag,
                          final boolean early_terminated_flag, final boolean no_regional_blackout_flag,
                          final String archived_media_id, final String archived_media_start_date, final String archived_media_end_date,
                          final long startAtMs, final long archivedMediaStartDateMs, final long archivedMediaEndDateMs
    ) {
        this.title = title;
        this.custom_data = custom_data;
        this.updated_at = updated_at;
        this.created_at = created_at;
        this.date = date;
        this.duration = duration;
        this.event_id = event_id;
        this.start_at = start_at;
        this.suspend_flag = suspend_flag;
        this.unique_program_id = unique_program_id;
        this.ref_id = ref_id;
        this.catchup_flag = catchup_flag;
        this.startover_flag = startover_flag;
        this.archive_allowed_flag = archive_allowed_flag;
        this.web_delivery_allowed_flag = web_delivery_allowed_flag;
        this.early_terminated_flag = early_terminated_flag;
        this.no_regional_blackout_flag = no_regional_blackout_flag;
        this.archived_media_id = archived_media_id;
        this.archived_media_start_date = archived_media_start_date;
        this.archived_media_end_date = archived_media_end_date;

        this.startAtMs = startAtMs;
        this.archivedMediaStartDateMs = archivedMediaStartDateMs;
        this.archivedMediaEndDateMs = archivedMediaEndDateMs;
        // This call must stay after every assignment above. The key reads unique_program_id, date,
        // ref_id, event_id and start_at, and any of them still unset would be read as null.
        this.programUniqueKey = makeProgramUniqueKey();
    }

    /**
     * 今見ている番組のIDを作成する。
     * このユニークキーを利用することで、今見ている番組を識別できること
     * unique_program_id と date があればそれをキーとし、
     * なければ ref_id、event_id、date と start_at の順に利用する。
     * @return A program key
     */
    private String makeProgramUniqueKey() {
        // The key sources are tried in a fixed order. The first choice needs both
        // unique_program_id and date to be non-empty. For example, date "20180831" with id
        // "000206250513" gives "20180831:000206250513". With only one of the two present, this
        // branch is skipped.
        if (!TextUtils.isEmpty(this.unique_program_id) && !TextUtils.isEmpty(this.date)) {
            return this.date + ":" + this.unique_program_id;
        } else if (!TextUtils.isEmpty(this.ref_id)) {
            return this.ref_id;
        } else if (!TextUtils.isEmpty(this.event_id)) {
            return this.event_id;
        }
        // This is the last resort and joins date and start_at with a space, for example "20180831
        // 2017-02-05T17:30:00.123Z". String concatenation turns a null into the text "null", so
        // with both missing the key is "null null" and never null.
        return this.date + " " + this.start_at;
    }

    /**
     * Parse.
     * @param json json formated string
     * @return STREPGEvent object
     */
    public static STREPGEvent parse(final String json) {
        // Null or empty input returns null instead of an event, so callers must check for null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Every field is collected on a Builder and the event is created only once, at the
            // end. Building once is needed because the constructor derives the program key from
            // the final field values.
            final Builder builder = new Builder();
            final JSONObject jso = new JSONObject(json);
            builder.title(STRJSONUtil.optString(jso, "title"));
            // The nested object is read as a string and parsed again. When CustomData.parse
            // receives an empty value, or fails, it returns null, and the event then has no custom
            // data.
            builder.customData(CustomData.parse(STRJSONUtil.optString(jso, "custom_data")));
            builder.updatedAt(STRJSONUtil.optString(jso, "updated_at"));
            builder.createdAt(STRJSONUtil.optString(jso, "created_at"));
            builder.date(STRJSONUtil.optString(jso, "date"));
            // A missing or non-numeric "duration" becomes 0. The double is narrowed to float here,
            // so fractional seconds may lose precision.
            builder.duration((float) jso.optDouble("duration", 0));
            builder.eventId(STRJSONUtil.optString(jso, "event_id"));
            final String startAt = STRJSONUtil.optString(jso, "start_at");
            // When "start_at" is empty, both start_at and startAtMs keep their builder defaults,
            // which are null and 0.
            if (!TextUtils.isEmpty(startAt)) {
                builder.startAt(startAt);
                // A string that does not match the shared pattern is still stored in start_at, but
                // startAtMs stays 0. A 0 here therefore means either missing or unparseable, and
                // the raw string tells the two apart.
                try { synchronized (format1) { builder.startAtMs(format1.parse(startAt).getTime()); }
                } catch (Exception t) { /* Nop */ }
            }
            // Each flag that is missing or not a boolean defaults to false.
            builder.suspendFlag(jso.optBoolean("suspend_flag", false));
            builder.uniqueProgramId(STRJSONUtil.optString(jso, "unique_program_id"));
            builder.refId(STRJSONUtil.optString(jso, "ref_id"));
            builder.catchupFlag(jso.optBoolean("catchup_flag", false));
            builder.startoverFlag(jso.optBoolean("startover_flag", false));
            builder.archiveAllowedFlag(jso.optBoolean("archive_allowed_flag", false));
            builder.webDeliveryAllowedFlag(jso.optBoolean("web_delivery_allowed_flag", false));
            builder.earlyTerminatedFlag(jso.optBoolean("early_terminated_flag", false));
            builder.noRegionalBlackoutFlag(jso.optBoolean("no_regional_blackout_flag", false));
            builder.archivedMediaId(STRJSONUtil.optString(jso, "archived_media_id"));
            final String archived_media_start_date = STRJSONUtil.optString(jso, "archived_media_start_date");
            // This follows the same rule as start_at. The raw string is kept only when non-empty,
            // and the milliseconds stay 0 when parsing fails.
            if (!TextUtils.isEmpty(archived_media_start_date)) {
                builder.archivedMediaStartDate(archived_media_start_date);
                try { synchronized (format1) { builder.archivedMediaStartDateMs(format1.parse(archived_media_start_date).getTime()); }
                } catch (Exception t) { /* Nop */ }
            }
            final String archived_media_end_date = STRJSONUtil.optString(jso, "archived_media_end_date");
            // This follows the same rule as the start date. An end date that cannot be parsed
            // leaves archivedMediaEndDateMs at 0.
            if (!TextUtils.isEmpty(archived_media_end_date)) {
                builder.archivedMediaEndDate(archived_media_end_date);
                try { synchronized (format1) { builder.archivedMediaEndDateMs(format1.parse(archived_media_end_date).getTime()); }
                } catch (Exception t) { /* Nop */ }
            }
            return builder.build();

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get EPG tag class for building
     * @return A Builder object
     */
    public Builder buildUpon() {
        // Everything is copied field by field, including the already parsed millisecond values.
        // The date strings are not parsed again, so a millisecond value set on its own through the
        // Builder survives the round trip.
        final Builder builder = new Builder()
                .title(title).updatedAt(updated_at).createdAt(created_at).date(date)
                .duration(duration).eventId(event_id).startAt(start_at)
                .suspendFlag(suspend_flag).refId(ref_id).uniqueProgramId(unique_program_id)
                .catchupFlag(catchup_flag).startoverFlag(startover_flag)
                .archiveAllowedFlag(archive_allowed_flag)
                .webDeliveryAllowedFlag(web_delivery_allowed_flag)
                .earlyTerminatedFlag(early_terminated_flag)
                .noRegionalBlackoutFlag(no_regional_blackout_flag)
                .archivedMediaId(archived_media_id)
                .archivedMediaStartDate(archived_media_start_date)
                .archivedMediaEndDate(archived_media_end_date)
                .startAtMs(startAtMs).archivedMediaStartDateMs(archivedMediaStartDateMs).archivedMediaEndDateMs(archivedMediaEndDateMs)
                ;
        // With no custom data, the builder's value simply stays null.
        if (custom_data != null) {
            // Custom data is passed through its own builder, so the new event gets its own
            // CustomData instance with the same values.
            builder.customData(custom_data.buildUpon().build());
        }
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The comparison uses the exact runtime class. An STREPGSpaceEvent therefore never equals
        // a plain STREPGEvent, even when every field matches.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        STREPGEvent that = (STREPGEvent) o;

        // Equality checks only duration, the three millisecond times, title, event_id,
        // unique_program_id, ref_id and archived_media_id. The flags, date, the raw date strings,
        // created/updated times and custom data are ignored, so events that differ only in those
        // fields compare equal. Because of the float != test, a NaN duration never matches.
        if (duration != that.duration) {
            return false;
        }
        // This compares the parsed start times, not the raw start_at strings. Two events whose
        // start strings both failed to parse compare equal here, since both values are 0.
        if (startAtMs != that.startAtMs) {
            return false;
        }
        if (archivedMediaStartDateMs != that.archivedMediaStartDateMs) {
            return false;
        }
        if (archivedMediaEndDateMs != that.archivedMediaEndDateMs) {
            return false;
        }
        if (title != null ? !title.equals(that.title) : that.title != null) {
            return false;
        }
        if (event_id != null ? !event_id.equals(that.event_id) : that.event_id != null) {
            return false;
        }
        if (unique_program_id != null ? !unique_program_id.equals(that.unique_program_id) : that.unique_program_id != null) {
            return false;
        }
        if (ref_id != null ? !ref_id.equals(that.ref_id) : that.ref_id != null) {
            return false;
        }
        // Two null archived media ids count as equal.
        return archived_media_id != null ? archived_media_id.equals(that.archived_media_id) : that.archived_media_id == null;

    }

    @Override
    public int hashCode() {
        // The hash mixes exactly the fields that equals compares, so equal events always get equal
        // hashes. Any field added to equals must be added here as well.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (event_id != null ? event_id.hashCode() : 0);
        result = 31 * result + (unique_program_id != null ? unique_program_id.hashCode() : 0);
        result = 31 * result + (ref_id != null ? ref_id.hashCode() : 0);
        result = 31 * result + (archived_media_id != null ? archived_media_id.hashCode() : 0);
        // floatToIntBits matches the bit pattern of the duration, which keeps the hash stable for
        // the same float value.
        result = 31 * result + Float.floatToIntBits(duration);
        // This folds the 64-bit value into 32 bits by XOR-ing the high half into the low half,
        // which is the same folding Long.hashCode uses.
        result = 31 * result + (int) (startAtMs ^ (startAtMs >>> 32));
        result = 31 * result + (int) (archivedMediaStartDateMs ^ (archivedMediaStartDateMs >>> 32));
        result = 31 * result + (int) (archivedMediaEndDateMs ^ (archivedMediaEndDateMs >>> 32));
        return result;
    }



    /**
     * Get the media end date we currently see.
     * @return archived_media_end_date
     */
    public String getArchivedMediaEndDate() {
        return this.archived_media_end_date;
    }

    /**
     * Get archived media end date ms
     * @return value of archivedMediaEndDateMs
     */
    public long getArchivedMediaEndDateMs() {
        return this.archivedMediaEndDateMs;
    }

    /**
     * Get the media id we currently see. (null if event archived media isn't exist)
     * @return archived_media_id
     */
    public String getArchivedMediaId() {
        return this.archived_media_id;
    }

    /**
     * Get the media start date we currently see. Unit: (e.g. ISO-8601 format: "2017-02-05T17:30:00.000Z")
     * @return archived_media_start_date
     */
    public String getArchivedMediaStartDate() {
        return this.archived_media_start_date;
    }

    /**
     * Get archived media start date ms
     * @return value of archivedMediaStartDateMs
     */
    public long getArchivedMediaStartDateMs() {
        return this.archivedMediaStartDateMs;
    }

    /**
     * Get date/time.
     * @return (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    public String getCreatedAt() {
        return this.created_at;
    }

    /**
     * Get Data passed by the external contractor
     * @return CustomData
     */
    public CustomData getCustomData() {
        return this.custom_data;
    }

    /**
     * Get EPG Date
     * @return (e.g. "20180831")
     */
    public String getDate() {
        return this.date;
    }

    /**
     * Get length of event (seconds).
     * @return length of event (seconds).
     */
    public float getDuration() {
        return this.duration;
    }

    /**
     * Get event ID issued by StreaksPlatform
     * @return event_id
     */
    public String getEventId() {
        return this.event_id;
    }

    /**
     * Get monitored variables as string
     * @return ログ
     */
    public String getMonitoredVariables() {
        // This is a one-line text for logging. It includes the derived key and the millisecond
        // values, so key fallbacks and parse failures (which show up as 0) can be seen.
        return "title:" + title + ", programUniqueKey:" + programUniqueKey
                + ", startAtMs:" + startAtMs + ", unique_program_id:" + unique_program_id
                + ", archivedMediaStartDateMs:" + archivedMediaStartDateMs
                + ", archivedMediaEndDateMs:" + archivedMediaEndDateMs
                + ", archived_media_id:" + archived_media_id
                ;
    }
    /**
     * Get program unique key
     * @return value of programUniqueKey
     */
    public String getProgramUniqueKey() {
        return this.programUniqueKey;
    }

    /**
     * Get EPG id.
     * @return ref_id (EPG ID)
     */
    public String getRefId() {
        return this.ref_id;
    }

    /**
     * Get event start date/time.
     * @return (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    public String getStartAt() {
        return this.start_at;
    }

    /**
     * Get the start at ms
     * @return value of startAtMs
     */
    public long getStartAtMs() {
        return this.startAtMs;
    }

    /**
     * Get program title.
     * @return program name
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Get Program ID.
     * @return Program ID (e.g. short program ID: "000206250513")
     */
    public String getUniqueProgramId() {
        return this.unique_program_id;
    }

    /**
     * Get date/time.
     * @return (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
     */
    public String getUpdatedAt() {
        return this.updated_at;
    }

    /**
     * Get archive allowed flag.
     * @return archive_allowed_flag
     */
    public boolean isArchiveAllowedFlag() {
        return this.archive_allowed_flag;
    }

    /**
     * Get rebroadcast flag.
     * @return catchup_flag
     */
    public boolean isCatchupFlag() {
        return this.catchup_flag;
    }

    /**
     * Get early terminated flag.
     * @return early_terminated_flag
     */
    public boolean isEarlyTerminatedFlag() {
        return this.early_terminated_flag;
    }

    /**
     * get the policy that doesn't have regional restrictions
     * @return no_regional_blackout_flag
     */
    public boolean isNoRegionalBlackoutFlag() {
        return this.no_regional_blackout_flag;
    }

    /**
     * Get flag.
     * @return "true" if it is corresponding to the case of startover_flag. "false" for other cases.
     */
    public boolean isStartoverFlag() {
        return this.startover_flag;
    }

    /**
     * Get flag.
     * @return "true" if the program is suspended. "false" for other cases.
     */
    public boolean isSuspendFlag() {
        return this.suspend_flag;
    }

    /**
     * Get the playing restriction regarding web based delivery.
     * @return web_delivery_allowed_flag
     */
    public boolean isWebDeliveryAllowedFlag() {
        return this.web_delivery_allowed_flag;
    }

    /**
     * Get serial version UID.
     * @return serialVersionUID
     */
    public static long getSerialVersionUID() {
        // The returned value is the same constant that guards the compatibility of the serialized
        // form.
        return serialVersionUID;
    }

    /**
     * Get EPG Custom data object
     */
    public static class CustomData implements Serializable {
        /**
         * "youtube":{"url"=""}
         */
        private final String youtube;
        /**
         * "note":"Note"
         */
        private final String note;
        /**
         * "b_text":"Text1"
         */
        private final String b_text;
        /**
         * "outgoing":"None"
         */
        private final String outgoing;
        /**
         * "b_title":"Title1"
         */
        private final String b_title;
        /**
         * "ep_director":"Director"
         */
        private final String ep_director;
        /**
         * "smp_epg_url":"URL"
         */
        private final String smp_epg_url;
        /**
         * "long_text":"Text2"
         */
        private final String long_text;
        /**
         * "original_end_time":"12:30"
         */
        private final String original_end_time;
        /**
         * "program_code":"Program code"
         */
        private final String program_code;
        /**
         * "pc_epg_url":"URL"
         */
        private final String pc_epg_url;
        /**
         * "original_onair_date":"OnAirDate"
         */
        private final String original_onair_date;
        /**
         * "original_start_time":"11:00"
         */
        private final String original_start_time;
        /**
         * "official_url":"URL"
         */
        private final String official_url;
        /**
         * "program_title":"ProgramTitle"
         */
        private final String program_title;
        /**
         * "ep_staff":"Staff"
         */
        private final String ep_staff;

        /**
         * Constructor.
         * @param youtube YouTube
         * @param note Note
         * @param b_text Text1
         * @param outgoing Outgoing
         * @param b_title Title1
         * @param ep_director EP director
         * @param smp_epg_url SMP EPG URL
         * @param long_text Long text
         * @param original_end_time Original end time
         * @param program_code Program code
         * @param pc_epg_url PC EPG URL
         * @param original_onair_date Original on-air date
         * @param original_start_time Original start time
         * @param official_url Official URL
         * @param program_title Program title
         * @param ep_staff EP staff
         */
        public CustomData(String youtube, String note, String b_text, String outgoing, String b_title,
                          String ep_director, String smp_epg_url, String long_text, String original_end_time,
                          String program_code, String pc_epg_url, String original_onair_date, String original_start_time,
                          String official_url, String program_title, String ep_staff) {
            this.youtube = youtube;
            this.note = note;
            this.b_text = b_text;
            this.outgoing = outgoing;
            this.b_title = b_title;
            this.ep_director = ep_director;
            this.smp_epg_url = smp_epg_url;
            this.long_text = long_text;
            this.original_end_time = original_end_time;
            this.program_code = program_code;
            this.pc_epg_url = pc_epg_url;
            this.original_onair_date = original_onair_date;
            this.original_start_time = original_start_time;
            this.official_url = official_url;
            this.program_title = program_title;
            this.ep_staff = ep_staff;
        }

        /**
         * Parse.
         * @param json json formated string
         * @return CustomData object
         */
        public static CustomData parse(String json) {
            // Null or empty input returns null, which is also what an event without custom data
            // carries.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                final Builder builder = new Builder();
                // Every key is optional. Only JSON that is not an object makes the parse fail, and
                // that failure falls through to the null return below.
                final JSONObject jso = new JSONObject(json);
                builder.youtube(STRJSONUtil.optString(jso, "youtube"));
                builder.note(STRJSONUtil.optString(jso, "note"));
                builder.bText(STRJSONUtil.optString(jso, "b_text"));
                builder.outGoing(STRJSONUtil.optString(jso, "outgoing"));
                builder.bTitle(STRJSONUtil.optString(jso, "b_title"));
                builder.epDirector(STRJSONUtil.optString(jso, "ep_director"));
                builder.smpEpgUrl(STRJSONUtil.optString(jso, "smp_epg_url"));
                builder.longText(STRJSONUtil.optString(jso, "long_text"));
                builder.originalEndTime(STRJSONUtil.optString(jso, "original_end_time"));
                builder.programCode(STRJSONUtil.optString(jso, "program_code"));
                builder.pcEpgUrl(STRJSONUtil.optString(jso, "pc_epg_url"));
                builder.originalOnairDate(STRJSONUtil.optString(jso, "original_onair_date"));
                builder.originalStartTime(STRJSONUtil.optString(jso, "original_start_time"));
                builder.officialUrl(STRJSONUtil.optString(jso, "official_url"));
                builder.programTitle(STRJSONUtil.optString(jso, "program_title"));
                builder.epStaff(STRJSONUtil.optString(jso, "ep_staff"));
                return builder.build();

            } catch (Exception e) {
                //Nop
            }
            // This is reached only after an exception, so a parse failure and a missing input both
            // give null.
            return null;
        }

        /**
         * Get Custom data Builder object
         * @return Builder
         */
        public Builder buildUpon() {
            // All sixteen fields are copied. Events use this to give each copy its own CustomData
            // instance.
            final Builder b = new Builder()
                    .youtube(youtube).note(note).bText(b_text).outGoing(outgoing).bTitle(b_title)
                    .epDirector(ep_director).smpEpgUrl(smp_epg_url).longText(long_text)
                    .originalEndTime(original_end_time).programCode(program_code).pcEpgUrl(pc_epg_url)
                    .originalOnairDate(original_onair_date).originalStartTime(original_start_time)
                    .officialUrl(official_url).programTitle(program_title).epStaff(ep_staff)
                    ;
            return b;
        }
        /**
         * Get Text1.
         * @return Text1
         */
        public String getBText() {
            return this.b_text;
        }

        /**
         * Get Title1.
         * @return Title1
         */
        public String getBTitle() {
            return this.b_title;
        }

        /**
         * Get EP Director.
         * @return EP director
         */
        public String getEpDirector() {
            return this.ep_director;
        }

        /**
         * Get EP staff.
         * @return EP staff
         */
        public String getEpStaff() {
            return this.ep_staff;
        }

        /**
         * Get long text.
         * @return long text
         */
        public String getLongText() {
            return this.long_text;
        }

        /**
         * Get Note.
         * @return Note
         */
        public String getNote() {
            return this.note;
        }

        /**
         * Get official url.
         * @return official_url
         */
        public String getOfficialUrl() {
            return this.official_url;
        }

        /**
         * Get original end time.
         * @return original_end_time
         */
        public String getOriginalEndTime() {
            return this.original_end_time;
        }

        /**
         * Get original on-air date.
         * @return original_onair_date
         */
        public String getOriginalOnairDate() {
            return this.original_onair_date;
        }

        /**
         * Get original start time.
         * @return original_start_time
         */
        public String getOriginalStartTime() {
            return this.original_start_time;
        }

        /**
         * Get Outgoing.
         * @return outgoing
         */
        public String getOutgoing() {
            return this.outgoing;
        }

        /**
         * Get PC EPG URL.
         * @return pc_epg_url
         */
        public String getPcEpgUrl() {
            return this.pc_epg_url;
        }

        /**
         * Get program code.
         * @return program_code
         */
        public String getProgramCode() {
            return this.program_code;
        }

        /**
         * Get program title.
         * @return program_title
         */
        public String getProgramTitle() {
            return this.program_title;
        }

        /**
         * Get SMP EPG URL.
         * @return smp_epg_url
         */
        public String getSmpEpgUrl() {
            return this.smp_epg_url;
        }

        /**
         * Get YouTube.
         * @return youtube
         */
        public String getYoutube() {
            return this.youtube;
        }

        @Override
        public String toString() {
            // Every value is printed, including long text fields, so the result can be large.
            return "CustomData{"
                    + "youtube='" + youtube + '\''
                    + ", note='" + note + '\''
                    + ", b_text='" + b_text + '\''
                    + ", outgoing='" + outgoing + '\''
                    + ", b_title='" + b_title + '\''
                    + ", ep_director='" + ep_director + '\''
                    + ", smp_epg_url='" + smp_epg_url + '\''
                    + ", long_text='" + long_text + '\''
                    + ", original_end_time='" + original_end_time + '\''
                    + ", program_code='" + program_code + '\''
                    + ", pc_epg_url='" + pc_epg_url + '\''
                    + ", original_onair_date='" + original_onair_date + '\''
                    + ", original_start_time='" + original_start_time + '\''
                    + ", official_url='" + official_url + '\''
                    + ", program_title='" + program_title + '\''
                    + ", ep_staff='" + ep_staff + '\''
                    + '}';
        }

        /**
         * Builder.
         */
        public static class Builder {
            private String youtube;
            private String note;
            private String b_text;
            private String outgoing;
            private String b_title;
            private String ep_director;
            private String smp_epg_url;
            private String long_text;
            private String original_end_time;
            private String program_code;
            private String pc_epg_url;
            private String original_onair_date;
            private String original_start_time;
            private String official_url;
            private String program_title;
            private String ep_staff;

            /**
             * Set Text1.
             * @param b_text Text1
             * @return Builder
             */
            public Builder bText(String b_text) {
                this.b_text = b_text;
                return this;
            }

            /**
             * Set Title1.
             * @param b_title Title1
             * @return Builder
             */
            public Builder bTitle(String b_title) {
                this.b_title = b_title;
                return this;
            }
            /**
             * Build a CustomData object.
             * @return CustomData object
             */
            public CustomData build() {
                // The arguments must stay in the constructor's order. Most parameters are plain
                // Strings, so swapping two of them compiles without error and silently moves the
                // values.
                return new CustomData(youtube, note, b_text, outgoing, b_title, ep_director,
                        smp_epg_url, long_text, original_end_time, program_code, pc_epg_url,
                        original_onair_date, original_start_time, official_url, program_title, ep_staff);
            }

            /**
             * Set EP director.
             * @param ep_director EP director
             * @return Builder
             */
            public Builder epDirector(String ep_director) {
                this.ep_director = ep_director;
                return this;
            }

            /**
             * Set EP staff.
             * @param ep_staff EP staff
             * @return Builder
             */
            public Builder epStaff(String ep_staff) {
                this.ep_staff = ep_staff;
                return this;
            }

            /**
             * Set long text.
             * @param long_text long text
             * @return Builder
             */
            public Builder longText(String long_text) {
                this.long_text = long_text;
                return this;
            }

            /**
             * Set note.
             * @param note Note
             * @return Builder
             */
            public Builder note(String note) {
                this.note = note;
                return this;
            }

            /**
             * Set official url.
             * @param official_url Official url
             * @return Builder
             */
            public Builder officialUrl(String official_url) {
                this.official_url = official_url;
                return this;
            }

            /**
             * Set original end time.
             * @param original_end_time Original end time
             * @return Builder
             */
            public Builder originalEndTime(String original_end_time) {
                this.original_end_time = original_end_time;
                return this;
            }

            /**
             * Set original on-air date.
             * @param original_onair_date Original on-air date
             * @return Builder
             */
            public Builder originalOnairDate(String original_onair_date) {
                this.original_onair_date = original_onair_date;
                return this;
            }

            /**
             * Set original start time.
             * @param original_start_time Original start time
             * @return Builder
             */
            public Builder originalStartTime(String original_start_time) {
                this.original_start_time = original_start_time;
                return this;
            }

            /**
             * Set Outgoing.
             * @param outgoing Outgoing
             * @return Builder
             */
            public Builder outGoing(String outgoing) {
                this.outgoing = outgoing;
                return this;
            }

            /**
             * Set PC EPG URL.
             * @param pc_epg_url PC EPG URL
             * @return Builder
             */
            public Builder pcEpgUrl(String pc_epg_url) {
                this.pc_epg_url = pc_epg_url;
                return this;
            }

            /**
             * Set program code.
             * @param program_code Program code
             * @return Builder
             */
            public Builder programCode(String program_code) {
                this.program_code = program_code;
                return this;
            }

            /**
             * Set program title.
             * @param program_title Program title
             * @return Builder
             */
            public Builder programTitle(String program_title) {
                this.program_title = program_title;
                return this;
            }

            /**
             * Set SMP EPG URL.
             * @param smp_epg_url SMP EPG URL
             * @return Builder
             */
            public Builder smpEpgUrl(String smp_epg_url) {
                this.smp_epg_url = smp_epg_url;
                return this;
            }

            /**
             * Set YouTube.
             * @param youtube YouTube
             * @return Builder
             */
            public Builder youtube(String youtube) {
                this.youtube = youtube;
                return this;
            }
        }
    }

    /**
     * A class for s_section_segmentations_data in SCTE35.
     */
    public static class Scte35Info implements Serializable {
        /**
         * This holds the segmentation data read from a SCTE35 JSON object. The number fields are
         * ints and the identifiers are strings, all stored exactly as read.
         */
        private final boolean web_delivery_allowed_flag;
        private final int segment_num;
        private final int segmentation_upid_type;
        private final boolean no_regional_blackout_flag;
        private final int segmentation_event_id;
        private final int device_group_restriction;
        private final String command_type;
        private final String segmentation_upid;
        private final boolean archive_allowed_flag;
        private final int segments_expected;
        private final int segmentation_type_id;
        /**
         * Constructor. It is constructed from the values of a json object.
         */
        public Scte35Info(final boolean web_delivery_allowed_flag, final int segment_num,
                          final int segmentation_upid_type, final boolean no_regional_blackout_flag,
                          final int segmentation_event_id, final int device_group_restriction,
                          final String command_type, final String segmentation_upid,
                          final boolean archive_allowed_flag, final int segments_expected,
                          final int segmentation_type_id) {
            this.web_delivery_allowed_flag = web_delivery_allowed_flag;
            this.segment_num = segment_num;
            this.segmentation_upid_type = segmentation_upid_type;
            this.no_regional_blackout_flag = no_regional_blackout_flag;
            this.segmentation_event_id = segmentation_event_id;
            this.device_group_restriction = device_group_restriction;
            this.command_type = command_type;
            this.segmentation_upid = segmentation_upid;
            this.archive_allowed_flag = archive_allowed_flag;
            this.segments_expected = segments_expected;
            this.segmentation_type_id = segmentation_type_id;
        }

        /**
         * Parse. Builds a Scte35Info object from json formatted string.
         * @param json a json formatted string.
         * @return A Scte35Info object. It returns null when parsing object fails.
         */
        public static Scte35Info parse(final String json) {
            // Null or empty input returns null.
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            try {
                final JSONObject jso = new JSONObject(json);
                final Builder builder = new Builder();
                builder.webDeliveryAllowedFlag(jso.optBoolean("web_delivery_allowed_flag", false));
                // Each missing or non-numeric number becomes 0 and each missing flag becomes
                // false. A 0 therefore cannot be told apart from an absent value.
                builder.segmentNum(jso.optInt("segment_num", 0));
                builder.segmentationUpidType(jso.optInt("segmentation_upid_type", 0));
                builder.noRegionalBlackoutFlag(jso.optBoolean("no_regional_blackout_flag", false));
                builder.segmentationEventId(jso.optInt("segmentation_event_id", 0));
                builder.deviceGroupRestriction(jso.optInt("device_group_restriction", 0));
                builder.commandType(STRJSONUtil.optString(jso, "command_type"));
                builder.segmentationUpid(STRJSONUtil.optString(jso, "segmentation_upid"));
                builder.archiveAllowedFlag(jso.optBoolean("archive_allowed_flag", false));
                builder.segmentsExpected(jso.optInt("segments_expected", 0));
                builder.segmentationTypeId(jso.optInt("segmentation_type_id", 0));
                return builder.build();

            } catch (Exception e) {
                //Nop
            }
            // This is reached only after a parse exception and signals failure with null.
            return null;
        }

        /**
         * Create the Builder object used for creating this Scte35Info object. Use the obtained Builder to modify an already created object.
         * @return a Builder object used for creating this Scte35Info object.
         */
        public Builder buildUpon() {
            // All eleven fields are copied, so build() on the result gives an equal copy that can
            // then be changed.
            return new Builder()
                    .webDeliveryAllowedFlag(web_delivery_allowed_flag)
                    .segmentNum(segment_num)
                    .segmentationUpidType(segmentation_upid_type)
                    .noRegionalBlackoutFlag(no_regional_blackout_flag)
                    .segmentationEventId(segmentation_event_id)
                    .deviceGroupRestriction(device_group_restriction)
                    .commandType(command_type)
                    .segmentationUpid(segmentation_upid)
                    .archiveAllowedFlag(archive_allowed_flag)
                    .segmentsExpected(segments_expected)
                    .segmentationTypeId(segmentation_type_id)
                    ;
        }

        /**
         * get command_type.
         * @return command_type.
         */
        public String getCommandType() {
            return this.command_type;
        }

        /**
         * get device_group_restriction.
         * @return device_group_restriction.
         */
        public int getDeviceGroupRestriction() {
            return this.device_group_restriction;
        }

        /**
         * get segment_num.
         * @return segment_num.
         */
        public int getSegmentNum() {
            return this.segment_num;
        }

        /**
         * get segmentation_event_id.
         * @return segmentation_event_id.
         */
        public int getSegmentationEventId() {
            return this.segmentation_event_id;
        }

        /**
         * get segmentation_type_id.
         * @return segmentation_type_id.
         */
        public int getSegmentationTypeId() {
            return this.segmentation_type_id;
        }

        /**
         * get segmentation_upid.
         * @return segmentation_upid.
         */
        public String getSegmentationUpid() {
            return this.segmentation_upid;
        }

        /**
         * get segmentation_upid_type.
         * @return segmentation_upid_type.
         */
        public int getSegmentationUpidType() {
            return this.segmentation_upid_type;
        }

        /**
         * get segments_expected.
         * @return segments_expected.
         */
        public int getSegmentsExpected() {
            return this.segments_expected;
        }

        /**
         * get archive_allowed_flag.
         * @return archive_allowed_flag.
         */
        public boolean isArchiveAllowedFlag() {
            return this.archive_allowed_flag;
        }

        /**
         * get no_regional_blackout_flag.
         * @return no_regional_blackout_flag.
         */
        public boolean isNoRegionalBlackoutFlag() {
            return this.no_regional_blackout_flag;
        }

        /**
         * get web_delivery_allowed_flag.
         * @return web_delivery_allowed_flag.
         */
        public boolean isWebDeliveryAllowedFlag() {
            return this.web_delivery_allowed_flag;
        }

        @Override
        public String toString() {
            return "Scte35Info{"
                    + "web_delivery_allowed_flag=" + web_delivery_allowed_flag
                    + ", segment_num=" + segment_num
                    + ", segmentation_upid_type=" + segmentation_upid_type
                    + ", no_regional_blackout_flag=" + no_regional_blackout_flag
                    + ", segmentation_event_id=" + segmentation_event_id
                    + ", device_group_restriction=" + device_group_restriction
                    + ", command_type='" + command_type + '\''
                    + ", segmentation_upid='" + segmentation_upid + '\''
                    + ", archive_allowed_flag=" + archive_allowed_flag
                    + ", segments_expected=" + segments_expected
                    + ", segmentation_type_id=" + segmentation_type_id
                    + '}';
        }

        /**
         * A builder object to build Scte35Info.
         */
        public static class Builder {
            private boolean web_delivery_allowed_flag;
            private int segment_num;
            private int segmentation_upid_type;
            private boolean no_regional_blackout_flag;
            private int segmentation_event_id;
            private int device_group_restriction;
            private String command_type;
            private String segmentation_upid;
            private boolean archive_allowed_flag;
            private int segments_expected;
            private int segmentation_type_id;

            /**
             * /s_section_segmentations_data/archive_allowed_flag.
             * @param archive_allowed_flag /s_section_segmentations_data/archive_allowed_flag.
             * @return Builder
             */
            public Builder archiveAllowedFlag(boolean archive_allowed_flag) {
                this.archive_allowed_flag = archive_allowed_flag;
                return this;
            }

            /**
             * build a Scte35Info object
             * @return a Scte35Info object
             */
            public Scte35Info build() {
                // The order of the int arguments must match the constructor. Several are ints next
                // to each other, so a swap still compiles.
                return new Scte35Info(web_delivery_allowed_flag, segment_num,
                        segmentation_upid_type, no_regional_blackout_flag,
                        segmentation_event_id, device_group_restriction,
                        command_type, segmentation_upid,
                        archive_allowed_flag, segments_expected,
                        segmentation_type_id);
            }

            /**
             * /s_section_segmentations_data/command_type.
             * @param command_type /s_section_segmentations_data/command_type.
             * @return Builder
             */
            public Builder commandType(String command_type) {
                this.command_type = command_type;
                return this;
            }

            /**
             * /s_section_segmentations_data/device_group_restriction.
             * @param device_group_restriction /s_section_segmentations_data/device_group_restriction.
             * @return Builder
             */
            public Builder deviceGroupRestriction(int device_group_restriction) {
                this.device_group_restriction = device_group_restriction;
                return this;
            }

            /**
             * /s_section_segmentations_data/no_regional_blackout_flag.
             * @param no_regional_blackout_flag /s_section_segmentations_data/no_regional_blackout_flag.
             * @return Builder
             */
            public Builder noRegionalBlackoutFlag(boolean no_regional_blackout_flag) {
                this.no_regional_blackout_flag = no_regional_blackout_flag;
                return this;
            }

            /**
             * /s_section_segmentations_data/segment_num.
             * @param segment_num /s_section_segmentations_data/segment_num.
             * @return Builder
             */
            public Builder segmentNum(int segment_num) {
                this.segment_num = segment_num;
                return this;
            }

            /**
             * /s_section_segmentations_data/segmentation_event_id.
             * @param segmentation_event_id /s_section_segmentations_data/segmentation_event_id.
             * @return Builder
             */
            public Builder segmentationEventId(int segmentation_event_id) {
                this.segmentation_event_id = segmentation_event_id;
                return this;
            }

            /**
             * /s_section_segmentations_data/segmentation_type_id.
             * @param segmentation_type_id /s_section_segmentations_data/segmentation_type_id.
             * @return Builder
             */
            public Builder segmentationTypeId(int segmentation_type_id) {
                this.segmentation_type_id = segmentation_type_id;
                return this;
            }

            /**
             * /s_section_segmentations_data/segmentation_upid.
             * @param segmentation_upid /s_section_segmentations_data/segmentation_upid.
             * @return Builder
             */
            public Builder segmentationUpid(String segmentation_upid) {
                this.segmentation_upid = segmentation_upid;
                return this;
            }

            /**
             * /s_section_segmentations_data/segmentation_upid_type.
             * @param segmentation_upid_type /s_section_segmentations_data/segmentation_upid_type.
             * @return Builder
             */
            public Builder segmentationUpidType(int segmentation_upid_type) {
                this.segmentation_upid_type = segmentation_upid_type;
                return this;
            }

            /**
             * /s_section_segmentations_data/segments_expected.
             * @param segments_expected /s_section_segmentations_data/segments_expected.
             * @return Builder
             */
            public Builder segmentsExpected(int segments_expected) {
                this.segments_expected = segments_expected;
                return this;
            }

            /**
             * /s_section_segmentations_data/web_delivery_allowed_flag.
             * @param web_delivery_allowed_flag /s_section_segmentations_data/web_delivery_allowed_flag.
             * @return Builder
             */
            public Builder webDeliveryAllowedFlag(boolean web_delivery_allowed_flag) {
                this.web_delivery_allowed_flag = web_delivery_allowed_flag;
                return this;
            }
        }
    }

    /**
     * Builder object.
     */
    public static class Builder {
        /**
         * These fields are protected so that subclass builders can hand them on to their own
         * constructors.
         */
        protected CustomData custom_data;
        protected String title;
        protected String updated_at;
        protected String created_at;
        protected String date;
        protected float duration;
        protected String event_id;
        protected String start_at;
        protected boolean suspend_flag;
        protected String unique_program_id;
        protected String ref_id;
        protected boolean catchup_flag;
        protected boolean startover_flag;
        protected boolean archive_allowed_flag;
        protected boolean web_delivery_allowed_flag;
        protected boolean early_terminated_flag;
        protected boolean no_regional_blackout_flag;
        protected String archived_media_id;
        protected String archived_media_start_date;
        protected String archived_media_end_date;
        /**
         * These keep their default of 0 unless set, which is the same value parse leaves when a
         * date is missing or cannot be parsed.
         */
        protected long startAtMs;
        protected long archivedMediaStartDateMs;
        protected long archivedMediaEndDateMs;

        /**
         * "archive_allowed_flag"=true
         * @param archive_allowed_flag For archive allowed flag
         * @return Builder
         */
        public Builder archiveAllowedFlag(boolean archive_allowed_flag) {
            this.archive_allowed_flag = archive_allowed_flag;
            return this;
        }

        /**
         * "archived_media_end_date"="End date of archived media"
         * @param archived_media_end_date end date of managed media
         * @return Builder
         */
        public Builder archivedMediaEndDate(String archived_media_end_date) {
            this.archived_media_end_date = archived_media_end_date;
            return this;
        }

        /**
         * Set the media end date ms we currently see.
         * @param archivedMediaEndDateMs The media end date ms we currently see.
         * @return builder
         */
        public Builder archivedMediaEndDateMs(long archivedMediaEndDateMs) {
            this.archivedMediaEndDateMs = archivedMediaEndDateMs;
            return this;
        }

        /**
         * "archived_media_id"=""
         * @param archived_media_id media id
         * @return Builder
         */
        public Builder archivedMediaId(String archived_media_id) {
            this.archived_media_id = archived_media_id;
            return this;
        }

        /**
         * "archived_media_start_date"="Start date of archived media"
         * @param archived_media_start_date start date of managed media
         * @return Builder
         */
        public Builder archivedMediaStartDate(String archived_media_start_date) {
            this.archived_media_start_date = archived_media_start_date;
            return this;
        }

        /**
         * Set the media start date ms we currently see.
         * @param archivedMediaStartDateMs The media start date ms we currently see.
         * @return builder
         */
        public Builder archivedMediaStartDateMs(long archivedMediaStartDateMs) {
            this.archivedMediaStartDateMs = archivedMediaStartDateMs;
            return this;
        }

        /**
         * Build object.
         * @return STREPGEvent object
         */
        public STREPGEvent build() {
            // The arguments follow the constructor's order exactly. Many neighbouring parameters
            // share a type, such as the String dates and the boolean flags, so a reordering would
            // still compile.
            return new STREPGEvent(title, custom_data, updated_at, created_at, date, duration, event_id, start_at, suspend_flag, unique_program_id, ref_id, catchup_flag, startover_flag, archive_allowed_flag, web_delivery_allowed_flag, early_terminated_flag, no_regional_blackout_flag, archived_media_id, archived_media_start_date, archived_media_end_date, startAtMs, archivedMediaStartDateMs, archivedMediaEndDateMs);
        }

        /**
         * "catchup_flag"=true
         * @param catchup_flag rebroadcast
         * @return Builder
         */
        public Builder catchupFlag(boolean catchup_flag) {
            this.catchup_flag = catchup_flag;
            return this;
        }

        /**
         * "created_at"="Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")"
         * @param created_at create date/time
         * @return Builder
         */
        public Builder createdAt(String created_at) {
            this.created_at = created_at;
            return this;
        }

        /**
         * "custom_data"=CustomData object
         * @param custom_data data passed by the external contractor
         * @return Builder
         */
        public Builder customData(CustomData custom_data) {
            this.custom_data = custom_data;
            return this;
        }

        /**
         * "date"=EPG date
         * @param date EPG date (e.g. "20180831")
         * @return Builder
         */
        public Builder date(String date) {
            this.date = date;
            return this;
        }

        /**
         * "duration"=Length of event (unit: second)
         * @param duration length of event (unit: second)
         * @return Builder
         */
        public Builder duration(float duration) {
            this.duration = duration;
            return this;
        }

        /**
         * "early_terminated_flag"=true
         * @param early_terminated_flag early terminated flag
         * @return Builder
         */
        public Builder earlyTerminatedFlag(boolean early_terminated_flag) {
            this.early_terminated_flag = early_terminated_flag;
            return this;
        }

        /**
         * Event ID issued by StreaksPlatform
         * @param event_id Event ID issued by StreaksPlatform
         * @return Builder
         */
        public Builder eventId(String event_id) {
            this.event_id = event_id;
            return this;
        }

        /**
         * "no_regional_blackout_flag"=true
         * @param no_regional_blackout_flag "restricted restriction" (police) is not superimposed
         * @return Builder
         * @see STREPGEvent#isNoRegionalBlackoutFlag()
         */
        public Builder noRegionalBlackoutFlag(boolean no_regional_blackout_flag) {
            this.no_regional_blackout_flag = no_regional_blackout_flag;
            return this;
        }

        /**
         * Set EPG id.
         * @param refId EPG ID
         * @return Builder
         */
        public Builder refId(String refId) {
            this.ref_id = refId;
            return this;
        }

        /**
         * "start_at"="2017-02-05T17:30:00.123Z"
         * @param start_at event start date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")
         * @return Builder
         */
        public Builder startAt(String start_at) {
            this.start_at = start_at;
            return this;
        }

        /**
         * Set the program start ms
         * @param startAtMs start at ms
         * @return builder
         */
        public Builder startAtMs(long startAtMs) {
            this.startAtMs = startAtMs;
            return this;
        }

        /**
         * "startover_flag"=true
         * @param startover_flag startover
         * @return Builder
         */
        public Builder startoverFlag(boolean startover_flag) {
            this.startover_flag = startover_flag;
            return this;
        }

        /**
         * "suspend_flag"=true
         * @param suspend_flag flag which indicates event suspension
         * @return Builder
         */
        public Builder suspendFlag(boolean suspend_flag) {
            this.suspend_flag = suspend_flag;
            return this;
        }

        /**
         * "title"="Program Title"
         * @param title program title
         * @return Builder
         */
        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * "unique_program_id"="000206250513"
         * @param unique_program_id program id
         * @return Builder
         * @see STREPGEvent#getUniqueProgramId()
         */
        public Builder uniqueProgramId(String unique_program_id) {
            this.unique_program_id = unique_program_id;
            return this;
        }

        /**
         * "updated_at"="Date/time (e.g. ISO-8601 format: "2017-02-05T17:30:00.123Z")"
         * @param updated_at update date/time
         * @return Builder
         */
        public Builder updatedAt(String updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        /**
         * "web_delivery_allowed_flag"=true
         * @param web_delivery_allowed_flag "playing restriction" for web delivery
         * @return Builder
         * @see STREPGEvent#isWebDeliveryAllowedFlag()
         */
        public Builder webDeliveryAllowedFlag(boolean web_delivery_allowed_flag) {
            this.web_delivery_allowed_flag = web_delivery_allowed_flag;
            return this;
        }
    }

    /**
     * This is an event type with its own builder. Its buildUpon carries over only the title and
     * event id.
     */
    public static final class STREPGSpaceEvent extends STREPGEvent {
        public STREPGSpaceEvent(String title, CustomData customData, String updatedAt, String createdAt, String date, float duration, String eventId, String startAt, boolean suspendFlag, String uniqueProgramId, String refId, boolean catchupFlag, boolean startoverFlag, boolean archiveAllowedFlag, boolean webDeliveryAllowedFlag, boolean earlyTerminatedFlag, boolean noRegionalBlackoutFlag, String archivedMediaId, String archivedMediaStartDate, String archivedMediaEndDate, long startAtMs, long archivedMediaStartDateMs, long archivedMediaEndDateMs) {
            super(title, customData, updatedAt, createdAt, date, duration, eventId, startAt, suspendFlag, uniqueProgramId, refId, catchupFlag, startoverFlag, archiveAllowedFlag, webDeliveryAllowedFlag, earlyTerminatedFlag, noRegionalBlackoutFlag, archivedMediaId, archivedMediaStartDate, archivedMediaEndDate, startAtMs, archivedMediaStartDateMs, archivedMediaEndDateMs);
        }

        @Override
        public STREPGEvent.STREPGSpaceEventBuilder buildUpon() {
            // Only title and eventId are copied. Every other field starts again from the builder
            // defaults: null, 0 or false.
            return new STREPGEvent.STREPGSpaceEventBuilder()
                    .title(getTitle())
                    .eventId(getEventId());
        }
    }

    /**
     * This builder keeps its own event_id and title fields, which hide the inherited ones. build()
     * reads these two, so they must be set through the overridden setters of this class.
     */
    public static final class STREPGSpaceEventBuilder extends STREPGEvent.Builder {

        private String event_id;
        private String title;

        @Override
        public STREPGSpaceEvent build() {
            // The title and event_id come from this class's fields. All other values come from the
            // inherited protected fields.
            return new STREPGSpaceEvent(this.title, this.custom_data, this.updated_at, this.created_at, this.date, this.duration, event_id, this.start_at, this.suspend_flag, this.unique_program_id, this.ref_id, this.catchup_flag, this.startover_flag, this.archive_allowed_flag, this.web_delivery_allowed_flag, this.early_terminated_flag, this.no_regional_blackout_flag, this.archived_media_id, this.archived_media_start_date, this.archived_media_end_date, this.startAtMs, this.archivedMediaStartDateMs, this.archivedMediaEndDateMs);
        }

        @Override
        public STREPGSpaceEventBuilder eventId(String eventId) {
            // This writes the field declared in this class, which is the one build() reads, not
            // the inherited one.
            event_id = eventId;
            return this;
        }

        @Override
        public STREPGSpaceEventBuilder title(String title) {
            // This writes the title field of this class, which is the one build() passes on.
            this.title = title;
            return this;
        }

    }
}
