/*
 * A runnable with two modes that share an AtomicBoolean. Mode 0 passes target, as a Runnable,
 * together with the flag to AdLoader.runOnce. Other modes treat target as an
 * ExamVideoAdClickListener and finish its activity.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

import app.listener.ExamVideoAdClickListener;

public final class ActionRunnable implements Runnable {

    public final int mode;
    public final Object target;
    public final AtomicBoolean handled;

    public ActionRunnable(Object target, AtomicBoolean handled, int mode) {
        this.mode = mode;
        this.target = target;
        this.handled = handled;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AdLoader.runOnce((Runnable) target, handled);
        break;
            default:
                ExamVideoAdClickListener listener = (ExamVideoAdClickListener) target;
                // compareAndSet lets only the first run change handled from false to true, so the
                // activity is finished at most once, however many times this task is run.
                if (!handled.compareAndSet(false, true)) {
                    return;
                }
                listener.activity.finish();
            break;
        }
    }
}
