/*
 * Single-choice handler for option A. It overwrites the question's entry in activity.answers (key
 * position + 1) with "A", replacing any earlier letter or multi-letter string from the D listener.
 * It then highlights A and resets the other layouts.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

/** "A" 选项点击：单选，自动清除同组其它字母的选中态。 */
final class OptionAClickListener implements View.OnClickListener {
    private final Bean bean;
    private final PercentRelativeLayout fourthLayout;
    private final PercentRelativeLayout siblingLayout1;
    private final PercentRelativeLayout siblingLayout2;
    private final int position;
    private final ExamAdapter examAdapter;
    private final PercentRelativeLayout selectedLayout;

    OptionAClickListener(int index, PercentRelativeLayout optionLayout, PercentRelativeLayout sibling1, PercentRelativeLayout sibling2, PercentRelativeLayout fourth, Bean bean, ExamAdapter examAdapter) {
        this.examAdapter = examAdapter;
        this.position = index;
        this.selectedLayout = optionLayout;
        this.siblingLayout1 = sibling1;
        this.siblingLayout2 = sibling2;
        this.fourthLayout = fourth;
        this.bean = bean;
    }

    public void onClick(View view) {
        this.examAdapter.activity.answers.put("" + (this.position + 1), "A");
        this.selectedLayout.setBackgroundResource(R.drawable.bg_answerright);
        this.siblingLayout1.setBackgroundResource(R.drawable.bg_answernormal);
        this.siblingLayout2.setBackgroundResource(R.drawable.bg_answernormal);
        // The fourth layout is reset only when bean.answer4 is non-empty, so questions without a
        // fourth option leave it alone.
        if (!TextUtils.isEmpty(this.bean.answer4)) {
            this.fourthLayout.setBackgroundResource(R.drawable.bg_answernormal);
        }
    }
}
