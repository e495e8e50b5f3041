/*
 * A runnable bound to a Context and a mode. Modes 0 and 1 both run AdLoader.prefetchExpress with
 * the stored context. Any other mode does nothing.
 */
package app.ads;

import android.content.Context;

public final class ContextDefaultTask implements Runnable {

    public final int mode;
    public final Context context;

    public ContextDefaultTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AdLoader.prefetchExpress(context);
        break;
            case 1:
                AdLoader.prefetchExpress(context);
        break;
        }
    }
}
