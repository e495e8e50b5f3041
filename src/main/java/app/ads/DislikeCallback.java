/*
 * A dislike callback for an ad shown in a container. When the user picks a dislike option, it
 * removes every view from that container, which takes the ad off screen. Cancel and show do nothing.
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
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        ViewGroup parent = this.container;
        // A null container is skipped, so the selection then removes nothing.
        if (parent != null) {
            parent.removeAllViews();
        }
    }

    @Override
    public void onShow() {
    }
}
