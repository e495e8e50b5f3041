/*
 * Score dialog button on the exam page. With wrong answers, it hides the question list, countdown
 * and submit button, shows the answer card with the given adapter, and sets examMode. With no
 * wrong answers, it shows a praise toast and finishes.
 */
package app.listener;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.alneren.tzzy.ExamActivity;
import app.toast.ToastUtil;

// 考试提交点击监听器
public final class ExamSubmitClickListener implements View.OnClickListener {
	// 引用考试页面
    public final ExamActivity activity;
	// 答题卡适配器
    public final BaseAdapter adapter;

	// 构造考试提交点击监听器
	public ExamSubmitClickListener(ExamActivity activity, BaseAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	// 点击时显示答错题目列表，全部答对则结束考试
	@Override
	public final void onClick(View v) {
		activity.scoreDialog.dismiss();
		// wrongBeans decides the branch, and an empty list counts as a perfect score.
		if (!activity.wrongBeans.isEmpty()) {
			activity.lvQuestions.setVisibility(View.GONE);
			activity.countDownView.setVisibility(View.GONE);
			activity.submitButton.setVisibility(View.GONE);
			activity.titleContainer.setVisibility(View.VISIBLE);
			// The adapter passed to the constructor is set on the answer card each time this
			// branch runs.
			activity.lvAnswerCard.setAdapter(adapter);
			activity.lvAnswerCard.setVisibility(View.VISIBLE);
			activity.examMode = true;
		} else {
			ToastUtil.normal(activity, "全部正确哦,您是个天才!", Toast.LENGTH_LONG).show();
			activity.finish();
		}
	}
}
