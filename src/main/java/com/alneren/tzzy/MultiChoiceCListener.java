/*
 * Handles a click on option C of a multiple-choice question. It toggles C in the answer string
 * that the activity's answers map holds under the question's 1-based key, where letters are joined
 * by "、". After the map is updated, the option backgrounds are redrawn from the stored letters, so
 * the highlight always mirrors the shared entry that the A and B listeners also edit.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

import app.base.QuizUtils;

public final class MultiChoiceCListener implements View.OnClickListener {
    public final ExamAdapter adapter;
    public final int position;
    public final PercentRelativeLayout layoutC;
    public final PercentRelativeLayout layoutB;
    public final PercentRelativeLayout layoutA;
    public final PercentRelativeLayout layoutD;
    public final Bean bean;
    public MultiChoiceCListener(int position, PercentRelativeLayout layoutC, PercentRelativeLayout layoutB, PercentRelativeLayout layoutA, PercentRelativeLayout layoutD, Bean bean, ExamAdapter adapter) {
        this.position = position;
        this.layoutC = layoutC;
        this.layoutB = layoutB;
        this.layoutA = layoutA;
        this.layoutD = layoutD;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String s;
        String id = position + 1 + "";
        // Toggle option C in the stored multi-choice answer, then refresh all option backgrounds
        if (adapter.activity.answers.containsKey(id)) {
            String answer = adapter.activity.answers.get(id);
            if (!answer.contains("C")) {
                // C goes to the end of the existing string, so an entry of "B" becomes "B、C". This
                // branch is reached only when C is not already present, which keeps letters
                // unique.
                adapter.activity.answers.put(id, answer + "、C");
                layoutC.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                String result = QuizUtils.removeItem(answer, "C");
                // When C was the only letter chosen, the emptied answer is removed from the map
                // instead of being stored as an empty string. This sends the repaint step into its
                // reset branch.
                if (TextUtils.isEmpty(result))
                    adapter.activity.answers.remove(id);
                else
                    adapter.activity.answers.put(id, result);
                layoutC.setBackgroundResource(R.drawable.bg_answernormal);
            }
        } else {
            // The first pick for an unanswered question stores the single letter "C".
            adapter.activity.answers.put(id, "C");
            layoutC.setBackgroundResource(R.drawable.bg_answerright);
        }

        // layoutC is not recomputed in this branch because the toggle step set it. The contains
        // checks work because each letter appears at most once.
        if ((s = adapter.activity.answers.get(id)) != null) {
            if (s.contains("B")) layoutB.setBackgroundResource(R.drawable.bg_answerright);
            else layoutB.setBackgroundResource(R.drawable.bg_answernormal);
            if (s.contains("A")) layoutA.setBackgroundResource(R.drawable.bg_answerright);
            else layoutA.setBackgroundResource(R.drawable.bg_answernormal);
            // layoutD is updated only when bean.answer4 is non-empty; otherwise it keeps its
            // previous background.
            if (!TextUtils.isEmpty(bean.answer4)) {
                if (s.contains("D")) layoutD.setBackgroundResource(R.drawable.bg_answerright);
                else layoutD.setBackgroundResource(R.drawable.bg_answernormal);
            }
        } else {
            layoutA.setBackgroundResource(R.drawable.bg_answernormal);
            layoutB.setBackgroundResource(R.drawable.bg_answernormal);
            layoutC.setBackgroundResource(R.drawable.bg_answernormal);
            if (!TextUtils.isEmpty(bean.answer4))
                layoutD.setBackgroundResource(R.drawable.bg_answernormal);
        }
    }
}
