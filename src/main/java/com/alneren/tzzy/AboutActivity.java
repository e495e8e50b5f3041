/*
 * About page, opened from the home screens' donate/service buttons and the account page. It shows
 * the app's information, leads to the account page (sign-in and donation) and, like its sibling
 * pages, shows free users a pooled banner that onResume refreshes after five minutes and drops
 * once the user has paid.
 */
package com.alneren.tzzy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import app.ads.AdLoader;
import app.base.BaseActivity;
import app.listener.AboutAdLoadListener;

public class AboutActivity extends BaseActivity {
    public ViewGroup bannerContainer;
    public TTNativeExpressAd expressAd;
    public long adLoadTime = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bannerContainer = findViewById(R.id.about_banner);
        if (!Myapp.isPaidUser() && bannerContainer.getChildCount() == 0) {
            AdLoader.showPooledBanner(this, bannerContainer, new AboutAdLoadListener(this));
        }
    }

    public void account(View v) {
        startActivity(new Intent(this, AccountActivity.class));
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (Myapp.isPaidUser()) {
            if (expressAd != null) {
                expressAd.destroy();
                expressAd = null;
                adLoadTime = 0;
            }
            bannerContainer.removeAllViews();
        } else {
            if (expressAd != null && adLoadTime > 0 && System.currentTimeMillis() - adLoadTime >= 300000) {
                expressAd.destroy();
                expressAd = null;
                adLoadTime = 0;
                bannerContainer.removeAllViews();
            }
            if (bannerContainer.getChildCount() == 0) {
                AdLoader.showPooledBanner(this, bannerContainer, new AboutAdLoadListener(this));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
            adLoadTime = 0;
        }
    }
}
