package animation;

import android.animation.TimeInterpolator;

import com.google.android.material.animation.AnimationUtils;

public class MotionInterpolators {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = AnimationUtils.LINEAR_INTERPOLATOR;
    public static final TimeInterpolator LINEAR_OUT_SLOW_IN_INTERPOLATOR = AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR;
}
