/*
 * Receives banner results for the certificate page. A success stores the ad in bannerAd with its
 * load time; a failure changes nothing.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.CertificateActivity;

// 证书页面广告加载监听器
public final class CertificateAdLoadListener implements AdLoader.BannerLoadListener {
	// 引用证书页面
    public final CertificateActivity activity;

	// 构造证书页面广告加载监听器
	public CertificateAdLoadListener(CertificateActivity activity) {
		this.activity = activity;
	}

	// 广告加载成功回调，保存广告并记录加载时间
	@Override
	public final void onLoaded(TTNativeExpressAd ad) {
		activity.bannerAd = ad;
		// Milliseconds since the epoch, replaced along with bannerAd by every later success.
		activity.adLoadTime = System.currentTimeMillis();
	}

	// 广告加载失败回调
	@Override
	public final void onFailed() {
		// 加载失败时无操作
	}
}
