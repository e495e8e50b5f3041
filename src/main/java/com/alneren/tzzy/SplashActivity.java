/*
 * Runs the launch screen. A launch that only brought an existing task to the front finishes at
 * once. Otherwise it resets AdLoader's splash and full-screen state, and when SignatureChecker
 * reports status 1 it blocks the app with a dialog that cannot be cancelled. If the check passes,
 * it starts SplashLoadThread and asks for policy consent, which comes either from the stored
 * "rule" preference or from a dialog whose buttons get this activity as the
 * PolicyManager.Callback. onPolicyResult then finishes, opens the main screen without ads, or
 * initialises the ad SDK and schedules a delayed step. navigateToMain is guarded so the main
 * screen starts at most once.
 */
package com.alneren.tzzy;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdLoader;
import app.ads.ContextActionTask;
import app.ads.SplashCallback;

import app.base.BaseActivity;
import app.base.SafetyData;
import app.base.SignatureChecker;

import app.listener.SplashExitListener;
import app.listener.SplashLoadThread;

import app.policy.AgreeClickListener;
import app.policy.AgreementSpan;
import app.policy.PolicyManager;
import app.policy.PrivacySpan;
import app.policy.RefuseClickListener;

import app.toast.ToastUtil;

/**
 * 启动欢迎类
 */
public class SplashActivity extends BaseActivity implements PolicyManager.Callback {

    /**
     * Ad host view from the splash layout; navigateToMain empties it before finishing.
     */
    public ViewGroup adContainer;
    /**
     * These flags are volatile so a write made on one thread is seen by others; onPolicyResult
     * raises pendingStart when resumed is false.
     */
    public volatile boolean pendingStart;      // 是否等待主页面显示
    public volatile boolean resumed;
    /**
     * Set before startActivity in navigateToMain, so any later call returns early.
     */
    public boolean mainStarted;                // 是否已启动主页面
    public static final int INITIAL_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that only brought an existing task
        // forward, so this instance finishes before any state reset or UI setup.
        boolean broughtToFront = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if(broughtToFront){
            // 如果已经启动过，直接退出这个重复的 SplashActivity
            finish();
            return;
        }
        // Clears the static ad timestamps, cached full-screen video ad and loading flag in
        // AdLoader, so each full launch starts with no pending full-screen ad.
        AdLoader.lastExamVideoTime = 0;
        AdLoader.fullScreenVideoAd = null;
        AdLoader.fullScreenCachedTime = 0;
        AdLoader.fullScreenLoadingInProgress = false;
        
        setContentView(R.layout.activity_splash);
        adContainer = findViewById(R.id.container);

        // 签名检测
        boolean isFakeApk = SignatureChecker.getSignatureStatus(this) == 1;
        // Status 1 stops the launch here; the dialog can be left only through SplashExitListener,
        // and the return skips loading and consent.
        if (isFakeApk) {
            new AlertDialog.Builder(this)
                .setTitle("无法启动")
                .setMessage("检测到本应用签名异常（很可能被重新打包过）。\n为保护您的数据安全，已停止运行。\n请卸载后从官方渠道重新安装。")
                .setCancelable(false)
                .setPositiveButton("退出", new SplashExitListener(this))
                .show();
            return;
        }

        // 启动题库初始化
        ToastUtil.normal(this,"正在初始化题库,请稍后!",Toast.LENGTH_LONG).show();
        // Question-bank loading runs on its own thread while the consent dialog is up, so it
        // proceeds whether or not the user has answered.
        new SplashLoadThread(this).start();

        // 隐私政策
        if (PolicyManager.instance == null) {
            // Double-checked creation of the shared PolicyManager; the inner check under the class
            // lock keeps two threads from both creating one.
            synchronized (PolicyManager.class) {
                if (PolicyManager.instance == null) {
                    PolicyManager.instance = new PolicyManager();
                }
            }
        }
        PolicyManager policyManager = PolicyManager.instance;
        // A stored true under key "rule" skips the dialog and reports consent at once; MODE_PRIVATE
        // opens a private preferences file.
        if (getSharedPreferences("rule", MODE_PRIVATE).getBoolean("rule", false)) {
            onPolicyResult(true);
        } else {
            Dialog dialog = new Dialog(this, R.style.PolicyDialog);
            // Neither outside touches nor back dismiss the dialog, so its two buttons are the only
            // way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.layout_rule);
            dialog.show();
            TextView okView = dialog.findViewById(R.id.tv_ok);
            TextView cancelView = dialog.findViewById(R.id.tv_cancel);
            TextView titleView = dialog.findViewById(R.id.tv_title);
            TextView textView = dialog.findViewById(R.id.tv_text);
            titleView.setText("用户协议和隐私政策概要");
            String policyText = "\u6b22\u8fce\u4f7f\u7528\u7279\u79cd\u4f5c\u4e1a\u64cd\u4f5c\u8bc1\u5e94\u7528\uff01\u6211\u4eec\u5c06\u901a\u8fc7\u300a\u7528\u6237\u534f\u8bae\u300b\u548c\u300a\u9690\u79c1\u653f\u7b56\u300b\u5e2e\u52a9\u60a8\u4e86\u89e3\u6211\u4eec\u6536\u96c6\u3001\u4f7f\u7528\u3001\u5b58\u50a8\u548c\u5171\u4eab\u4e2a\u4eba\u4fe1\u606f\u7684\u60c5\u51b5\uff0c\u4ee5\u53ca\u60a8\u6240\u4eab\u6709\u7684\u76f8\u5173\u6743\u5229\u3002\n\n\u2022 \u4e3a\u4e86\u5411\u60a8\u63d0\u4f9b\u5b8c\u6574\u7684\u529f\u80fd\u670d\u52a1\uff0c\u6211\u4eec\u9700\u8981\u4f7f\u7528\u60a8\u7684\u4e00\u4e9b\u5b58\u50a8\u3001\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\u7b49\u6743\u9650\u53ca\u4fe1\u606f\u3002\n\u2022 \u60a8\u53ef\u4ee5\u5728\u5e94\u7528\u7684\u6743\u9650\u7ba1\u7406\u4e2d\u67e5\u770b\u8fd9\u4e9b\u6743\u9650\u5185\u5bb9\u3002\n\u2022 \u6211\u4eec\u4f1a\u91c7\u7528\u4e1a\u754c\u9886\u5148\u7684\u5b89\u5168\u6280\u672f\u4fdd\u62a4\u597d\u60a8\u7684\u4e2a\u4eba\u4fe1\u606f\u3002\n\n\u60a8\u53ef\u4ee5\u901a\u8fc7\u9605\u8bfb\u5b8c\u6574\u7248\u7528\u6237\u9690\u79c1\u653f\u7b56\uff0c\u4e86\u89e3\u4e2a\u4eba\u4fe1\u606f\u7c7b\u578b\u4e0e\u7528\u9014\u7684\u5bf9\u5e94\u5173\u7cfb\u7b49\u66f4\u52a0\u8be6\u5c3d\u7684\u4e2a\u4eba\u4fe1\u606f\u5904\u7406\u89c4\u5219\u3002\n\u5982\u60a8\u540c\u610f\uff0c\u8bf7\u70b9\u51fb\u201c\u540c\u610f\u201d\u5f00\u59cb\u63a5\u53d7\u6211\u4eec\u7684\u670d\u52a1\u3002";
            // Searching from index 20 starts past the first link span, which covers 19 to 25, so
            // this finds a later bracket or -1.
            int privacyStart = policyText.indexOf("《", 20);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(policyText);
            // Characters 19 to 25 become the agreement link; LinkMovementMethod must be set on the
            // TextView for clickable spans to react to taps.
            builder.setSpan(new AgreementSpan(this), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
            builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)), 19, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(builder);
            // The privacy link is added only when a later bracket exists; its start comes from
            // indexOf while its end is fixed at 32.
            if (privacyStart != -1) {
                builder.setSpan(new PrivacySpan(this), privacyStart, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.link)), privacyStart, 32, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(builder);
            }
            // The agree listener receives the PolicyManager, the dialog and this activity twice;
            // the refuse listener receives the dialog and this activity.
            okView.setOnClickListener(new AgreeClickListener(policyManager, dialog, this, this));
            cancelView.setOnClickListener(new RefuseClickListener(dialog, this));
        }
    }

    @Override
    public final void onPolicyResult(boolean passed) {
        if (!passed) {
            ToastUtil.normal(this,"已拒绝，软件关闭！",3000).show();
            finish();
            return;
        }
        // Before the cutoff, banner and express ads are switched off and the SDK is never
        // initialised. The main screen opens now if the loader thread has finished (resumed);
        // otherwise pendingStart makes the thread open it when it finishes.
        if(SafetyData.isBeforeCutoffDate()){
            AdLoader.BANNER_ENABLED = false;
            AdLoader.EXPRESS_ENABLED = false;
            Myapp app = Myapp.instance;
            if (resumed) {
                navigateToMain();
            } else {
                pendingStart = true;
                if (resumed) navigateToMain(); // the loader may have finished meanwhile
            }
            return;
        }
        
        // Ads are switched on before initSdk, so code that runs after initialisation sees them
        // enabled.
        AdLoader.BANNER_ENABLED = true;
        AdLoader.EXPRESS_ENABLED = true;
        // Both SDK callbacks post work back to the UI thread; inside this anonymous listener, this
        // refers to the listener object, not the activity.
        AdLoader.initSdk(this, new AdLoader.SdkInitListener() {
            @Override
            public final void onSuccess() {
                runOnUiThread(() -> new SplashCallback(SplashActivity.this, adContainer).onSuccess());
            }

            @Override
            public final void onFailed(int code, String msg) {
                runOnUiThread(() -> new SplashCallback(SplashActivity.this, adContainer).onFailed(code, msg));
            }
        });
        // Whatever the SDK outcome, a runnable is posted to the main looper to run 1500 ms later.
        new Handler(Looper.getMainLooper()).postDelayed(new ContextActionTask(this, 1), 1500);
    }

    /**
     * 正式启动主界面（仅一次）
     */
    public final void navigateToMain() {
        // mainStarted is raised before startActivity, and the ad container is emptied before
        // finish.
        if (mainStarted) return;
        mainStarted = true;
        startActivity(new Intent(SplashActivity.this, FirstMainActivity.class));
        adContainer.removeAllViews();
        finish();
    }

    @Override
    public final void onResume() {
        if (mainStarted) {
            navigateToMain();
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁止主动返回
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // Returning true marks these keys as handled, so super never receives them; all other
            // keys go through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
