/*
 * An express-ad interaction listener that ExitAdListener attaches to each ad it loads. All its
 * callbacks do nothing, so it adds no behavior beyond being set.
 */
package app.ads;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public final class ExitExpressLogger implements TTNativeExpressAd.ExpressAdInteractionListener {

    @Override
    public void onAdClicked(View view, int type) {
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String message, int code) {

    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {

    }
}
