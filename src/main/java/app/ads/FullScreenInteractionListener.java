/*
 * An interaction listener for a full-screen video. It posts the show runnable to
 * AdLoader.mainHandler when the ad appears and the close runnable when the ad is closed; the
 * other callbacks do nothing. Either runnable may be null, and then that event posts
 * nothing.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

public final class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    public final Runnable showAction;
    public final Runnable closeAction;

    public FullScreenInteractionListener(Runnable showAction, Runnable closeAction) {
        this.showAction = showAction;
        this.closeAction = closeAction;
    }

    @Override
    public void onAdClose() {
        Runnable r = closeAction;
        if (r != null) {
            AdLoader.mainHandler.post(r);
        }
    }

    @Override
    public void onAdShow() {
        Runnable r = showAction;
        if (r != null) {
            try {
                // Exceptions thrown while posting the show action are caught here, so they do not
                // leave the SDK callback.
                AdLoader.mainHandler.post(r);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onAdVideoBarClick() {
    }

    @Override
    public void onSkippedVideo() {
    }

    @Override
    public void onVideoComplete() {
    }
}
