/* Stand-in for the Pangle (CSJ) ad SDK, which is not served: no network; see StandInAds. */
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
}
