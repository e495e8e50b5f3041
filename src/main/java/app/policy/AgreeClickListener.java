/*
 * "同意" in the consent dialog: remembers consent ("rule"=true in the "rule" preferences, read by
 * SplashActivity), closes the dialog and reports consent.
 */
package app.policy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public final class AgreeClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Context context;
    public final PolicyManager.Callback callback;

    public AgreeClickListener(PolicyManager manager, Dialog dialog, Context context, PolicyManager.Callback callback) {
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        context.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).apply();
        dialog.dismiss();
        callback.onPolicyResult(true);
    }
}
