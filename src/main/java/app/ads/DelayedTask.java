/*
 * A runnable that picks its action from type. Type 1 treats payload as a Context and prefetches
 * express ads. Any other type treats payload as a SplashLoadThread and calls navigateToMain on its
 * activity.
 */
package app.ads;

import android.content.Context;

import app.listener.SplashLoadThread;

public final class DelayedTask implements Runnable {

    public final int type;
    public final Object payload;

    public DelayedTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (type) {
            case 1:
                AdLoader.prefetchExpress((Context) payload);
        break;
            default:
                // If a type other than 1 comes with a payload that is not a SplashLoadThread, this
                // cast throws ClassCastException.
                SplashLoadThread thr = (SplashLoadThread) payload;
                thr.activity.navigateToMain();
            break;
        }
    }
}
