/*
 * Background thread that installs and initializes the quiz databases for the splash page. It then
 * sets activity.resumed and, if pendingStart is set, posts a follow-up runnable to the UI thread.
 * The IOException path, the other-error path and the success path each post a different runnable,
 * and other errors are rethrown after posting.
 */
package app.listener;

import app.ads.DelayedTask;
import app.ads.SafeRunnable;
import com.alneren.tzzy.SplashActivity;
import app.data.QuizDatabase;

import java.io.IOException;

// 启动加载线程，负责数据库安装和初始化
public final class SplashLoadThread extends Thread {
	public static final int STATE_IDLE = 0;
	// 持有启动页面的引用
    public final SplashActivity activity;

	// 构造加载线程
	public SplashLoadThread(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	// 线程执行体：安装和初始化数据库，完成后标记状态并按需通知页面
	@Override
	public final void run() {
		super.run();
		try {
			QuizDatabase.installDatabase(this.activity);
			QuizDatabase.initDatabases(this.activity);
		} catch (IOException e) {
			// resumed is set on all three exit paths, whether the load succeeded or failed.
			activity.resumed = true;
			if (activity.pendingStart) {
				activity.runOnUiThread(new DelayedTask(2, this));
			}
			return;
		} catch (Throwable e) {
			activity.resumed = true;
			if (activity.pendingStart) {
				activity.runOnUiThread(new SafeRunnable(this, 1));
			}
			throw e;
		}
		activity.resumed = true;
		// With pendingStart false, only resumed is set and no UI work is posted.
		if (!activity.pendingStart) {
			return;
		}
		// 在UI线程中继续启动流程
		activity.runOnUiThread(new DelayedTask(2, this));
	}
}
