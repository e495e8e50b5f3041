/*
 * Receives banner results from AdLoader for the account page. A success stores the ad in bannerAd
 * with its load time; a failure leaves both fields unchanged.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.AccountActivity;

// 帐号页面广告加载监听器
public final class AccountAdLoadListener implements AdLoader.BannerLoadListener {
	// 引用帐号页面
    public final AccountActivity activity;

	// 构造帐号页面广告加载监听器
	public AccountAdLoadListener(AccountActivity activity) {
		this.activity = activity;
	}

	// 广告加载成功回调，保存广告并记录加载时间
	@Override
	public final void onLoaded(TTNativeExpressAd ad) {
		activity.bannerAd = ad;
		// Milliseconds since the epoch, overwritten by every later success together with bannerAd.
		activity.adLoadTime = System.currentTimeMillis();
	}

	// 广告加载失败回调
	@Override
	public final void onFailed() {
		// 加载失败时无操作
	}
}
