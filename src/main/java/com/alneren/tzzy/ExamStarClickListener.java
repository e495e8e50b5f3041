/*
 * Toggles whether a question is saved to the favourites store when its star is tapped.
 * Bean.collection_flag decides between deleting and inserting. Myapp.appMode equal to 6 selects
 * the QuizDatabase calls keyed by part and chapter, and other modes use the calls keyed by info.
 * Only a true result from the database updates the star icon, the toast, the flag and
 * ExamActivity.setBeanChecked, so a failed write leaves everything unchanged.
 */
package com.alneren.tzzy;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alneren.mytools.Bean;

import app.data.QuizDatabase;

import app.toast.ToastUtil;

public final class ExamStarClickListener implements View.OnClickListener {
    /**
     * Used only to reach the activity's database, subject, part, chapter and info.
     */
    public final ExamQuestionAdapter adapter;
    public final Bean bean;
    public ExamStarClickListener(ExamQuestionAdapter adapter, Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        if (bean.collection_flag) {
            if (Myapp.appMode == 6) {
                if (QuizDatabase.deleteChapterQuestion(adapter.examActivity.database, adapter.examActivity.subject, adapter.examActivity.part, adapter.examActivity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_unselect);
                    ToastUtil.info(adapter.examActivity, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = false;
                    ExamActivity.setBeanChecked(adapter.examActivity, bean, false);
                }
            } else {
                // Outside mode 6 the question is removed by subject and info, without part or
                // chapter.
                if (QuizDatabase.deleteQuestion(adapter.examActivity.database, adapter.examActivity.subject, adapter.examActivity.info, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_unselect);
                    ToastUtil.info(adapter.examActivity, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = false;
                    ExamActivity.setBeanChecked(adapter.examActivity, bean, false);
                }
            }

        } else {
            if (Myapp.appMode == 6) {
                if (QuizDatabase.insertChapterQuestion(adapter.examActivity.database, adapter.examActivity.subject, adapter.examActivity.part, adapter.examActivity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.examActivity, "该题已收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    ExamActivity.setBeanChecked(adapter.examActivity, bean, true);
                }
            } else {
                // A save outside mode 6 shows a different success message from the chapter-mode
                // save.
                if (QuizDatabase.insertQuestion(adapter.examActivity.database, adapter.examActivity.subject, adapter.examActivity.info, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.examActivity, "错题已收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    ExamActivity.setBeanChecked(adapter.examActivity, bean, true);
                }
            }
        }
    }
}
