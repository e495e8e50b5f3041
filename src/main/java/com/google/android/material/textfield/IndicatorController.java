/*
 * Manages a row of indicator TextViews placed under a TextInputLayout and switches which caption
 * is on screen, with or without animation. addIndicator() builds the row once: a horizontal
 * LinearLayout holding a FrameLayout for ids 0 and 1 and a stretching Space. removeIndicator()
 * removes views again and hides each container when its counter reaches zero. Caption ids are 0
 * for none, 1 for errorView and 2 for helperTextView; captionDisplayed holds the id on screen and
 * captionToShow the wanted id. updateCaptionViewsVisibility() moves between them through animators
 * built by createCaptionAnimators(), and hideError() clears the text behind id 1 and picks the next
 * id before calling updateCaptionViewsVisibility().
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

public final class IndicatorController {
    /**
     * Row under the host layout; null until the first addIndicator() call, and removeIndicator()
     * does nothing while it is null.
     */
    public LinearLayout indicatorArea;
    /**
     * Count of indicator views added to the row, including those inside captionArea; the row is hidden when
     * it drops to 0.
     */
    public int indicatorsAdded;
    public FrameLayout captionArea;
    /**
     * Count of views inside captionArea alone, kept separately so the frame can be hidden while the row
     * still holds other views.
     */
    public int captionViewsAdded;
    @Nullable
    public Animator captionAnimator;
    /**
     * Id of the caption on screen. It changes only after a transition has finished or when no
     * animation is used.
     */
    public int captionDisplayed;
    /**
     * Id of the caption that should be shown; shouldAnimateCaptionView() compares it with captionDisplayed
     * to decide whether a change is pending.
     */
    public int captionToShow;
    /**
     * Text tied to id 1; errorShouldBeShown() treats an empty or null value as nothing to show.
     */
    public CharSequence errorText;
    public boolean errorEnabled;
    public AppCompatTextView errorView;
    public int errorTextAppearance;
    public CharSequence helperText;
    public boolean helperTextEnabled;
    public AppCompatTextView helperTextView;
    public int helperTextTextAppearance;
    public Typeface typeface;
    public final Context context;
    public final TextInputLayout textInputLayout;
    /**
     * Pixel distance used by createCaptionAnimators(): a newly shown caption slides from
     * -captionTranslationYPx up to 0.
     */
    public final float captionTranslationYPx;

    public IndicatorController(TextInputLayout textInputLayout) {
        context = textInputLayout.getContext();
        this.textInputLayout = textInputLayout;
        captionTranslationYPx = context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
    }

    public final void addIndicator(TextView indicatorView, int index) {
        // Both containers are created together, so checking both for null means they are built
        // exactly once.
        if (indicatorArea == null && captionArea == null) {
            indicatorArea = new LinearLayout(context);
            indicatorArea.setOrientation(LinearLayout.HORIZONTAL);
            textInputLayout.addView(indicatorArea, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            captionArea = new FrameLayout(context);
            // Index -1 appends, so the frame is always the first child of the row.
            indicatorArea.addView(
                    captionArea,
                    -1,
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Space helperErrorSpacer = new Space(context);
            LinearLayout.LayoutParams spacerLp =
                    new LinearLayout.LayoutParams(
                            0, 0, 1f);

            // A weight of 1 with zero size makes the spacer take all leftover width. Views added
            // later at index 2 or above therefore sit at the far end; with children [frame,
            // spacer], index 2 appends after the spacer.
            indicatorArea.addView(helperErrorSpacer, spacerLp);

            // Padding is aligned now only if an edit text already exists; otherwise
            // adjustIndicatorPadding() must be called once it does.
            if (textInputLayout.getEditText() != null) {
                adjustIndicatorPadding();
            }
        }
        // Indicator ids 0 and 1 share the caption frame.
        if (index == 0 || index == 1) {
            captionArea.setVisibility(View.VISIBLE);
            captionArea.addView(indicatorView);
            captionViewsAdded++;
        } else {
            indicatorArea.addView(indicatorView, index);
        }
        indicatorArea.setVisibility(View.VISIBLE);
        indicatorsAdded++;
    }

    /**
     * Copies the edit text's start and end padding onto the row so the captions line up with the
     * typed text. It does nothing before addIndicator() has built the row.
     */
    public final void adjustIndicatorPadding() {
        if (indicatorArea != null && textInputLayout.getEditText() != null) {
            ViewCompat.setPaddingRelative(
                    indicatorArea,
                    ViewCompat.getPaddingStart(textInputLayout.getEditText()),
                    0,
                    ViewCompat.getPaddingEnd(textInputLayout.getEditText()),
                    0);
        }
    }

    public final void cancelCaptionAnimator() {
        if (captionAnimator != null) {
            captionAnimator.cancel();
        }
    }

    /**
     * Adds animators only when captionView is the outgoing or the incoming caption. Example:
     * moving from id 1 to id 2 with both enabled, helperTextView (id 2) gets a fade to alpha 1 plus a
     * slide from -captionTranslationYPx, and errorView (id 1) gets only a fade to 0.
     */
    public final void createCaptionAnimators(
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
                        ObjectAnimator.ofFloat(captionView, View.TRANSLATION_Y, -captionTranslationYPx, 0f);
                captionYAnimator.setDuration(217L);
                captionYAnimator.setInterpolator(AnimationUtils.LINEAR_OUT_SLOW_IN_INTERPOLATOR);
                animatorList.add(captionYAnimator);
            }
        }
    }

    /**
     * True only while id 1 is the wanted caption, errorView exists and errorText holds text.
     */
    public final boolean errorShouldBeShown() {
        return captionToShow == 1 && errorView != null
                && !TextUtils.isEmpty(errorText);
    }

    @Nullable
    public final TextView getCaptionViewFromDisplayState(int indicatorViewId) {
        switch (indicatorViewId) {
            case 1:
                return errorView;

            case 2:
                return helperTextView;

            default:
                return null;
        }
    }

    /**
     * Clears errorText and stops any running transition before picking a new target. Example: if
     * captionDisplayed is 1, helperTextEnabled is true and helperText is non-empty, captionToShow
     * becomes 2; if helperText is empty, it becomes 0. If captionDisplayed is not 1, captionToShow
     * is left unchanged.
     */
    public final void hideError() {
        errorText = null;
        cancelCaptionAnimator();
        if (captionDisplayed == 1) {
            if (helperTextEnabled && !TextUtils.isEmpty(helperText)) {
                captionToShow = 2;
            } else {
                captionToShow = 0;
            }
        }
        updateCaptionViewsVisibility(
                captionDisplayed,
                captionToShow,
                shouldAnimateCaptionView(errorView, null));
    }

    /**
     * Must get the same id that addIndicator() got for this view, so that the right container and counter are
     * updated.
     */
    public final void removeIndicator(
            TextView indicatorView,
            int indicatorViewId) {
        if (indicatorArea == null) {
            return;
        }

        // The frame counter is lowered only if the frame exists, which addIndicator() guarantees once the row
        // exists.
        if ((indicatorViewId == 0 || indicatorViewId == 1) && captionArea != null) {
            captionViewsAdded--;
            if (captionViewsAdded == 0) {
                captionArea.setVisibility(View.GONE);
            }
            captionArea.removeView(indicatorView);
        } else {
            indicatorArea.removeView(indicatorView);
        }
        indicatorsAdded--;
        if (indicatorsAdded == 0) {
            indicatorArea.setVisibility(View.GONE);
        }
    }

    /**
     * Animates only for a laid-out, enabled host, and only when something actually changes: the
     * target id differs from the shown id, there is no caption view, or its text differs from the
     * new text.
     */
    public final boolean shouldAnimateCaptionView(
            TextView captionView,
            @Nullable CharSequence text) {
        return ViewCompat.isLaidOut(textInputLayout)
                && textInputLayout.isEnabled()
                && (captionToShow != captionDisplayed
                || captionView == null
                || !TextUtils.equals(captionView.getText(), text));
    }

    /**
     * captionAnimator is assigned before start() so cancelCaptionAnimator() can cancel this set.
     * Cancelling an Animator also calls onAnimationEnd, so captionDisplayed still reaches the new id.
     */
    public final void updateCaptionViewsVisibility(
            final int indicatorViewIdCurrent,
            final int indicatorViewIdNew,
            boolean shouldAnimate) {
        if (shouldAnimate) {
            AnimatorSet animatorSet = new AnimatorSet();
            captionAnimator = animatorSet;
            ArrayList<Animator> animatorList = new ArrayList<>();
            // Both captions are tested against the same pair of ids, and their animators play
            // together as one set.
            createCaptionAnimators(
                    animatorList,
                    helperTextEnabled,
                    helperTextView,
                    2,
                    indicatorViewIdCurrent,
                    indicatorViewIdNew);
            createCaptionAnimators(
                    animatorList,
                    errorEnabled,
                    errorView,
                    1,
                    indicatorViewIdCurrent,
                    indicatorViewIdNew);
            AnimatorSetCompat.playTogether(animatorSet, animatorList);
            final TextView captionViewToHide = getCaptionViewFromDisplayState(indicatorViewIdCurrent);
            final TextView captionViewToShow = getCaptionViewFromDisplayState(indicatorViewIdNew);
            animatorSet.addListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs at the end, so during the animation captionDisplayed still holds the old id.
                            captionDisplayed = indicatorViewIdNew;
                            captionAnimator = null;
                            if (captionViewToHide != null) {
                                captionViewToHide.setVisibility(View.INVISIBLE);
                                if (indicatorViewIdCurrent == 1
                                        && errorView != null) {
                                    errorView.setText(null);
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
                TextView captionViewToShow = getCaptionViewFromDisplayState(indicatorViewIdNew);
                if (captionViewToShow != null) {
                    captionViewToShow.setVisibility(View.VISIBLE);
                    captionViewToShow.setAlpha(1f);
                }
            }
            if (indicatorViewIdCurrent != 0) {
                TextView captionViewToHide = getCaptionViewFromDisplayState(indicatorViewIdCurrent);
                if (captionViewToHide != null) {
                    captionViewToHide.setVisibility(View.INVISIBLE);
                    if (indicatorViewIdCurrent == 1) {
                        captionViewToHide.setText(null);
                    }
                }
            }
            captionDisplayed = indicatorViewIdNew;
        }
        // These host calls run on both paths, after the visibility changes have been applied or
        // scheduled.
        textInputLayout.updateEditTextBackground();
        textInputLayout.updateLabelState(shouldAnimate);
        textInputLayout.updateTextInputBoxState();
    }
}
