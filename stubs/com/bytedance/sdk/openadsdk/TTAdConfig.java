/* Stand-in for the Pangle (CSJ) ad SDK, which is not served: no network; see StandInAds. */
package com.bytedance.sdk.openadsdk;

public final class TTAdConfig {
    public static class Builder {
        public Builder appId(String id) { return this; }
        public Builder appName(String name) { return this; }
        public Builder useMediation(boolean b) { return this; }
        public Builder debug(boolean b) { return this; }
        public Builder themeStatus(int status) { return this; }
        public Builder supportMultiProcess(boolean b) { return this; }
        public Builder customController(TTCustomController controller) { return this; }
        public TTAdConfig build() { return new TTAdConfig(); }
    }
}
