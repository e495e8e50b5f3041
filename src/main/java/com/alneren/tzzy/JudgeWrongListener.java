/*
 * Handles a click on the wrong option of a true/false question. It stores "✘" in the activity's
 * answers map for that question, gives layoutWrong the selected background and returns layoutRight
 * to normal.
 */
package com.alneren.tzzy;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

public final class JudgeWrongListener implements View.OnClickListener {
	public final ExamAdapter adapter;
	public final int position;
	public final PercentRelativeLayout layoutWrong;
	public final PercentRelativeLayout layoutRight;
	public JudgeWrongListener(ExamAdapter adapter, int position, PercentRelativeLayout layoutWrong, PercentRelativeLayout layoutRight) {
		this.adapter = adapter;
		this.position = position;
		this.layoutWrong = layoutWrong;
		this.layoutRight = layoutRight;
	}

	@Override
	public final void onClick(View view) {
        // Uses the same 1-based string key as the right-option listener, so the two listeners on
        // one question overwrite each other's entry.
        adapter.activity.answers.put(position + 1 + "", "✘");
        layoutWrong.setBackgroundResource(R.drawable.bg_answerright);
        layoutRight.setBackgroundResource(R.drawable.bg_answernormal);
    }
}
