/*
 * Records a true judgment for a true/false question when its right option is clicked. It stores
 * "✔" in the activity's answers map and gives layoutRight the selected background while resetting
 * layoutWrong.
 */
package com.alneren.tzzy;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

public final class JudgeRightListener implements View.OnClickListener {
    public final ExamAdapter adapter;
    public final int position;
    public final PercentRelativeLayout layoutRight;
    public final PercentRelativeLayout layoutWrong;
    public JudgeRightListener(ExamAdapter adapter, int position, PercentRelativeLayout layoutRight, PercentRelativeLayout layoutWrong) {
        this.adapter = adapter;
        this.position = position;
        this.layoutRight = layoutRight;
        this.layoutWrong = layoutWrong;
    }

    @Override
    public final void onClick(View view) {
        // Overwrites any earlier "✘" under the same key, so the map keeps only the last choice.
        // For example, position 4 writes key "5".
        adapter.activity.answers.put(position + 1 + "", "✔");
        layoutRight.setBackgroundResource(R.drawable.bg_answerright);
        layoutWrong.setBackgroundResource(R.drawable.bg_answernormal);
    }
}
