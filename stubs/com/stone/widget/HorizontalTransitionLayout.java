/*
 * Stand-in for the pile layout library's demo widget (AndroidPileLayout, not served): a text that
 * changes with a cross-fade moving sideways. See TransitionLayout.
 */
package com.stone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HorizontalTransitionLayout extends TransitionLayout {
    public HorizontalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void shift(TextView view, float distance) {
        view.setTranslationX(distance);
    }
}
