/*
 * Receives the banner ad loaded for FirstMainActivity and stores it with its load time in
 * milliseconds, unless the activity is already going away.
 */
package app.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.FirstMainActivity;

import app.ads.AdLoader;

public final class FirstMainAdLoadCallback implements AdLoader.BannerLoadListener {
    public final FirstMainActivity activity;

    public FirstMainAdLoadCallback(FirstMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        FirstMainActivity instance = activity;
        // A load that arrives after the activity started finishing or was destroyed has nowhere to
        // show, so the ad is destroyed at once and any error from destroy is ignored.
        if (instance.isFinishing() || instance.isDestroyed()) {
            if (ad != null) {
                try {
                    ad.destroy();
                } catch (Exception ignored) {
                }
            }
            return;
        }

        instance.expressAd = ad;
        instance.adLoadTime = System.currentTimeMillis();

    }

    @Override
    public final void onFailed() {

    }

}
