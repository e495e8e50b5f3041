/*
 * A load listener for native express ads. It fills AdLoader.bannerPool under bannerLock and
 * records each ad's load time in bannerCreateTime. Success resets the "banner" retry count;
 * failure asks AdLoader.scheduleRetry to run a task built from the application context. In both
 * cases bannerPrefetchRunning is cleared and lastBannerPrefetch is set to zero under the same lock, so
 * another load can start.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class BannerAdListener implements TTAdNative.NativeExpressAdListener {

    public final Context context;

    public BannerAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        synchronized (AdLoader.bannerLock) {
            AdLoader.bannerPrefetchRunning = false;
            AdLoader.lastBannerPrefetch = 0L;
        }
        Context ctx = context;
        // The retry task gets the application context rather than the stored one; a null context
        // passes null.
        Context appCtx = ctx != null ? ctx.getApplicationContext() : null;
        AdLoader.scheduleRetry("banner", new ContextUpdateTask(appCtx, 1));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list leaves the pool unchanged and schedules no retry, but the running
        // flag below is still cleared.
        if (list != null && !list.isEmpty()) {
            AdLoader.resetRetryCount("banner");
            synchronized (AdLoader.bannerLock) {
                for (TTNativeExpressAd ad : list) {
                    if (ad == null) {
                        continue;
                    }
                    AdLoader.bannerPool.offer(ad);
                    AdLoader.bannerCreateTime.put(ad, System.currentTimeMillis());
                }
                // keep at most two cached ads
                while (AdLoader.bannerPool.size() > 2) {
                    TTNativeExpressAd old = AdLoader.bannerPool.poll();
                    if (old != null) {
                        AdLoader.bannerCreateTime.remove(old);
                    }
                }
            }
        }
        synchronized (AdLoader.bannerLock) {
            AdLoader.bannerPrefetchRunning = false;
            AdLoader.lastBannerPrefetch = 0L;
        }
    }
}
