/*
 * Stores the express ad delivered by AdLoader in FirstMainActivity.bottomExpressAd, replacing any
 * earlier one. A failed load does nothing and leaves the field as it was.
 */
package app.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.FirstMainActivity;

import app.ads.AdLoader;

public final class FirstMainAdListener implements AdLoader.ExpressLoadListener {
    public final FirstMainActivity activity;

    public FirstMainAdListener(FirstMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        activity.bottomExpressAd = ad;
    }

    @Override
    public final void onFailed() {

    }
}
