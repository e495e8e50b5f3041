/*
 * A splash-ad listener. When the splash ad closes, for any close reason, it opens the main
 * activity through AdLoader.launchMain; click and show do nothing. The close
 * callback is this listener's only path off the splash screen.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public final class SplashListener implements CSJSplashAd.SplashAdListener {

    public final Context activity;

    public SplashListener(Context activity) {
        this.activity = activity;
    }

    @Override
    public void onSplashAdClick(CSJSplashAd splashAd) {
    }

    @Override
    public void onSplashAdClose(CSJSplashAd splashAd, int reason) {
        AdLoader.launchMain(activity);
    }

    @Override
    public void onSplashAdShow(CSJSplashAd splashAd) {
    }
}
