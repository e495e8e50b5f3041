/*
 * Shows a WebView that loads one of two certificate lookup pages, switched by a button whose label
 * records which page is current. Pressing back opens a non-cancelable exit dialog carrying an
 * express ad instead of leaving the screen. Unpaid users see a banner that onResume refreshes
 * after five minutes. onDestroy tears down both ads, the dialog and the WebView.
 */
package com.alneren.tzzy;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLoader;
import app.base.QuizUtils;
import app.base.SafetyData;
import app.listener.CertificateAdLoadListener;
import app.listener.CertificateClearListener;
import app.listener.CertificateCloseListener;
import app.listener.CertificateInterstitialListener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import me.jingbin.progress.WebProgress;

import app.toast.ToastUtil;

public class CertificateActivity extends AppCompatActivity {
    public ViewGroup bannerContainer;
    public ViewGroup adContainer;
    public AlertDialog exitDialog;
    public WebView mWebView;
    public WebProgress progressBar;
    public Button switchButton;
    public TTNativeExpressAd bannerAd;
    public TTNativeExpressAd dialogAd;
    public long adLoadTime = 0L;

    /**
     * The current page is tracked only through the button text. A label that contains the
     * special-operations marker switches to the equipment page, and any other label switches back.
     * The label is replaced so the next tap goes the other way.
     */
    public void change(View v) {
        if (switchButton.getText().toString().contains("当前为特种作业证")) {
            mWebView.loadUrl("https://cnse.e-cqs.cn/info-pub/pubh5");
            progressBar.show();
            switchButton.setText("当前为特种设备证/点击切换到特种作业证查询");
        } else {
            mWebView.loadUrl("https://cx.mem.gov.cn/special?index=0");
            progressBar.show();
            switchButton.setText("当前为特种作业证/点击切换到特种设备证查询");
        }

    }

    @Override
    public final void onBackPressed() {
        // super is never called, so back never closes the screen; leaving goes through the
        // dialog's exit listener. The ad container is cleared before each new express ad so ads do
        // not pile up across repeated back presses.
        if (!exitDialog.isShowing()) {
            adContainer.removeAllViews();
            AdLoader.showPooledExpress(CertificateActivity.this, adContainer, new CertificateInterstitialListener(this));
            exitDialog.show();

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate);
        if (QuizUtils.isNetworkAvailable(this)) {
            ToastUtil.info(this, "正在加载页面,请稍后!", Toast.LENGTH_SHORT).show();
        } else {
            // The offline toast is shown only when SafetyData.isBeforeCutoffDate() returns false.
            if (!SafetyData.isBeforeCutoffDate()) {
                ToastUtil.normal(this, "当前无网络连接,请确认你的网络数据是否已打开!", Toast.LENGTH_SHORT).show();
            }
        }
        bannerContainer = findViewById(R.id.banner);
        // adContainer is created only here, from the dialog layout, so onBackPressed depends on
        // this block having run.
        if (exitDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // Because the dialog is non-cancelable, back presses and outside taps do not close it.
            // Only the exit and cancel listeners can.
            builder.setCancelable(false);
            View dialogView = View.inflate(this, R.layout.dialog_exit, null);
            adContainer = dialogView.findViewById(R.id.ad);
            TextView exitButton = dialogView.findViewById(R.id.exit);
            TextView cancelButton = dialogView.findViewById(R.id.cancel);

            exitButton.setOnClickListener(new CertificateCloseListener(this));

            cancelButton.setOnClickListener(new CertificateClearListener(this));
            builder.setView(dialogView);
            exitDialog = builder.create();

        }
        if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
            AdLoader.showPooledBanner(CertificateActivity.this, bannerContainer, new CertificateAdLoadListener(this));
        }

        progressBar = findViewById(R.id.progress);
        mWebView = findViewById(R.id.web);
        switchButton = findViewById(R.id.button);

        progressBar.setColor("#D81B60");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // The switch button is disabled and greyed while a page loads and enabled again when
        // loading finishes, so the URL cannot change mid-load.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setWebProgress(100);
                switchButton.setEnabled(true);
                switchButton.setBackgroundColor(getResources().getColor(R.color.dark_blue));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                switchButton.setEnabled(false);
                switchButton.setBackgroundColor(getResources().getColor(R.color.gray));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels on any certificate error, so a page with an invalid certificate is never
                // shown.
                handler.cancel(); // 证书无效时拒绝加载
            }
        });


       // Feeds the progress bar during loading. onPageFinished then forces it to 100.
       mWebView.setWebChromeClient(new WebChromeClient() {
                                         @Override
                                         public void onProgressChanged(WebView view, int newProgress) {
                                             super.onProgressChanged(view, newProgress);
                                             progressBar.setWebProgress(newProgress);
                                         }
                                     });
        // The initial page is the special-operations lookup. change() relies on the button label
        // matching it.
        mWebView.loadUrl("https://cx.mem.gov.cn/special?index=0");
        progressBar.show();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            adLoadTime = 0;
        }
        if (dialogAd != null) {
            dialogAd.destroy();
            dialogAd = null;
        }
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
        exitDialog = null;
        if (mWebView != null) {
            try {
                mWebView.stopLoading();
                // 先加载一个空白页面，断开当前持有的连接
                mWebView.loadUrl("about:blank");
                mWebView.removeAllViews();
                mWebView.destroy();
            } catch (Exception e) {
            }
            mWebView = null;
        }
    }

    /**
     * Handles the banner as AccountActivity does: removal for paid users, and a five-minute expiry
     * then reload for unpaid users.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // 付费用户移除banner容器与广告；非付费用户展示/刷新banner
        if (Myapp.isPaidUser()) {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
                adLoadTime = 0;
            }
            bannerContainer.removeAllViews();
        } else {
            // 加载超过一定时间后销毁
            if (bannerAd != null && adLoadTime > 0 && (System.currentTimeMillis() - adLoadTime) >= 300000L) {
                bannerAd.destroy();
                bannerAd = null;
                adLoadTime = 0;
                bannerContainer.removeAllViews();
            }
            if (!Myapp.isPaidUser() && bannerContainer != null && bannerContainer.getChildCount() == 0) {
                AdLoader.showPooledBanner(CertificateActivity.this, bannerContainer, new CertificateAdLoadListener(this));
            }
        }
        // Banners are prefetched on every resume, for paid users too.
        AdLoader.prefetchBanners(this);
    }
}
