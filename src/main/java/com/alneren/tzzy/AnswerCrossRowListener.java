/*
 * Scores a true/false question when its cross row is tapped, for rows built on
 * PracticeActivity.ImageResultHolder. The cross is compared with bean.corAns to colour layout2,
 * and layout1 is reset to normal. The shared answers map in the activity decides whether
 * correctCount, wrongCount and answerResults are touched.
 */
package com.alneren.tzzy;

import android.view.View;

import com.alneren.mytools.Bean;

// 模块：点击叉号处理
public final class AnswerCrossRowListener implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;
    public final PracticeActivity.ImageResultHolder holder;
    public final int position;

    public AnswerCrossRowListener(PracticeAdapter adapter, Bean bean, PracticeActivity.ImageResultHolder holder, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        int pos = position;
        if ("✘".equals(bean.corAns)) {
            holder.layout2.setBackgroundResource(R.drawable.bg_answerright);
            // No prior entry for pos means this is the first answer, so the count rises once. For
            // example, corAns "✘" with correctCount 2 becomes 3, and answerResults gets 0 for this
            // position.
            if (!adapter.activity.answers.containsKey(pos)) {
                holder.resultIcon.setImageResource(R.drawable.icon_gameright);
                adapter.activity.correctCount++;
                // 刷新对错计数
                adapter.activity.scoreText.setText("正确：" + adapter.activity.correctCount + "    错误："
                        + adapter.activity.wrongCount);
                adapter.activity.answerResults.put(pos, PracticeActivity.RESULT_RIGHT);
            }
        } else {
            holder.layout2.setBackgroundResource(R.drawable.bg_answerwrong);
            if (!adapter.activity.answers.containsKey(pos)) {
                holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
                adapter.activity.wrongCount++;
                adapter.activity.scoreText.setText("正确：" + adapter.activity.correctCount + "    错误："
                        + adapter.activity.wrongCount);
                // 1 marks a wrong first answer and 0 a right one.
                adapter.activity.answerResults.put(pos, 1);
            }
        }
        holder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
        holder.resultIcon.setVisibility(View.VISIBLE);
        // Overwrites any earlier tick for pos, while the score recorded on the first tap stays as
        // it was.
        adapter.activity.answers.put(pos, "✘");
    }

}
