/*
 * Scores a true/false question when its tick row is tapped, for rows built on
 * PracticeActivity.ImageResultHolder. The tick is compared with bean.corAns to colour layout1
 * right or wrong, layout2 is reset and the result icon shown. The activity's answers map guards
 * the scoring, so counters and answerResults change only on the first answer for a position.
 */
package com.alneren.tzzy;

import android.view.View;

import com.alneren.mytools.Bean;

// 模块：点击对号处理
public final class AnswerTickRowListener implements View.OnClickListener {
    public final PracticeAdapter adapter;
    public final Bean bean;
    public final PracticeActivity.ImageResultHolder holder;
    public final int position;
    public AnswerTickRowListener(PracticeAdapter adapter, Bean bean, PracticeActivity.ImageResultHolder holder, int position) {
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
            // Only the first answer for a position is scored. With corAns "✔" at position 3, a
            // first tap raises correctCount from 4 to 5 and stores answerResults[3] = 0, while
            // later taps only repaint the rows.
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
        // Written after the checks above; moving it earlier would make every tap look already
        // answered, so no count would ever change.
        adapter.activity.answers.put(pos, "✔");
    }
}
