/*
 * A callback for ad SDK initialization on the splash screen. On success it loads the splash ad
 * into the given container through AdLoader.loadSplash. On failure it skips the ad and opens the
 * main activity.
 */
package app.ads;

import android.content.Context;
import android.view.ViewGroup;

import com.alneren.tzzy.SplashActivity;

public final class SplashCallback implements AdLoader.SdkInitListener {

    public final Context activity;
    public final ViewGroup container;

    public SplashCallback(SplashActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onFailed(int code, String message) {
        AdLoader.launchMain(activity);
    }

    @Override
    public void onSuccess() {
        AdLoader.loadSplash(activity, container);
    }
}
