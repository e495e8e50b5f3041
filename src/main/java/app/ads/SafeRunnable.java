/*
 * A runnable wrapper with two modes. Mode 0 runs the wrapped task; if the task throws any
 * Exception, it calls AdLoader.resetFeedState and the exception goes no further. Other modes
 * treat the task as a SplashLoadThread and call navigateToMain on its activity.
 */
package app.ads;

import app.listener.SplashLoadThread;

public final class SafeRunnable implements Runnable {

    public final int type;
    public final Runnable task;

    public SafeRunnable(Runnable runnable, int type) {
        this.type = type;
        this.task = runnable;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                try {
                    task.run();
                } catch (Exception e) {
                    AdLoader.resetFeedState();
                }
        break;
            default:
                // When type is not 0, the task must be a SplashLoadThread; any other Runnable
                // throws ClassCastException here.
                SplashLoadThread thr = (SplashLoadThread) task;
                thr.activity.navigateToMain();
            break;
        }
    }
}
