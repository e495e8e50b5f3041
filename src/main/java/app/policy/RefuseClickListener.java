/*
 * Refuse button of the consent dialog: closes the dialog and reports refusal.
 */
package app.policy;

import android.app.Dialog;
import android.view.View;

public final class RefuseClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final PolicyManager.Callback callback;

    public RefuseClickListener(Dialog dialog, PolicyManager.Callback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callback.onPolicyResult(false);
    }
}
