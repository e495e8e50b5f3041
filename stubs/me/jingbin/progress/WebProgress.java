/*
 * Stand-in for me.jingbin.progress.WebProgress (youlookwhat/WebProgress, not served on Maven
 * Central): a thin bar showing a web page's load progress. Only the members the app calls:
 * setColor, setWebProgress and show().
 */
package me.jingbin.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebProgress extends FrameLayout {
    private final Paint paint = new Paint();
    private int progress;

    public WebProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setColor(String color) {
        paint.setColor(Color.parseColor(color));
        invalidate();
    }

    /** Visible again, starting from 0. */
    public void show() {
        progress = 0;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Grows the bar; from 95 on the load counts as done and the bar hides. */
    public void setWebProgress(int newProgress) {
        progress = Math.min(newProgress, 100);
        if (progress >= 95) setVisibility(GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
    }
}
