/*
 * Dialog button on the splash page that quits the app: it finishes every activity in the task
 * affinity, then ends the process.
 */
package app.listener;

import android.content.DialogInterface;

import com.alneren.tzzy.SplashActivity;

public final class SplashExitListener implements DialogInterface.OnClickListener {
    // 持有启动页面的引用
    public final SplashActivity activity;

    public SplashExitListener(SplashActivity activity) {
        this.activity = activity;
    }

    // 点击退出按钮后的操作
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // 关闭所有页面并退出程序
        activity.finishAffinity();
        // Exits the process with status 0 right after finishAffinity, so pending lifecycle
        // callbacks of the finished activities may not run.
        System.exit(0);
    }
}
