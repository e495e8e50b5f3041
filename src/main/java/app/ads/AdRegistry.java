/*
 * Keeps, for each activity, a list of weak references to the native express ads passed to
 * registerAd, through one lazily created shared instance. Activities are weak map keys and ads are
 * held weakly, so the registry keeps neither alive. All list reads and edits happen while holding
 * the synchronized map's own lock.
 */
package app.ads;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AdRegistry {
    /**
     * This field is volatile so the double-checked creation in getInstance gives other threads a
     * fully built instance.
     */
    public static volatile AdRegistry instance;
    public final Map<Activity, List<WeakReference<Object>>> adsByActivity =
            Collections.synchronizedMap(new WeakHashMap<>());

    public static AdRegistry getInstance() {
        if (instance == null) {
            synchronized (AdRegistry.class) {
                if (instance == null) {
                    instance = new AdRegistry();
                }
            }
        }
        return instance;
    }


    /**
     * A null activity or a null ad is ignored, and an ad already in the activity's list (same
     * object) is not added again.
     */
    public final void registerAd(Activity activity, TTNativeExpressAd ad) {
        if (activity == null || ad == null) {
            return;
        }
        // Locking the synchronized map itself makes the get-then-put and the later list edits one
        // atomic step.
        synchronized (adsByActivity) {
            List<WeakReference<Object>> list = adsByActivity.get(activity);
            if (list == null) {
                list = new ArrayList<>();
                adsByActivity.put(activity, list);
            }
            // 避免重复注册同一个广告对象
            for (WeakReference<Object> ref : list) {
                if (ref.get() == ad) {
                    return;
                }
            }
            list.add(new WeakReference<>(ad));
        }
    }
}
