/*
 * Models one timed metadata entry: a type string, a time in seconds and a MetaData payload holding
 * a tag, content, date-range attributes, start and end seconds, start and end date strings and a
 * duration. Both STRMeta and MetaData are immutable once built; each has a Builder and a buildUpon
 * that seeds a Builder with the current values, so a changed copy is made by buildUpon, setting
 * fields, then build. Unset Builder fields stay null for objects and 0 for floats.
 */
package jp.melrovio.streaksplayer.model;

public class STRMeta {
    @interface METADATA_TYPE {
    }

    /**
     * Type value for entries whose payload describes a date range; the type field itself is a
     * plain string and accepts any value.
     */
    public static final String TYPE_DATE_RANGE = "date-range";
    private final String type;
    private final float timeS;
    private final MetaData metaData;

    /**
     * Private, so outside code creates entries only through Builder.
     */
    private STRMeta(String type, float timeS, MetaData metaData) {
        this.type = type;
        this.timeS = timeS;
        this.metaData = metaData;
    }

    /**
     * The copy shares the same MetaData instance rather than a new one.
     */
    public Builder buildUpon() {
        return new Builder()
                .type(type)
                .timeS(timeS)
                .metaData(metaData);
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public float getTimeS() {
        return timeS;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, so a null type prints as 'null'; metaData is
        // printed through its own toString.
        return "STRMeta{" +
                "type='" + type + '\'' +
                ", timeS=" + timeS +
                ", metaData=" + metaData +
                '}';
    }

    /**
     * Start and end seconds, date strings and duration are stored independently; nothing here
     * derives one from another or checks they agree. For example, startS 10 and endS 25 may be
     * stored with any duration.
     */
    public static class MetaData {
        private final String tag;
        private final String content;
        private final DateRangeParams attributes;
        private final float startS;
        private final float endS;
        private final String startDate;
        private final String endDate;
        private final float duration;

        /**
         * Public, unlike STRMeta's constructor, so a MetaData can be made directly as well as
         * through its Builder.
         */
        public MetaData(String tag, String content, DateRangeParams attributes, float startS, float endS, String startDate, String endDate, float duration) {
            this.tag = tag;
            this.content = content;
            // Kept by reference; the attributes object is not copied.
            this.attributes = attributes;
            this.startS = startS;
            this.endS = endS;
            this.startDate = startDate;
            this.endDate = endDate;
            this.duration = duration;
        }

        public Builder buildUpon() {
            return new Builder()
                    .tag(tag)
                    .content(content)
                    .attributes(attributes)
                    .startS(startS)
                    .endS(endS)
                    .startDate(startDate)
                    .endDate(endDate)
                    .duration(duration);
        }

        public DateRangeParams getAttributes() {
            return attributes;
        }

        public String getContent() {
            return content;
        }

        public float getDuration() {
            return duration;
        }

        /**
         * Returned as the raw string given at build time, without parsing.
         */
        public String getEndDate() {
            return endDate;
        }

        public float getEndS() {
            return endS;
        }

        public String getStartDate() {
            return startDate;
        }

        public float getStartS() {
            return startS;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public String toString() {
            return "MetaData{" +
                    "tag='" + tag + '\'' +
                    ", content='" + content + '\'' +
                    ", attributes=" + attributes +
                    ", startS=" + startS +
                    ", endS=" + endS +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", duration=" + duration +
                    '}';
        }

        public static class Builder {
            private String tag;
            private String content;
            private DateRangeParams attributes;
            private float startS;
            private float endS;
            private String startDate;
            private String endDate;
            private float duration;

            public Builder attributes(DateRangeParams attributes) {
                this.attributes = attributes;
                return this;
            }

            /**
             * Passes every field to the public constructor; no field is required or validated.
             */
            public MetaData build() {
                return new MetaData(tag, content, attributes, startS, endS, startDate, endDate, duration);
            }

            public Builder content(String content) {
                this.content = content;
                return this;
            }

            public Builder duration(float duration) {
                this.duration = duration;
                return this;
            }

            public Builder endDate(String endDate) {
                this.endDate = endDate;
                return this;
            }

            public Builder endS(float endS) {
                this.endS = endS;
                return this;
            }

            public Builder startDate(String startDate) {
                this.startDate = startDate;
                return this;
            }

            public Builder startS(float startS) {
                this.startS = startS;
                return this;
            }

            public Builder tag(String tag) {
                this.tag = tag;
                return this;
            }
        }
    }

    public static class Builder {
        private String type;
        private float timeS;
        private MetaData metaData;

        /**
         * No validation: a Builder with nothing set gives a null type, time 0 and null metadata.
         */
        public STRMeta build() {
            return new STRMeta(type, timeS, metaData);
        }

        public Builder metaData(MetaData metaData) {
            this.metaData = metaData;
            return this;
        }

        public Builder timeS(float timeS) {
            this.timeS = timeS;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }
    }
}
