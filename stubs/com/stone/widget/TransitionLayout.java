/*
 * Part of the stand-in for the pile layout library's demo widgets (AndroidPileLayout, not served):
 * two TextView children, currentTextView (shown) and nextTextView (incoming); duringAnimation
 * cross-fades from the current to the next with a small shift, onAnimationEnd makes the next the
 * shown one.
 */
package com.stone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class TransitionLayout extends FrameLayout {
    public TextView currentTextView, nextTextView;

    TransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        currentTextView = (TextView) getChildAt(0);
        nextTextView = (TextView) getChildAt(1);
        nextTextView.setAlpha(0);
    }

    /** Moves a text view along this layout's axis. */
    abstract void shift(TextView view, float distance);

    public void duringAnimation(float rate) {
        float distance = 30 * getResources().getDisplayMetrics().density;
        currentTextView.setAlpha(1 - rate);
        nextTextView.setAlpha(rate);
        shift(currentTextView, -distance * rate);
        shift(nextTextView, distance * (1 - rate));
    }

    public void onAnimationEnd() {
        TextView shown = nextTextView;
        nextTextView = currentTextView;
        currentTextView = shown;
        currentTextView.setAlpha(1);
        nextTextView.setAlpha(0);
        shift(currentTextView, 0);
        shift(nextTextView, 0);
    }
}
