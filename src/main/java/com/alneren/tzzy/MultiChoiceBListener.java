/*
 * Handles a click on option B of a multiple-choice question. It adds B to or removes B from the
 * "、"-joined letter string stored under the question's 1-based key in the activity's answers map.
 * It then sets each option's background from the letters that remain. The A, B and C listeners
 * share this one map entry, so a click on any option can repaint the others to match the current
 * selection.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

import app.base.QuizUtils;

public final class MultiChoiceBListener implements View.OnClickListener {
    public final ExamAdapter adapter;
    public final int position;
    public final PercentRelativeLayout layoutB;
    public final PercentRelativeLayout layoutA;
    public final PercentRelativeLayout layoutC;
    public final PercentRelativeLayout layoutD;
    public final Bean bean;
    public MultiChoiceBListener(int position, PercentRelativeLayout layoutB, PercentRelativeLayout layoutA, PercentRelativeLayout layoutC, PercentRelativeLayout layoutD, Bean bean, ExamAdapter adapter) {
        this.position = position;
        this.layoutB = layoutB;
        this.layoutA = layoutA;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String s;
        String id = position + 1 + "";
        // Toggle option B in the stored multi-choice answer, then refresh all option backgrounds
        if (adapter.activity.answers.containsKey(id)) {
            String answer = adapter.activity.answers.get(id);
            if (!answer.contains("B")) {
                // Appends B after the letters already stored, so an entry of "A" becomes "A、B".
                // Letters are never duplicated because this branch runs only when B is absent.
                adapter.activity.answers.put(id, answer + "、B");
                layoutB.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                String result = QuizUtils.removeItem(answer, "B");
                // If removing B leaves nothing, the entry is deleted. The lookup below then
                // returns null and every layout goes back to normal.
                if (TextUtils.isEmpty(result))
                    adapter.activity.answers.remove(id);
                else
                    adapter.activity.answers.put(id, result);
                layoutB.setBackgroundResource(R.drawable.bg_answernormal);
            }
        } else {
            // No entry yet means B is the first letter picked for this question, so the stored
            // value is just "B".
            adapter.activity.answers.put(id, "B");
            layoutB.setBackgroundResource(R.drawable.bg_answerright);
        }

        // layoutB is skipped in this branch because the toggle step has already painted it. Only
        // the other options are synced to the string.
        if ((s = adapter.activity.answers.get(id)) != null) {
            if (s.contains("A")) layoutA.setBackgroundResource(R.drawable.bg_answerright);
            else layoutA.setBackgroundResource(R.drawable.bg_answernormal);
            if (s.contains("C")) layoutC.setBackgroundResource(R.drawable.bg_answerright);
            else layoutC.setBackgroundResource(R.drawable.bg_answernormal);
            // A question with an empty bean.answer4 leaves layoutD alone in both branches.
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
