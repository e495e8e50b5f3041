/*
 * Handles banner results for the practice page. A success while the activity is alive stores the
 * ad, and renders it if the type-select layout is visible and a banner container exists. A success
 * that arrives after the page is finishing or destroyed destroys the ad instead.
 */
package app.listener;

import android.view.View;

import app.ads.AdLoader;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.PracticeActivity;

// 练习页面广告加载监听器
public final class PracticeAdLoadListener implements AdLoader.BannerLoadListener {
    public final PracticeActivity activity;

    public PracticeAdLoadListener(PracticeActivity activity) {
        this.activity = activity;
    }

    // 横幅广告加载成功，页面有效时保存并显示，否则释放广告
    @Override
    public final void onLoaded(TTNativeExpressAd ad) {
        PracticeActivity activity = this.activity;
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.expressAd = ad;
            View typeLayout = activity.typeSelectLayout;
            if (typeLayout != null) {
                // adShown follows the layout's visibility; with no layout, the previous adShown
                // value is kept.
                activity.adShown = typeLayout.getVisibility() == View.VISIBLE;
            }
            if (activity.adShown && activity.bannerContainer != null) {
                activity.renderExpressAd();
            }
            return;
        }

        // 释放无效广告资源
        if (ad != null) {
            try {
                ad.destroy();
            } catch (Exception e) {
                // 广告销毁异常时忽略
            }
        }
    }

    // 横幅广告加载失败（无操作）
    @Override
    public final void onFailed() {
    }
}
