/* Stand-in for the Pangle (CSJ) ad SDK, which is not served: no network; see StandInAds. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new StandInAds(context);
    }
}
