/*
 * Stand-in for the pile layout library (xmuSistone AndroidPileLayout, not served): a stack of
 * cards, one per adapter item, the displayed one in front and the next two peeking behind it.
 * A horizontal swipe shows the next (left) or previous (right) card and reports it through the
 * adapter's displaying(int). Only the members the app calls.
 */
package com.stone.pile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class PileLayout extends FrameLayout {

    public abstract static class Adapter {
        public abstract int getLayoutId();

        public abstract int getItemCount();

        /** Binds item position to a card view. */
        public abstract void bindView(View view, int position);

        /** Called when the card at position is displayed in front. */
        public void displaying(int position) {
        }
    }

    private Adapter adapter;
    private int current;
    private float downX;

    public PileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(card, i);
            addView(card, 0); // item 0 ends up last, drawn in front
        }
        display(0);
    }

    private void display(int position) {
        current = position;
        float step = 40 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(getChildCount() - 1 - i);
            int depth = i - position;
            card.setVisibility(depth >= 0 && depth <= 2 ? VISIBLE : INVISIBLE);
            card.setTranslationX(depth * step);
            card.setScaleX(1 - 0.1f * depth);
            card.setScaleY(1 - 0.1f * depth);
        }
        adapter.displaying(position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) return false;
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                getChildAt(getChildCount() - 1 - current).setTranslationX(dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float slop = getWidth() / 6f;
                if (dx < -slop && current < getChildCount() - 1) {
                    display(current + 1);
                } else if (dx > slop && current > 0) {
                    display(current - 1);
                } else {
                    getChildAt(getChildCount() - 1 - current).setTranslationX(0);
                }
                return true;
        }
        return false;
    }
}
