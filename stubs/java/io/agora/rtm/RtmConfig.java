// Stand-in for the Agora RTM SDK's client configuration (not available here).
package io.agora.rtm;

public class RtmConfig {
    /**
     * The broker never reads appId, so clients built with different app ids still share channels
     * here, unlike the RTM SDK.
     */
    final String appId;
    final String userId;
    final RtmEventListener eventListener;

    private RtmConfig(Builder builder) {
        appId = builder.appId;
        userId = builder.userId;
        eventListener = builder.eventListener;
    }

    public static class Builder {
        private final String appId;
        private final String userId;
        private RtmEventListener eventListener;

        /** userId becomes the publisher id of every message the client sends. */
        public Builder(String appId, String userId) {
            this.appId = appId;
            this.userId = userId;
        }

        public Builder eventListener(RtmEventListener listener) {
            eventListener = listener;
            return this;
        }

        public RtmConfig build() {
            return new RtmConfig(this);
        }
    }
}
