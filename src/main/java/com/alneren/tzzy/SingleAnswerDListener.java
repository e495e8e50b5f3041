/*
 * Handles a click on option D of a single-answer question. It records "D" as that question's
 * answer in the activity's shared answers map, then repaints all four option layouts so only D
 * shows the selected background. The map holds one value per key, so choosing D replaces any
 * letter chosen earlier for the same question.
 */
package com.alneren.tzzy;

import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

public final class SingleAnswerDListener implements View.OnClickListener {
    public final ExamAdapter adapter;
    public final int position;
    public final PercentRelativeLayout layoutD;
    public final PercentRelativeLayout layoutA;
    public final PercentRelativeLayout layoutB;
    public final PercentRelativeLayout layoutC;
    public SingleAnswerDListener(ExamAdapter adapter, int position, PercentRelativeLayout layoutd, PercentRelativeLayout layouta, PercentRelativeLayout layoutb, PercentRelativeLayout layoutc) {
        this.adapter = adapter;
        this.position = position;
        this.layoutD = layoutd;
        this.layoutA = layouta;
        this.layoutB = layoutb;
        this.layoutC = layoutc;
    }

    @Override
    public final void onClick(View view) {
        // Keys are 1-based question numbers as strings, so position 0 is stored under "1". The put
        // overwrites any earlier letter, which keeps exactly one answer per question.
        adapter.activity.answers.put(position + 1 + "", "D");
        layoutD.setBackgroundResource(R.drawable.bg_answerright);
        layoutA.setBackgroundResource(R.drawable.bg_answernormal);
        layoutB.setBackgroundResource(R.drawable.bg_answernormal);
        layoutC.setBackgroundResource(R.drawable.bg_answernormal);

    }
}
