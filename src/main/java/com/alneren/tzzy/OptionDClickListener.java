/*
 * Toggles option D in a multi-select answer held in activity.answers under the key position + 1.
 * The entry gains "、D", loses D, or is created as "D". When removing D leaves nothing, the entry
 * is dropped so the question counts as unanswered. A, B and C are then repainted from the letters
 * in the stored answer, so all four highlights follow the map rather than earlier view state.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

import app.base.QuizUtils;

/** "D" 选项点击：切换 D 的选中状态并刷新 A/B/C 选项高亮。 */
final class OptionDClickListener implements View.OnClickListener {
    private final PercentRelativeLayout optionALayout;
    private final PercentRelativeLayout optionBLayout;
    private final PercentRelativeLayout optionCLayout;
    private final Bean bean;
    private final PercentRelativeLayout selectedLayout;
    private final int position;
    private final ExamAdapter examAdapter;

    OptionDClickListener(int index, PercentRelativeLayout optionLayout, PercentRelativeLayout aLayout, PercentRelativeLayout bLayout, PercentRelativeLayout cLayout, Bean bean, ExamAdapter examAdapter) {
        this.examAdapter = examAdapter;
        this.position = index;
        this.selectedLayout = optionLayout;
        this.optionALayout = aLayout;
        this.optionBLayout = bLayout;
        this.optionCLayout = cLayout;
        this.bean = bean;
    }

    public final void onClick(View view) {
        // Position 0 maps to key "1"; every read and write here uses that same key form.
        if (this.examAdapter.activity.answers.containsKey("" + (this.position + 1))) {
            String answer = this.examAdapter.activity.answers.get("" + (this.position + 1));
            if (!answer.contains("D")) {
                // Letters are joined with "、", so a stored "A" becomes "A、D".
                this.examAdapter.activity.answers.put("" + (this.position + 1), answer + "、D");
                this.selectedLayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                // If removeItem leaves an empty string, the key is removed instead of storing "",
                // which keeps showScoreDialog's containsKey check from grading an empty answer.
                String removed = QuizUtils.removeItem(answer, "D");
                if (TextUtils.isEmpty(removed)) {
                    this.examAdapter.activity.answers.remove("" + (this.position + 1));
                } else {
                    this.examAdapter.activity.answers.put("" + (this.position + 1), removed);
                }
                this.selectedLayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
        } else {
            this.examAdapter.activity.answers.put("" + (this.position + 1), "D");
            this.selectedLayout.setBackgroundResource(R.drawable.bg_answerright);
        }
        // ans is null only when D was the last letter and was just removed.
        String ans = this.examAdapter.activity.answers.get("" + (this.position + 1));
        if (ans != null) {
            if (ans.contains("A")) {
                this.optionALayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                this.optionALayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
            if (ans.contains("B")) {
                this.optionBLayout.setBackgroundResource(R.drawable.bg_answerright);
            } else {
                this.optionBLayout.setBackgroundResource(R.drawable.bg_answernormal);
            }
            if (ans.contains("C")) {
                this.optionCLayout.setBackgroundResource(R.drawable.bg_answerright);
                // Returning here skips the reset below, which is only for an answer that no longer
                // exists.
                return;
            } else {
                this.optionCLayout.setBackgroundResource(R.drawable.bg_answernormal);
                return;
            }
        }
        // No answer is left, so A, B and C are cleared; D's own background was already reset
        // above.
        this.optionALayout.setBackgroundResource(R.drawable.bg_answernormal);
        this.optionBLayout.setBackgroundResource(R.drawable.bg_answernormal);
        this.optionCLayout.setBackgroundResource(R.drawable.bg_answernormal);
        if (!TextUtils.isEmpty(this.bean.answer4)) {
            this.selectedLayout.setBackgroundResource(R.drawable.bg_answernormal);
        }
    }
}
