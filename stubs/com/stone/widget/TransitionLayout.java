/*
 * Part of the stand-in for the pile layout library's demo widgets (AndroidPileLayout, not served):
 * two TextView children, a (shown) and b (incoming); duringAnimation cross-fades from a to b with
 * a small shift, onAnimationEnd makes b the shown one.
 */
package com.stone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class TransitionLayout extends FrameLayout {
    public TextView a, b;

    TransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        a = (TextView) getChildAt(0);
        b = (TextView) getChildAt(1);
        b.setAlpha(0);
    }

    /** Moves a text view along this layout's axis. */
    abstract void shift(TextView view, float distance);

    public void duringAnimation(float rate) {
        float distance = 30 * getResources().getDisplayMetrics().density;
        a.setAlpha(1 - rate);
        b.setAlpha(rate);
        shift(a, -distance * rate);
        shift(b, distance * (1 - rate));
    }

    public void onAnimationEnd() {
        TextView shown = b;
        b = a;
        a = shown;
        a.setAlpha(1);
        b.setAlpha(0);
        shift(a, 0);
        shift(b, 0);
    }
}
