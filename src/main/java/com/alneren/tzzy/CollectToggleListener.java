/*
 * Toggles whether the bound question is collected when its star icon is tapped. The bean's
 * collection_flag picks removal or insertion, Myapp.appMode picks the chapter-scoped or
 * part-scoped QuizDatabase call, and the database, table, part, subPart and chapter are read from
 * the adapter's activity at click time. Only a call that returns true changes the star drawable,
 * shows a toast, flips the flag and reports to PracticeActivity.updateCollection.
 */
package com.alneren.tzzy;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alneren.mytools.Bean;

import app.data.QuizDatabase;

import app.toast.ToastUtil;

// 收藏切换
public final class CollectToggleListener implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;
    public CollectToggleListener(PracticeAdapter adapter, Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }
    /**
     * v must be an ImageView, because each success branch casts it to swap the star drawable; on
     * any other view the first successful toggle would throw ClassCastException.
     */
    @Override
    public void onClick(View v) {
        // True means the question is stored and this tap removes it. The flag changes only after
        // the database call succeeds, so a failed call leaves star, flag and stored rows in step
        // and shows no toast.
        if (bean.collection_flag) {
            if (Myapp.appMode == 6) {
                if (QuizDatabase.deleteChapterQuestion(adapter.activity.database
                        , adapter.activity.table, adapter.activity.subPart
                        , adapter.activity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_unselect);
                    ToastUtil.info(adapter.activity, "该题已取消收藏！", Toast
                            .LENGTH_SHORT).show();
                    bean.collection_flag = false;
                    PracticeActivity.updateCollection(adapter.activity, bean, false);
                }
            } else if (QuizDatabase.deleteQuestion(adapter.activity.database
                    , adapter.activity.table, adapter.activity.part, bean)) {
                ((ImageView) v).setImageResource(R.drawable.star_unselect);
                ToastUtil.info(adapter.activity, "该题已取消收藏！", Toast
                        .LENGTH_SHORT).show();
                bean.collection_flag = false;
                PracticeActivity.updateCollection(adapter.activity, bean, false);
            }
        } else {
            if (Myapp.appMode == 6) {
                if (QuizDatabase.insertChapterQuestion(adapter.activity.database
                        , adapter.activity.table, adapter.activity.subPart
                        , adapter.activity.chapter, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.activity, "该题已收藏！", Toast
                            .LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    PracticeActivity.updateCollection(adapter.activity, bean, true);
                }
            } else {
                if (QuizDatabase.insertQuestion(adapter.activity.database
                        , adapter.activity.table, adapter.activity.part, bean)) {
                    ((ImageView) v).setImageResource(R.drawable.star_select);
                    ToastUtil.success(adapter.activity, "错题已收藏！", Toast
                            .LENGTH_SHORT).show();
                    bean.collection_flag = true;
                    PracticeActivity.updateCollection(adapter.activity, bean, true);
                }
            }

        }
    }

}
