/*
 * Handles a click on option A of a multiple-choice question by toggling A inside the answer string
 * stored in the activity's answers map. It then repaints the option layouts from whatever the map
 * holds afterwards. The stored value lists the chosen letters joined by "、", such as "B、A", and
 * its key is the question's 1-based position as a string. The listeners for the other letters read
 * and write the same entry, so every option's background follows that shared string rather than
 * any local state.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

import app.base.QuizUtils;

public final class MultiChoiceAListener implements View.OnClickListener {
    public final ExamAdapter adapter;
    public final int position;
    public final PercentRelativeLayout layoutA;
    public final PercentRelativeLayout layoutB;
    public final PercentRelativeLayout layoutC;
    public final PercentRelativeLayout layoutD;
    public final Bean bean;
    public MultiChoiceAListener(int position, PercentRelativeLayout layoutA, PercentRelativeLayout layoutB, PercentRelativeLayout layoutC, PercentRelativeLayout layoutD, Bean bean, ExamAdapter adapter) {
        this.position = position;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.layoutC = layoutC;
        this.layoutD = layoutD;
        this.bean = bean;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        String s;
        // For example, position 2 gives key "3".
        String id = position + 1 + "";
        // Toggle option A in the stored multi-choice answer, then refresh all option backgrounds
        if (adapter.activity.answers.containsKey(id)) {
            String answer = adapter.activity.answers.get(id);
            if (!answer.contains("A")) {
                // Appends A with the "、" separator in click order, so picking C and then A stores
                // "C、A". The contains checks below do not depend on that order.
                adapter.activity.answers.put(id, answer + "、A");
                layoutA.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                String result = QuizUtils.removeItem(answer, "A");
                // An empty result means A was the only letter chosen. The entry is then removed
                // rather than left empty, and the null branch below resets every layout.
                if (TextUtils.isEmpty(result))
                    adapter.activity.answers.remove(id);
                else
                    adapter.activity.answers.put(id, result);
                layoutA.setBackgroundResource(R.drawable.bg_answernormal);
            }
        } else {
            adapter.activity.answers.put(id, "A");
            layoutA.setBackgroundResource(R.drawable.bg_answerright);
        }

        // layoutA is not repainted in this branch because the toggle step above has already set
        // it.
        if ((s = adapter.activity.answers.get(id)) != null) {
            if (s.contains("B")) layoutB.setBackgroundResource(R.drawable.bg_answerright);
            else layoutB.setBackgroundResource(R.drawable.bg_answernormal);
            if (s.contains("C")) layoutC.setBackgroundResource(R.drawable.bg_answerright);
            else layoutC.setBackgroundResource(R.drawable.bg_answernormal);
            // When bean.answer4 is empty, layoutD is never touched and keeps whatever background
            // it already had.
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
