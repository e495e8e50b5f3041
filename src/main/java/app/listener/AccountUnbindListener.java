/*
 * Runs when the Huawei account unbind task finishes: forgets the signed-in account, and resets the
 * account page to its logged-out look (the nickname, the account line, the login icon, the avatar
 * and its blurred header), and then a short toast.
 */
package app.listener;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.alneren.tzzy.AccountActivity;
import com.alneren.tzzy.Myapp;
import com.alneren.tzzy.R;
import app.toast.ToastUtil;

// 解绑华为帐号的监听器
public final class AccountUnbindListener implements OnCompleteListener<Void> {
    // 保存AccountActivity的引用
    public final AccountActivity activity;

    // 构造函数
    public AccountUnbindListener(AccountActivity activity) {
        this.activity = activity;
    }

    // 解绑完成后回调
    @Override
    public final void onComplete(Task<Void> task) {
        // The task result is never checked, so the page shows logged out whether the task
        // succeeded or failed.
        Myapp.authorized = false;
        Myapp.huaweiAuthId = null;
        Glide.with(activity).clear(activity.headImage);
        Glide.with(activity).clear(activity.backImage);
        activity.nickNameText.setText("未登录");
        activity.userContentText.setText("华为帐号：未登录");
        activity.loginButton.setImageResource(R.drawable.login);
        ToastUtil.normal(activity, "已清除华为帐号信息！", Toast.LENGTH_SHORT).show();
    }
}
