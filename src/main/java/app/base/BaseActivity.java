/*
 * Base for the app's activities. Each instance is added to the app-wide weak list
 * Myapp.activityRefs when created, and a banner prefetch runs on every resume. On destroy, it
 * destroys the feed or express ad objects that AdRegistry tracked for the activity, then prunes
 * the weak list. finish and onRequestPermissionsResult are final and only call the superclass, so
 * subclasses cannot override them.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alneren.tzzy.Myapp;

import app.ads.AdLoader;
import app.ads.AdRegistry;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;

public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Myapp.activityRefs != null) {
            // Stored weakly so the list does not keep a destroyed activity alive. Registration is
            // skipped when the list is null.
            Myapp.activityRefs.add(new WeakReference<>(this));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another activity.
        AdLoader.prefetchBanners(this);
    }

    @Override
    public final void finish() {
        super.finish();
    }

    /**
     * 运行时权限结果；仅交由父类处理。
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        // 销毁本 Activity 关联的穿山甲广告对象
        List<WeakReference<Object>> trackedAds =
                AdRegistry.getInstance().adsByActivity.remove(this);
        if (trackedAds != null && !trackedAds.isEmpty()) {
            for (WeakReference<Object> ref : trackedAds) {
                Object ad = ref.get();
                if (ad == null) {
                    continue;
                }
                try {
                    if (ad instanceof TTFeedAd) {
                        ((TTFeedAd) ad).destroy();
                    } else if (ad instanceof TTNativeExpressAd) {
                        ((TTNativeExpressAd) ad).destroy();
                    }
                } catch (Exception e) {
                }
            }
        }
        // Ads are destroyed before the superclass tears the activity down.
        super.onDestroy();

        if (Myapp.activityRefs != null) {
            // Removing through the iterator avoids ConcurrentModificationException. This pass
            // drops both this activity and any references already cleared by other activities.
            Iterator<WeakReference<Activity>> it = Myapp.activityRefs.iterator();
            while (it.hasNext()) {
                Activity act = it.next().get();
                if (act == null || act == this) {
                    it.remove();
                }
            }
        }
    }
}
