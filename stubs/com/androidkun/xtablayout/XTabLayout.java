/* Stand-in for com.androidkun.xtablayout.XTabLayout (not served): the app only calls setupWithViewPager, which material's TabLayout does. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class XTabLayout extends TabLayout {
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
