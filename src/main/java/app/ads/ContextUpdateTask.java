/*
 * A runnable bound to a Context and a mode. Mode 0 calls AdLoader.prefetchExpress and any other
 * value calls AdLoader.prefetchBanners, both with the stored context.
 */
package app.ads;

import android.content.Context;

public final class ContextUpdateTask implements Runnable {

    public final int mode;
    public final Context context;

    public ContextUpdateTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AdLoader.prefetchExpress(context);
        break;
            default:
                AdLoader.prefetchBanners(context);
            break;
        }
    }
}
