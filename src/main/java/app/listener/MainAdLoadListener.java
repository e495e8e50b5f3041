/*
 * Takes banner load results from AdLoader for the main page. A success stores the ad in bannerAd and
 * stamps its load time; a failure changes nothing.
 */
package app.listener;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.MainActivity;

// 主页面广告加载监听器
public final class MainAdLoadListener implements AdLoader.BannerLoadListener {
    // 引用主页面
    public final MainActivity activity;

    // 构造主页面广告加载监听器
    public MainAdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    // 广告加载成功回调，保存广告并记录加载时间
    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        MainActivity activity = this.activity;
        // bannerAd holds the ad object itself, not a view, and adLoadTime is in milliseconds since
        // the epoch.
        activity.bannerAd = ad;
        activity.adLoadTime = System.currentTimeMillis();
    }

    // 广告加载失败回调
    @Override
    public final void onFailed() {
        // 加载失败时无操作
    }
}
