/*
 * Handles a tap on the cross option of a true/false question held in a
 * PracticeActivity.ResultHolder. Layout2 is marked right or wrong against bean.corAns and layout1
 * is returned to normal. The activity's answers map, written last, keeps the correct and wrong
 * counters and answerResults from changing after a position's first answer.
 */
package com.alneren.tzzy;

import android.view.View;

import com.alneren.mytools.Bean;

// 模块：点击叉号处理
public final class AnswerCrossListener implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;
    public final PracticeActivity.ResultHolder holder;
    public final int position;
    public AnswerCrossListener(PracticeAdapter adapter, Bean bean, PracticeActivity.ResultHolder holder, int position) {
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
            // A position absent from answers has not been answered yet. For example, corAns "✔"
            // makes a cross a wrong first tap, so wrongCount goes from 1 to 2 and answerResults
            // stores 1.
            if (!adapter.activity.answers.containsKey(pos)) {
                holder.resultIcon.setImageResource(R.drawable.icon_gamewrong);
                adapter.activity.wrongCount++;
                adapter.activity.scoreText.setText("正确：" + adapter.activity.correctCount + "    错误："
                        + adapter.activity.wrongCount);
                adapter.activity.answerResults.put(pos, 1);
            }
        }
        holder.layout1.setBackgroundResource(R.drawable.bg_answernormal);
        holder.resultIcon.setVisibility(View.VISIBLE);
        // Stored even on repeat taps, replacing a tick recorded earlier, while the first score and
        // result icon are kept.
        adapter.activity.answers.put(pos, "✘");
    }

}
