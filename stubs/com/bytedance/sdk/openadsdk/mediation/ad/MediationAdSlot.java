/* Stand-in for the Pangle (CSJ) ad SDK, which is not served: no network; see StandInAds. */
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    public static class Builder {
        public Builder setMuted(boolean b) { return this; }
        public Builder setSplashPreLoad(boolean b) { return this; }
        public Builder setSplashShakeButton(boolean b) { return this; }
        public Builder setScenarioId(String id) { return this; }
        public Builder setMediationSplashRequestInfo(MediationSplashRequestInfo info) { return this; }
        public Builder setBidNotify(boolean b) { return this; }
        public MediationAdSlot build() { return new MediationAdSlot(); }
    }
}
