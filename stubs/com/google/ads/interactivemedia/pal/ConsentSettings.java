// Stand-in for Google PAL (not served): the consent settings a nonce request is made with; the local nonce does not depend on them.
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder allowStorage(Boolean allowStorage) { return this; }
        public Builder directedForChildOrUnknownAge(Boolean directedForChildOrUnknownAge) { return this; }

        public ConsentSettings build() {
            return new ConsentSettings();
        }
    }
}
