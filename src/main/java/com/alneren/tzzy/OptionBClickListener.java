/*
 * Single-choice handler for option B. It stores "B" under key position + 1 in activity.answers, so
 * a later grade compares exactly "B" and any prior selection, single or joined with "、", is lost.
 * It then highlights B and clears the siblings.
 */
package com.alneren.tzzy;

import android.text.TextUtils;
import android.view.View;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.alneren.mytools.Bean;

/** "B" 选项点击：单选，自动清除同组其它字母的选中态。 */
final class OptionBClickListener implements View.OnClickListener {
    private final Bean bean;
    private final PercentRelativeLayout siblingLayout1;
    private final PercentRelativeLayout selectedLayout;
    private final PercentRelativeLayout siblingLayout2;
    private final int position;
    private final ExamAdapter examAdapter;
    private final PercentRelativeLayout fourthLayout;

    OptionBClickListener(int index, PercentRelativeLayout optionLayout, PercentRelativeLayout sibling1, PercentRelativeLayout sibling2, PercentRelativeLayout fourth, Bean bean, ExamAdapter examAdapter) {
        this.examAdapter = examAdapter;
        this.position = index;
        this.selectedLayout = optionLayout;
        this.siblingLayout1 = sibling1;
        this.siblingLayout2 = sibling2;
        this.fourthLayout = fourth;
        this.bean = bean;
    }

    public void onClick(View view) {
        this.examAdapter.activity.answers.put("" + (this.position + 1), "B");
        this.selectedLayout.setBackgroundResource(R.drawable.bg_answerright);
        this.siblingLayout1.setBackgroundResource(R.drawable.bg_answernormal);
        this.siblingLayout2.setBackgroundResource(R.drawable.bg_answernormal);
        // An empty answer4 means there is no fourth option, so that layout's background is not
        // touched.
        if (!TextUtils.isEmpty(this.bean.answer4)) {
            this.fourthLayout.setBackgroundResource(R.drawable.bg_answernormal);
        }
    }
}
