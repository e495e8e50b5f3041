/*
 * Handles a tap on the tick option of a true/false question held in a
 * PracticeActivity.ResultHolder. It marks layout1 right or wrong against bean.corAns, clears
 * layout2 and shows the result icon, then records the tick in the activity's answers map. That map
 * makes the count and answerResults updates happen only for a position's first answer.
 */
package com.alneren.tzzy;

import android.view.View;

import com.alneren.mytools.Bean;

// 模块：点击对号处理
public final class AnswerTickListener implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;
    public final PracticeActivity.ResultHolder holder;
    public final int position;
    public AnswerTickListener(PracticeAdapter adapter, Bean bean, PracticeActivity.ResultHolder holder, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        int pos = position;
        if ("✔".equals(bean.corAns)) {
            holder.layout1.setBackgroundResource(R.drawable.bg_answerright);
            // Later taps still recolour the rows but skip scoring. For example, a wrong first tap
            // at position 0 raises wrongCount from 0 to 1 and stores answerResults[0] = 1, and
            // tapping again changes neither.
            if (!adapter.activity.answers.containsKey(pos)) {
                holder.resultIcon.setImageResource(R.drawable.icon_gameright);
                adapter.activity.correctCount++;
                // 刷新对错计数
                adapter.activity.scoreText.setText("正确：" + adapter.activity.correctCount + "    错误："
                        + adapter.activity.wrongCount);
                adapter.activity.answerResults.put(pos, PracticeActivity.RESULT_RIGHT);
            }
        } else {
            holder.layout1.setBackgroundResource(R.drawable.bg_answerwrong);
            if (!adapter.activity.answers.containsKey(pos)) {
                holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
                adapter.activity.wrongCount++;
                adapter.activity.scoreText.setText("正确：" + adapter.activity.correctCount + "    错误："
                        + adapter.activity.wrongCount);
                adapter.activity.answerResults.put(pos, 1);
            }
        }
        holder.layout2.setBackgroundResource(R.drawable.bg_answernormal);
        holder.resultIcon.setVisibility(View.VISIBLE);
        adapter.activity.answers.put(pos, "✔");
    }
}
