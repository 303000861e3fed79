package com.belsavik.justride.sdk.ui.features.ticket;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The visual validation panel: a row of coloured cells that pulse while shown, above the current
 * date and time, so an inspector can tell a live ticket from a still picture.
 */
public class VisualValidationView extends LinearLayout {

    private final LinearLayout cellRow;
    private final TextView dateTimeTextView;
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public VisualValidationView(final Context context) {
        this(context, null);
    }

    public VisualValidationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        cellRow = new LinearLayout(context);
        addView(cellRow);
        dateTimeTextView = new TextView(context);
        addView(dateTimeTextView);
    }

    public void setDateTimeText(final String dateTimeText) {
        dateTimeTextView.setText(dateTimeText);
    }

    /**
     * One cell per drawable, in order; replaces the cells shown before.
     */
    public void setCellDrawables(final Drawable[] drawables) {
        final boolean animating = !animators.isEmpty();
        stopVisValAnimations();
        cellRow.removeAllViews();
        for (final Drawable drawable : drawables) {
            final ImageView cell = new ImageView(getContext());
            cell.setImageDrawable(drawable);
            cellRow.addView(cell);
        }
        if (animating) {
            startVisValAnimations();
        }
    }

    public void startVisValAnimations() {
        stopVisValAnimations();
        for (int i = 0; i < cellRow.getChildCount(); i++) {
            final ObjectAnimator animator =
                    ObjectAnimator.ofFloat(cellRow.getChildAt(i), "alpha", 1f, 0.3f);
            animator.setDuration(600);
            animator.setStartDelay(100L * i);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.start();
            animators.add(animator);
        }
    }

    public void stopVisValAnimations() {
        for (final ObjectAnimator animator : animators) {
            animator.cancel();
        }
        animators.clear();
        for (int i = 0; i < cellRow.getChildCount(); i++) {
            cellRow.getChildAt(i).setAlpha(1f);
        }
    }
}
