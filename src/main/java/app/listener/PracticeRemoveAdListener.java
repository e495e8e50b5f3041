/*
 * Exit dialog button on the practice page that closes the dialog and empties the exit ad
 * container, while the practice page stays open.
 */
package app.listener;

import android.view.View;

import com.alneren.tzzy.PracticeActivity;

// 练习去除广告监听器
public final class PracticeRemoveAdListener implements View.OnClickListener {
    public final PracticeActivity activity;

    public PracticeRemoveAdListener(PracticeActivity activity) {
        this.activity = activity;
    }

    // 关闭对话框并移除广告
    @Override
    public final void onClick(View v) {
        PracticeActivity activity = this.activity;
        activity.exitDialog.dismiss();
        // Unlike the dismiss listener, exitDialog keeps its reference here and finish is not
        // called.
        activity.dialogAdContainer.removeAllViews();
    }
}
