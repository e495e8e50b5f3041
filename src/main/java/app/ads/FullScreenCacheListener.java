/*
 * A load listener for preloading a full-screen video. On error it clears
 * AdLoader.fullScreenLoadingInProgress. When the video is cached, it stores the ad, sets fullScreenCachedTime to
 * the current time and clears the loading flag.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenCacheListener implements TTAdNative.FullScreenVideoAdListener {

    @Override
    public void onError(int code, String message) {
        AdLoader.fullScreenLoadingInProgress = false;
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    }

    /**
     * This cached callback without an ad changes nothing; only the overload that receives the ad
     * stores it.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        AdLoader.fullScreenVideoAd = ad;
        AdLoader.fullScreenCachedTime = System.currentTimeMillis();
        AdLoader.fullScreenLoadingInProgress = false;
    }
}
