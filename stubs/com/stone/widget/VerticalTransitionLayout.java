/*
 * Stand-in for the pile layout library's demo widget (AndroidPileLayout, not served): a text that
 * changes with a cross-fade moving upwards. See TransitionLayout.
 */
package com.stone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalTransitionLayout extends TransitionLayout {
    public VerticalTransitionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    void shift(TextView view, float distance) {
        view.setTranslationY(distance);
    }
}
