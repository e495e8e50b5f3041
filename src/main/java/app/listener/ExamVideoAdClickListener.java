/*
 * Handles the exam score dialog button: it closes the dialog, then either runs finishAction right
 * away or shows a full-screen video ad first. The ad path needs the SDK ready, Myapp.userType
 * other than 1, AdLoader.FEED_ENABLED, and 15 minutes since AdLoader.lastExamVideoTime. A cached ad
 * less than 30 minutes old is shown directly; otherwise a new one is loaded, with a 6 second timer
 * as a fallback.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import app.ads.ActionRunnable;
import app.ads.AdLoader;
import app.ads.FullScreenInteractionListener;
import app.ads.FullScreenLoadListener;
import app.ads.GuardedRunnable;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.alneren.tzzy.ExamActivity;
import com.alneren.tzzy.Myapp;

import java.util.concurrent.atomic.AtomicBoolean;

// 考试视频广告点击监听器
public final class ExamVideoAdClickListener implements View.OnClickListener {
	// 引用考试页面
    public final ExamActivity activity;

	// 构造考试视频广告点击监听器
	public ExamVideoAdClickListener(ExamActivity activity) {
		this.activity = activity;
	}

	// 点击时关闭成绩对话框，按条件显示全屏视频广告后继续
	@Override
	public final void onClick(View v) {
		this.activity.scoreDialog.dismiss();
		AtomicBoolean finishCalled = new AtomicBoolean(false);
		ActionRunnable finishAction = new ActionRunnable(this, finishCalled, 1);
		Runnable onDismiss = this.activity.scoreDialog::dismiss;
		ExamActivity activity = this.activity;

		// 加载并显示全屏视频广告
		if (!AdLoader.isSdkReady()) {
			AdLoader.runOnce(finishAction, null);
			return;
		} else if (Myapp.userType != 1 && AdLoader.FEED_ENABLED) {
			long now = System.currentTimeMillis();
			// 900000 ms is 15 minutes; for example, a click 10 minutes after the last attempt goes
			// straight to finishAction.
			if (now - AdLoader.lastExamVideoTime < 900000L) {
				AdLoader.runOnce(finishAction, null);
			} else {
				// Stamped before any ad is fetched, so a failed load still counts toward the 15
				// minute gap.
				AdLoader.lastExamVideoTime = now;
				TTFullScreenVideoAd adToShow;
				// 取出30分钟内缓存的广告，过期则丢弃
				synchronized (AdLoader.class) {
					adToShow = AdLoader.fullScreenVideoAd;
					if (adToShow != null && System.currentTimeMillis() - AdLoader.fullScreenCachedTime < 30*60*1000L) {
						AdLoader.fullScreenVideoAd = null;
						AdLoader.fullScreenCachedTime = 0L;
					} else {
						adToShow = null;
						if (AdLoader.fullScreenVideoAd != null) {
							AdLoader.fullScreenVideoAd = null;
							AdLoader.fullScreenCachedTime = 0L;
						}
					}
				}
				if (adToShow != null) {
					ActionRunnable afterShow = new ActionRunnable(finishAction, null, 0);
					adToShow.setFullScreenVideoAdInteractionListener(
							new FullScreenInteractionListener(onDismiss, afterShow));
					// When activity is not an Activity, afterShow is posted to the main handler
					// instead of showing the ad.
					if (activity instanceof Activity) {
						adToShow.showFullScreenVideoAd((Activity) activity);
						return;
					} else {
						AdLoader.mainHandler.post(afterShow);
						return;
					}
				} else {
					AtomicBoolean callbackFlag = new AtomicBoolean(false);
					AtomicBoolean loadFlag = new AtomicBoolean(false);
					// 6秒后兜底执行后续操作
					GuardedRunnable finish = new GuardedRunnable(loadFlag, finishAction, callbackFlag);
					AdLoader.mainHandler.postDelayed(finish, 6000L);
					AdSlot slot = new AdSlot.Builder()
							.setCodeId(AdLoader.FEED_SLOT_ID)
							.setOrientation(1)
							.setMediationAdSlot(new MediationAdSlot.Builder()
									.setMuted(true)
									.setBidNotify(true)
									.build())
							.build();
					AdLoader.getAdNative(activity).loadFullScreenVideoAd(
							slot, new FullScreenLoadListener(finish, loadFlag,
									finishAction, callbackFlag, activity, onDismiss));
					return;
				}
			}
		} else {
			// Reached when the SDK is ready but userType is 1 or FEED_ENABLED is off.
			AdLoader.runOnce(finishAction, null);
		}
	}
}
