// Stand-in for Google PAL (not served): the parameters of a nonce request; the local nonce does not depend on them.
package com.google.ads.interactivemedia.pal;

import java.util.Set;

public final class NonceRequest {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Every setter here drops its value, whereas PAL's builder keeps each one on the request
         * it builds.
         */
        public Builder descriptionURL(String descriptionURL) { return this; }
        public Builder iconsSupported(Boolean iconsSupported) { return this; }
        public Builder omidPartnerName(String omidPartnerName) { return this; }
        public Builder omidPartnerVersion(String omidPartnerVersion) { return this; }
        public Builder playerType(String playerType) { return this; }
        public Builder playerVersion(String playerVersion) { return this; }
        public Builder ppid(String ppid) { return this; }
        public Builder sessionId(String sessionId) { return this; }
        public Builder supportedApiFrameworks(Set<Integer> supportedApiFrameworks) { return this; }
        public Builder videoPlayerHeight(Integer videoPlayerHeight) { return this; }
        public Builder videoPlayerWidth(Integer videoPlayerWidth) { return this; }
        public Builder willAdAutoPlay(Boolean willAdAutoPlay) { return this; }
        public Builder willAdPlayMuted(Boolean willAdPlayMuted) { return this; }

        public NonceRequest build() {
            return new NonceRequest();
        }
    }
}
