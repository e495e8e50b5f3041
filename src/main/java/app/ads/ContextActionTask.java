/*
 * A runnable bound to a Context and a mode. Mode 0 starts an express-ad prefetch, and any other
 * mode schedules a warm-up; both go through AdLoader with the stored context.
 */
package app.ads;

import android.content.Context;

public final class ContextActionTask implements Runnable {

    public final int mode;
    public final Context context;

    public ContextActionTask(Context context, int mode) {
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
                AdLoader.scheduleWarmUp(context);
            break;
        }
    }
}
