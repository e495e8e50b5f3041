/*
 * Receives express ad load results from AdLoader for the certificate page and keeps a loaded ad in
 * dialogAd; a failure keeps whatever dialogAd already holds.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.CertificateActivity;

// 证书页面插屏广告加载监听器
public final class CertificateInterstitialListener implements AdLoader.ExpressLoadListener {
	public final CertificateActivity activity;

	public CertificateInterstitialListener(CertificateActivity activity) {
		this.activity = activity;
	}

	// 广告加载失败回调
	@Override
	public final void onFailed() {
		// 加载失败时无操作
	}

	// 广告加载成功回调
	@Override
	public final void onLoaded(TTNativeExpressAd ad) {
		// Each success replaces the earlier reference, and the ad is only stored here, not shown.
		activity.dialogAd = ad;
	}
}
