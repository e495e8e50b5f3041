/*
 * Runs a one-shot full-screen video on the exam screen, coordinating a timeout task, a fail task
 * and two flags. A load error cancels the timeout and passes failTask to AdLoader.runOnce with
 * finishFlag. A cached video, unless finishFlag is already set, marks shown, cancels the timeout
 * and shows the ad with a listener that posts showAction when the ad shows and closeAction when it
 * closes. closeAction wraps failTask with the same finishFlag, so an error, a close and the
 * no-activity path all end in the same guarded continuation.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.alneren.tzzy.ExamActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    public final Runnable timeoutTask;
    public final AtomicBoolean shown;
    public final Runnable failTask;
    public final AtomicBoolean finishFlag;
    public final Context activity;
    public final Runnable showAction;

    public FullScreenLoadListener(GuardedRunnable timeoutTask, AtomicBoolean shown, ActionRunnable failTask,
            AtomicBoolean finishFlag, ExamActivity activity, Runnable showAction) {
        this.timeoutTask = timeoutTask;
        this.shown = shown;
        this.failTask = failTask;
        this.finishFlag = finishFlag;
        this.activity = activity;
        this.showAction = showAction;
    }

    @Override
    public void onError(int code, String message) {
        AdLoader.mainHandler.removeCallbacks(timeoutTask);
        // lastExamVideoTime is reset only if the video never reached the cached stage.
        if (!shown.get()) {
            AdLoader.lastExamVideoTime = 0L;
        }
        AdLoader.runOnce(failTask, finishFlag);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
    }

    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
        // A video that is cached after finishFlag has been set is not shown.
        if (finishFlag.get()) {
            return;
        }
        shown.set(true);
        Handler mainHandler = AdLoader.mainHandler;
        // Cancelling the timeout before the ad is shown keeps it from firing while the video
        // plays.
        mainHandler.removeCallbacks(timeoutTask);
        ActionRunnable closeAction = new ActionRunnable(failTask, finishFlag, 0);
        ad.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(showAction, closeAction));
        Context ctx = activity;
        if (ctx instanceof Activity) {
            ad.showFullScreenVideoAd((Activity) ctx);
            return;
        }
        // without an activity the ad can't be shown, so continue as if it was closed
        mainHandler.post(closeAction);
    }
}
