/*
 * Receives express ad load results for the practice page and keeps a success in backupExpressAd; a
 * failure changes nothing.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.PracticeActivity;

// 练习页面插屏广告加载监听器
public final class PracticeInterstitialListener implements AdLoader.ExpressLoadListener {
    public final PracticeActivity activity;

    public PracticeInterstitialListener(PracticeActivity activity) {
        this.activity = activity;
    }

    // 广告加载失败（无操作）
    @Override
    public final void onFailed() {
    }

    // 插屏广告加载成功，保存为备用广告
    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        // The ad is only stored and not shown here, and each success overwrites the earlier
        // reference.
        activity.backupExpressAd = ad;
    }
}
