/*
 * Handles taps on a question's star icon by adding the question to, or removing it from, the
 * collected set stored through QuizDatabase. The current collection_flag chooses delete or insert.
 * Myapp.appMode chooses between chapter-scoped calls keyed by subPart and chapter and part-scoped
 * calls keyed by part. The UI, the flag and PracticeActivity.updateCollection change only when the
 * database call returns true.
 */
package com.alneren.tzzy;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alneren.mytools.Bean;

import app.data.QuizDatabase;

import app.toast.ToastUtil;

// 收藏切换
public final class CollectToggleListenerB implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;

    public CollectToggleListenerB(PracticeAdapter adapter, Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    @Override
    public void onClick(View v) {
        if (bean.collection_flag) {
            // Mode 6 is the only value that routes to the chapter-scoped calls; every other mode
            // takes the part-keyed path.
            if (Myapp.appMode == 6) {
                if (QuizDatabase.deleteChapterQuestion(adapter.activity.database
                        , adapter.activity.table, adapter.activity.subPart, adapter.activity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_unselect);
                    ToastUtil.info(adapter.activity, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
                    // Flipped only inside the success branch, so a tap whose delete fails can be
                    // retried and will again take the removal path.
                    bean.collection_flag = false;
                    PracticeActivity.updateCollection(adapter.activity, bean, false);
                }
            } else if (QuizDatabase.deleteQuestion(adapter.activity.database
                    , adapter.activity.table, adapter.activity.part, bean)) {
                ((ImageView) v).setImageResource(R.drawable.star_unselect);
                ToastUtil.info(adapter.activity, "该题已取消收藏！", Toast.LENGTH_SHORT).show();
                bean.collection_flag = false;
                PracticeActivity.updateCollection(adapter.activity, bean, false);
            }
        } else {
            if (Myapp.appMode == 6) {
                if (QuizDatabase.insertChapterQuestion(adapter.activity.database
                        , adapter.activity.table, adapter.activity.subPart, adapter.activity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.activity, "该题已收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    PracticeActivity.updateCollection(adapter.activity, bean, true);
                }
            } else {
                // The cast of v to ImageView in each success branch means this listener must be
                // set on an ImageView. A failed insert leaves the star unselected and the flag
                // false, with no toast.
                if (QuizDatabase.insertQuestion(adapter.activity.database, adapter.activity.table, adapter.activity.part, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.activity, "错题已收藏！", Toast.LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    PracticeActivity.updateCollection(adapter.activity, bean, true);
                }
            }

        }
    }
}
