/*
 * Stand-in for the EasingInterpolator library (com.daasuu.ei, not served), which ShineButton's
 * animations use: quartic ease-out, 1 - (1 - t)^4.
 */
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {
    public EasingInterpolator(Ease ease) {
    }

    @Override
    public float getInterpolation(float t) {
        float r = 1 - t;
        return 1 - r * r * r * r;
    }
}
