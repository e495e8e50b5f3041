/*
 * Stand-in for the pile layout library's demo widget (AndroidPileLayout, not served): two
 * stacked images, the shown one fading out while the incoming one fades in; onAnimationEnd makes
 * the incoming one the shown one.
 */
package com.stone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FadeTransitionImageView extends FrameLayout {
    private ImageView shown, incoming;

    public FadeTransitionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        incoming = new ImageView(context);
        shown = new ImageView(context);
        incoming.setAlpha(0f);
        addView(incoming);
        addView(shown);
    }

    public void duringAnimation(float rate) {
        shown.setAlpha(1 - rate);
        incoming.setAlpha(rate);
    }

    public void onAnimationEnd() {
        ImageView next = incoming;
        incoming = shown;
        shown = next;
        shown.setAlpha(1f);
        incoming.setAlpha(0f);
    }
}
