/*
 * A load listener for native express ads. It fills AdLoader.expressPool under poolLock,
 * attaches an ExitExpressLogger to each ad and records each load time in expressCreateTime. Success
 * resets the "exit" retry count; failure schedules a retry with a DelayedTask of type 1, which
 * runs prefetchExpress with the application context. Both paths clear isWarmingUp and
 * set lastExpressPrefetch to zero under the lock, so the next prefetch can start.
 */
package app.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public final class ExitAdListener implements TTAdNative.NativeExpressAdListener {

    public final Context context;

    public ExitAdListener(Context context) {
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        synchronized (AdLoader.poolLock) {
            AdLoader.isWarmingUp = false;
            AdLoader.lastExpressPrefetch = 0L;
        }
        Context ctx = context;
        Context appCtx = ctx != null ? ctx.getApplicationContext() : null;
        AdLoader.scheduleRetry("exit", new DelayedTask(1, appCtx));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        // A null or empty list leaves the pool unchanged and schedules no retry, but the running
        // flag below is still cleared.
        if (list != null && !list.isEmpty()) {
            AdLoader.resetRetryCount("exit");
            synchronized (AdLoader.poolLock) {
                for (TTNativeExpressAd ad : list) {
                    if (ad == null) {
                        continue;
                    }
                    ad.setExpressInteractionListener(new ExitExpressLogger());
                    AdLoader.expressPool.offer(ad);
                    AdLoader.expressCreateTime.put(ad, System.currentTimeMillis());
                }
                // keep only the newest cached ad
                while (AdLoader.expressPool.size() > 1) {
                    TTNativeExpressAd old = AdLoader.expressPool.poll();
                    if (old != null) {
                        old.destroy();
                        AdLoader.expressCreateTime.remove(old);
                    }
                }
            }
        }
        synchronized (AdLoader.poolLock) {
            AdLoader.isWarmingUp = false;
            AdLoader.lastExpressPrefetch = 0L;
        }
    }
}
