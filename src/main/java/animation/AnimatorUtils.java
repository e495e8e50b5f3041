package animation;

import android.animation.Animator;
import android.animation.AnimatorSet;

import com.google.android.material.animation.AnimatorSetCompat;

import java.util.List;

public class AnimatorUtils {
    public static void playTogether(AnimatorSet animatorSet, List<Animator> items) {
        AnimatorSetCompat.playTogether(animatorSet, items);
    }
}
