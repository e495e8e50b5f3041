/*
 * Shows the privacy policy or the user agreement (extra privateRule) from the page at extra url
 * in a WebView, under a title; the close view finishes it through RuleCloseListener.
 */
package com.alneren.tzzy;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.listener.RuleCloseListener;

public class RuleActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        boolean privateRule = getIntent().getBooleanExtra("privateRule", true);
        ((TextView) findViewById(R.id.rule_title)).setText(privateRule ? "隐私政策" : "用户协议");
        findViewById(R.id.rule_close).setOnClickListener(new RuleCloseListener(this));
        // Callers write the asset URL as file:////android_asset/...; the WebView serves assets
        // under file:///android_asset/.
        ((WebView) findViewById(R.id.rule_web)).loadUrl(getIntent().getStringExtra("url").replace("file:////", "file:///"));
    }
}
