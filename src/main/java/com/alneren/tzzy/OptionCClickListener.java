/*
 * Single-choice handler for option C. It replaces the question's entry in activity.answers (key
 * position + 1) with "C" and highlights C's layout. The two sibling layouts are always reset, and
 * the fourth one only when the bean has answer4 text.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

/** "C" 选项点击：单选，自动清除同组其它字母的选中态。 */
final class OptionCClickListener implements View.OnClickListener {
    private final PercentRelativeLayout siblingLayout1;
    private final Bean bean;
    private final PercentRelativeLayout selectedLayout;
    private final PercentRelativeLayout siblingLayout2;
    private final int position;
    private final ExamAdapter examAdapter;
    private final PercentRelativeLayout fourthLayout;

    OptionCClickListener(int index, PercentRelativeLayout optionLayout, PercentRelativeLayout sibling1, PercentRelativeLayout sibling2, PercentRelativeLayout fourth, Bean bean, ExamAdapter examAdapter) {
        this.examAdapter = examAdapter;
        this.position = index;
        this.selectedLayout = optionLayout;
        this.siblingLayout1 = sibling1;
        this.siblingLayout2 = sibling2;
        this.fourthLayout = fourth;
        this.bean = bean;
    }

    /**
     * put overwrites, so tapping C again keeps "C" rather than toggling it off as the D listener
     * does.
     */
    public void onClick(View view) {
        this.examAdapter.activity.answers.put("" + (this.position + 1), "C");
        this.selectedLayout.setBackgroundResource(R.drawable.bg_answerright);
        this.siblingLayout1.setBackgroundResource(R.drawable.bg_answernormal);
        this.siblingLayout2.setBackgroundResource(R.drawable.bg_answernormal);
        if (!TextUtils.isEmpty(this.bean.answer4)) {
            this.fourthLayout.setBackgroundResource(R.drawable.bg_answernormal);
        }
    }
}
