/*
 * Receives express ad load results for the exam page and keeps a loaded ad in expressAd; failures
 * leave the field as it was.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.ExamActivity;

// 考试页面插屏广告加载监听器
public final class ExamInterstitialListener implements AdLoader.ExpressLoadListener {
	// 引用考试页面
    public final ExamActivity activity;

	// 构造考试页面插屏广告加载监听器
	public ExamInterstitialListener(ExamActivity activity) {
		this.activity = activity;
	}

	// 广告加载失败回调
	@Override
	public final void onFailed() {
		// 加载失败时无操作
	}

	// 广告加载成功回调，保存广告
	@Override
	public final void onLoaded(TTNativeExpressAd ad) {
		// The ad is only stored here and not shown, and any earlier reference is replaced.
		activity.expressAd = ad;
	}
}
