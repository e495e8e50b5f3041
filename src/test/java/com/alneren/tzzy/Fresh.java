package com.alneren.tzzy;

import org.robolectric.Robolectric;

import app.ads.AdLoader;
import app.data.QuizDatabase;
import app.listener.SplashLoadThread;

/**
 * Puts back the statics a test relies on as a new start of the app has them: Robolectric keeps static fields from one
 * test to the next, while each test gets a new, empty data folder.
 */
public final class Fresh {
    private Fresh() {
    }

    /** The question bank installed and opened by the splash page's loader; returns the splash page it ran for. */
    public static SplashActivity bank() {
        QuizDatabase.databases.clear();
        QuizDatabase.helpers.clear();
        QuizDatabase.indexedTables.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        new SplashLoadThread(splash).run();
        return splash;
    }

    /** A free user, with the ad state of a new launch. */
    public static void ads() {
        Myapp.userType = 0;
        AdLoader.mainLaunched = false;
        AdLoader.adNative = null;
        AdLoader.sdkInitInProgress = false;
        AdLoader.BANNER_ENABLED = AdLoader.EXPRESS_ENABLED = true;
        AdLoader.bannerPool.clear();
        AdLoader.expressPool.clear();
        AdLoader.bannerPrefetchRunning = AdLoader.isWarmingUp = false;
        AdLoader.lastExamVideoTime = 0;
        AdLoader.fullScreenVideoAd = null;
        AdLoader.fullScreenLoadingInProgress = false;
    }
}
