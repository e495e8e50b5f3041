/*
 * Handles the confirm button of the incomplete-submission dialog. It dismisses the activity's
 * cancelDialog first, then calls ExamActivity.showScoreDialog with the SubmitClickListener's
 * adapter, so scoring goes ahead even with unanswered questions.
 */
package com.alneren.tzzy;

import android.view.View;

public final class ConfirmSubmitListener implements View.OnClickListener {
    public final SubmitClickListener submitClickListener;

    public ConfirmSubmitListener(SubmitClickListener listener) {
        submitClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        SubmitClickListener outer = submitClickListener;
        ExamActivity activity = outer.examActivity;
        if (activity.cancelDialog != null) {
            activity.cancelDialog.dismiss();
        }
        ExamActivity.showScoreDialog(activity, outer.adapter);
    }
}
