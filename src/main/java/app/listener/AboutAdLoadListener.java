/*
 * Receives banner results from AdLoader for the about page. A success stores the ad and its load
 * time on the activity; a failure leaves both fields as they were.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.AboutActivity;

// 关于页面广告加载监听器
public final class AboutAdLoadListener implements AdLoader.BannerLoadListener {
	// 引用关于页面
    public final AboutActivity activity;

	// 构造关于页面广告加载监听器
	public AboutAdLoadListener(AboutActivity activity) {
		this.activity = activity;
	}

	// 广告加载成功回调，保存广告并记录加载时间
	@Override
	public final void onLoaded(TTNativeExpressAd ad) {
		activity.expressAd = ad;
		// Records wall-clock milliseconds for this load, and each later success overwrites both
		// the ad and the time.
		activity.adLoadTime = System.currentTimeMillis();
	}

	// 广告加载失败回调
	@Override
	public final void onFailed() {
		// 加载失败时无操作
	}
}
