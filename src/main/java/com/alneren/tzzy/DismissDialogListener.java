/*
 * Handles the cancel button of the incomplete-submission dialog. It reaches the activity through
 * the owning SubmitClickListener and dismisses cancelDialog if one exists, without scoring the
 * exam.
 */
package com.alneren.tzzy;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public DismissDialogListener(SubmitClickListener listener) {
        submitClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        ExamActivity activity = submitClickListener.examActivity;
        if (activity.cancelDialog != null) {
            activity.cancelDialog.dismiss();
        }
    }
}
