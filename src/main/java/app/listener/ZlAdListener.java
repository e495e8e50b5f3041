/*
 * Stores the express ad delivered by AdLoader in ZlActivity.nativeAd, replacing any earlier one. A
 * failed load is ignored and leaves the field unchanged.
 */
package app.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.ZlActivity;

import app.ads.AdLoader;

public final class ZlAdListener implements AdLoader.ExpressLoadListener {
    public final ZlActivity activity;

    public ZlAdListener(ZlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        activity.nativeAd = ad;
    }

    @Override
    public final void onFailed() {

    }
}
