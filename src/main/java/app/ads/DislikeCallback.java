/*
 * A dislike callback for an ad shown in a container. When the user picks a dislike option, it
 * removes every view from that container, which takes the ad off screen. Cancel and show only read
 * the tag.
 */
package app.ads;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;

public final class DislikeCallback implements TTAdDislike.DislikeInteractionCallback {

    public final ViewGroup container;

    public DislikeCallback(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void onCancel() {
        String tag = AdLoader.TAG;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        String tag = AdLoader.TAG;
        ViewGroup parent = this.container;
        // A null container is skipped, so the selection then removes nothing.
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    @Override
    public void onShow() {
        String tag = AdLoader.TAG;
    }
}
