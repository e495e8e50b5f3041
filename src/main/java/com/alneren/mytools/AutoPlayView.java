/*
 * Shows its child views one after another, switching every few seconds while auto-play runs.
 * startAutoPlay may be called again while running (onCreate and onResume both call it).
 */
package com.alneren.mytools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class AutoPlayView extends ViewFlipper {

    public AutoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void startAutoPlay() {
        startFlipping();
    }

    public void stopAutoPlay() {
        stopFlipping();
    }

    public void stop() {
        stopAutoPlay();
    }
}
