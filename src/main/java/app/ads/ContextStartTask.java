/*
 * A runnable bound to a Context and a mode. Mode 0 runs AdLoader.prefetchBanners with the stored
 * context, and any other mode does nothing.
 */
package app.ads;

import android.content.Context;

public final class ContextStartTask implements Runnable {

    public final int mode;
    public final Context context;

    public ContextStartTask(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                AdLoader.prefetchBanners(this.context);
        break;
        }
    }
}
