/*
 * A runnable that, unless its finished flag is already set, clears AdLoader.lastExamVideoTime and
 * then passes its action and its done flag to AdLoader.runOnce.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class GuardedRunnable implements Runnable {

    public final AtomicBoolean finished;
    public final Runnable action;
    public final AtomicBoolean done;

    public GuardedRunnable(AtomicBoolean flagFinished, ActionRunnable action, AtomicBoolean flagDone) {
        this.finished = flagFinished;
        this.action = action;
        this.done = flagDone;
    }

    @Override
    public void run() {
        // Once finished is true, a later run does nothing, so lastExamVideoTime is left as it is.
        if (finished.get()) {
            return;
        }
        AdLoader.lastExamVideoTime = 0L;
        AdLoader.runOnce(action, done);
    }
}
