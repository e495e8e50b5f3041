/*
 * Manages a row of indicator TextViews placed under a TextInputLayout and switches which caption
 * is on screen, with or without animation. a() builds the row once: a horizontal LinearLayout
 * holding a FrameLayout for ids 0 and 1 and a stretching Space. h() removes views again and hides
 * each container when its counter reaches zero. Caption ids are 0 for none, 1 for m and 2 for q; i
 * holds the id on screen and j the wanted id. j() moves between them through animators built by
 * d(), and g() clears the text behind id 1 and picks the next id before calling j().
 */
package com.google.android.material.textfield;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;
import androidx.legacy.widget.Space;

import com.google.android.material.R;
import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.animation.AnimatorSetCompat;

import java.util.ArrayList;

public final class b {
    /**
     * Row under the host layout; null until the first a() call, and h() does nothing while it is
     * null.
     */
    public LinearLayout c;
    /**
     * Count of indicator views added to the row, including those inside e; the row is hidden when
     * it drops to 0.
     */
    public int d;
    public FrameLayout e;
    /**
     * Count of views inside e alone, kept separately so the frame can be hidden while the row
     * still holds other views.
     */
    public int f;
    @Nullable
    public Animator g;
    /**
     * Id of the caption on screen. It changes only after a transition has finished or when no
     * animation is used.
     */
    public int i;
    /**
     * Id of the caption that should be shown; i() compares it with i to decide whether a change is
     * pending.
     */
    public int j;
    /**
     * Text tied to id 1; e() treats an empty or null value as nothing to show.
     */
    public CharSequence k;
    public boolean l;
    public AppCompatTextView m;
    public int n;
    public CharSequence o;
    public boolean p;
    public AppCompatTextView q;
    public int r;
    public Typeface s;
    public final Context a;
    public final TextInputLayout b_3;
    /**
     * Pixel distance used by d(): a newly shown caption slides from -h up to 0.
     */
    public final float h;

    public b(TextInputLayout textInputLayout) {
        a = textInputLayout.getContext();
        this.b_3 = textInputLayout;
        h = a.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    public final void a(TextView indicatorView, int index) {
        // Both containers are created together, so checking both for null means they are built
        // exactly once.
        if (c == null && e == null) {
            c = new LinearLayout(a);
            c.setOrientation(LinearLayout.HORIZONTAL);
            b_3.addView(c, -1, -2);

            e = new FrameLayout(a);
            // Index -1 appends, so the frame is always the first child of the row.
            c.addView(
                    e,
                    -1,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Space helperErrorSpacer = new Space(a);
            LinearLayout.LayoutParams spacerLp =
                    new LinearLayout.LayoutParams(
                            0, 0, 1f);

            // A weight of 1 with zero size makes the spacer take all leftover width. Views added
            // later at index 2 or above therefore sit at the far end; with children [frame,
            // spacer], index 2 appends after the spacer.
            c.addView(helperErrorSpacer, spacerLp);

            // Padding is aligned now only if an edit text already exists; otherwise b() must be
            // called once it does.
            if (b_3.getEditText() != null) {
                b();
            }
        }
        // Indicator ids 0 and 1 share the caption frame.
        if (index == 0 || index == 1) {
            e.setVisibility(View.VISIBLE);
            e.addView(indicatorView);
            f++;
        } else {
            c.addView(indicatorView, index);
        }
        c.setVisibility(View.VISIBLE);
        d++;
    }

    /**
     * Copies the edit text's start and end padding onto the row so the captions line up with the
     * typed text. It does nothing before a() has built the row.
     */
    public final void b() {
        if (c != null && b_3.getEditText() != null) {
            ViewCompat.setPaddingRelative(
                    c,
                    ViewCompat.getPaddingStart(b_3.getEditText()),
                    0,
                    ViewCompat.getPaddingEnd(b_3.getEditText()),
                    0);
        }
    }

    public final void c() {
        if (g != null) {
            g.cancel();
        }
    }

    /**
     * Adds animators only when captionView is the outgoing or the incoming caption. Example:
     * moving from id 1 to id 2 with both enabled, q (id 2) gets a fade to alpha 1 plus a slide
     * from -h, and m (id 1) gets only a fade to 0.
     */
    public final void d(
            ArrayList<Animator> animatorList,
            boolean captionEnabled,
            @Nullable TextView captionView,
            int captionViewId,
            int indicatorViewIdCurrent,
            int indicatorViewIdNew) {
        if (captionView == null || !captionEnabled) {
            return;
        }
        if (captionViewId == indicatorViewIdNew
                || captionViewId
                == indicatorViewIdCurrent) {
            boolean captionVisible = captionViewId == indicatorViewIdNew;
            ObjectAnimator captionAnimator =
                    ObjectAnimator.ofFloat(captionView, View.ALPHA, captionVisible ? 1f : 0f);
            captionAnimator.setDuration(167L);
            captionAnimator.setInterpolator(AnimationUtils.LINEAR_INTERPOLATOR);
            animatorList.add(captionAnimator);

            if (captionViewId
                    == indicatorViewIdNew) {
                ObjectAnimator captionYAnimator =
                        ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -h, 0f);
                captionYAnimator.setDuration(217L);
                captionYAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
                animatorList.add(captionYAnimator);
            }
        }
    }

    /**
     * True only while id 1 is the wanted caption, m exists and k holds text.
     */
    public final boolean e() {
        return j == 1 && m != null
                && !TextUtils.isEmpty(k);
    }

    @Nullable
    public final TextView f(int indicatorViewId) {
        switch (indicatorViewId) {
            case 1:
                return m;

            case 2:
                return q;

            default:
                return null;
        }
    }

    /**
     * Clears k and stops any running transition before picking a new target. Example: if i is 1, p
     * is true and o is non-empty, j becomes 2; if o is empty, j becomes 0. If i is not 1, j is
     * left unchanged.
     */
    public final void g() {
        k = null;
        c();
        if (i == 1) {
            if (p && !TextUtils.isEmpty(o)) {
                j = 2;
            } else {
                j = 0;
            }
        }
        j(
                i,
                j,
                i(m, null));
    }

    /**
     * Must get the same id that a() got for this view, so that the right container and counter are
     * updated.
     */
    public final void h(
            TextView indicatorView,
            int indicatorViewId) {
        if (c == null) {
            return;
        }

        // The frame counter is lowered only if the frame exists, which a() guarantees once the row
        // exists.
        if ((indicatorViewId == 0 || indicatorViewId == 1) && e != null) {
            f--;
            if (f == 0) {
                e.setVisibility(View.GONE);
            }
            e.removeView(indicatorView);
        } else {
            c.removeView(indicatorView);
        }
        d--;
        if (d == 0) {
            c.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only for a laid-out, enabled host, and only when something actually changes: the
     * target id differs from the shown id, there is no caption view, or its text differs from the
     * new text.
     */
    public final boolean i(
            TextView captionView,
            @Nullable CharSequence text) {
        return ViewCompat.isLaidOut(b_3)
                && b_3.isEnabled()
                && (j != i
                || captionView == null
                || !TextUtils.equals(captionView.getText(), text));
    }

    /**
     * g is assigned before start() so c() can cancel this set. Cancelling an Animator also calls
     * onAnimationEnd, so i still reaches the new id.
     */
    public final void j(
            final int indicatorViewIdCurrent,
            final int indicatorViewIdNew,
            boolean shouldAnimate) {
        if (shouldAnimate) {
            AnimatorSet animatorSet = new AnimatorSet();
            g = animatorSet;
            ArrayList<Animator> animatorList = new ArrayList<>();
            // Both captions are tested against the same pair of ids, and their animators play
            // together as one set.
            d(
                    animatorList,
                    p,
                    q,
                    2,
                    indicatorViewIdCurrent,
                    indicatorViewIdNew);
            d(
                    animatorList,
                    l,
                    m,
                    1,
                    indicatorViewIdCurrent,
                    indicatorViewIdNew);
            AnimatorSetCompat.playTogether(animatorSet, animatorList);
            final TextView captionViewToHide = f(indicatorViewIdCurrent);
            final TextView captionViewToShow = f(indicatorViewIdNew);
            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs at the end, so during the animation i still holds the old id.
                            i = indicatorViewIdNew;
                            g = null;
                            if (captionViewToHide != null) {
                                captionViewToHide.setVisibility(View.INVISIBLE);
                                if (indicatorViewIdCurrent == 1
                                        && m != null) {
                                    m.setText(null);
                                }
                            }
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (captionViewToShow != null) {
                                captionViewToShow.setVisibility(View.VISIBLE);
                            }
                        }
                    });
            animatorSet.start();
        } else if (indicatorViewIdCurrent != indicatorViewIdNew) {
            if (indicatorViewIdNew != 0) {
                TextView captionViewToShow = f(indicatorViewIdNew);
                if (captionViewToShow != null) {
                    captionViewToShow.setVisibility(View.VISIBLE);
                    captionViewToShow.setAlpha(1f);
                }
            }
            if (indicatorViewIdCurrent != 0) {
                TextView captionViewToHide = f(indicatorViewIdCurrent);
                if (captionViewToHide != null) {
                    captionViewToHide.setVisibility(View.INVISIBLE);
                    if (indicatorViewIdCurrent == 1) {
                        captionViewToHide.setText(null);
                    }
                }
            }
            i = indicatorViewIdNew;
        }
        // These host calls run on both paths, after the visibility changes have been applied or
        // scheduled.
        b_3.updateEditTextBackground();
        b_3.updateLabelState(shouldAnimate);
        b_3.updateTextInputBoxState();
    }
}
