/*
 * Counts started activities to detect when the app returns from the background, and on that return
 * resets AdLoader's prefetch bookkeeping and starts new banner and express prefetches.
 * onActivityStarted and onActivityStopped share the static counter Myapp.startedActivities and the flag
 * Myapp.inBackground: stopping the last activity sets the flag, and the next start consumes it. The
 * reset runs only when the ad SDK is ready, Myapp.userType is not 1, and at least 3 seconds have
 * passed since AdLoader.lastRetryTime.
 */
package app.listener;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.ads.AdLoader;
import com.alneren.tzzy.Myapp;

// 应用生命周期回调，应用回到前台时重置并预加载广告
public final class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    // 引用应用实例
    public final Myapp app;

    // 构造生命周期回调
    public AppLifecycleCallbacks(Myapp app) {
        this.app = app;
    }

    // Activity创建时回调，不执行操作
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 不执行操作
    }

    // Activity启动时回调，从后台返回时重置广告状态并预取各类广告
    @Override
    public final void onActivityStarted(Activity activity) {
        // When switching from activity A to B, B starts before A stops, so the count goes 1, 2, 1
        // and never hits zero, and inBackground stays false.
        Myapp.startedActivities++;
        if (Myapp.inBackground) {
            // The flag is cleared before the throttle check, so one background return triggers the
            // reset at most once, even when the 3 second throttle returns early.
            Myapp.inBackground = false;
            Myapp.lastForegroundTime = System.currentTimeMillis();
            Context ctx = app;
            if (AdLoader.isSdkReady() && Myapp.userType != 1) {
                long now = System.currentTimeMillis();
                // 3秒内不重复处理
                if (now - AdLoader.lastRetryTime < 3000L) {
                    return;
                }
                AdLoader.lastRetryTime = now;
                Context context;
                // Prefers the application context, and falls back to Myapp.instance when app is
                // null or yields a null context.
                if (ctx != null) {
                    context = ctx.getApplicationContext();
                } else {
                    context = null;
                }
                if (context == null) {
                    context = Myapp.instance;
                }
                if (context != null) {
                    // 未运行或已超过15秒的预加载状态予以重置
                    synchronized (AdLoader.bannerLock) {
                        // A pool's running flag and timestamp are cleared unless a run is marked
                        // active and started less than 15 s ago; for example, a run started at now
                        // - 20000 is reset, while one at now - 5000 is kept.
                        if (!AdLoader.bannerPrefetchRunning || AdLoader.lastBannerPrefetch == 0L
                                || now - AdLoader.lastBannerPrefetch >= 15000L) {
                            AdLoader.bannerPrefetchRunning = false;
                            AdLoader.lastBannerPrefetch = 0L;
                        }
                    }
                    synchronized (AdLoader.poolLock) {
                        if (!AdLoader.isWarmingUp || AdLoader.lastExpressPrefetch == 0L
                                || now - AdLoader.lastExpressPrefetch >= 15000L) {
                            AdLoader.isWarmingUp = false;
                            AdLoader.lastExpressPrefetch = 0L;
                        }
                    }
                    synchronized (AdLoader.feedLock) {
                        if (!AdLoader.prefetchingFeed || AdLoader.lastFeedShowTime == 0L
                                || now - AdLoader.lastFeedShowTime >= 15000L) {
                            AdLoader.prefetchingFeed = false;
                            AdLoader.lastFeedShowTime = 0L;
                        }
                    }
                    // Both retry maps are cleared together while holding the retryCount lock.
                    synchronized (AdLoader.retryCount) {
                        AdLoader.retryCount.clear();
                        AdLoader.retryOverflowCount.clear();
                    }
                    // Expired-ad cleanup, with a 120000 ms (two minute) age limit, runs before the
                    // new banner and express prefetches start.
                    AdLoader.clearExpiredAds(120000L);
                    AdLoader.prefetchBanners(context);
                    AdLoader.prefetchExpress(context);
                }
            }
        }
    }

    // 空实现：Activity恢复
    @Override
    public final void onActivityResumed(Activity activity) { }

    // 空实现：Activity暂停
    @Override
    public final void onActivityPaused(Activity activity) { }

    // Activity停止时回调，所有页面都停止后标记应用进入后台
    @Override
    public final void onActivityStopped(Activity activity) {
        Myapp.startedActivities--;
        // Clamped to zero so an unmatched stop cannot leave a negative count; inBackground then marks
        // the next start as a return from the background.
        if (Myapp.startedActivities <= 0) {
            Myapp.startedActivities = 0;
            Myapp.inBackground = true;
        }
    }

    // 空实现：保存实例状态
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    // 空实现：Activity销毁
    @Override
    public final void onActivityDestroyed(Activity activity) { }
}
