/*
 * Draws a round head with a downward tip as one path, scaled about the bottom centre by
 * openFraction, which runs from 0 (nothing drawn) to 1 (full size). One ValueAnimator at a time
 * drives that fraction, and each of its updates redraws the drawable. Only the animator held in
 * the animator field may report to the IndicatorCallback, so stop() clears the field first and a
 * cancelled run stays silent. getOutline reads the same fraction, so an elevation shadow grows and
 * shrinks with the bubble.
 */
package com;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The value bubble of a seek bar: a round head with a tip pointing down. show() grows it open from
 * the tip, hide() shrinks it closed; the colour goes from the closed colour to the state colour as
 * it opens. The IndicatorCallback hears when an opening or closing has run to its end.
 */
public class BubbleDrawable extends Drawable {
    private static final long DURATION = 250;

    public interface IndicatorCallback {
        void onPopupShow();

        void onPopupHide();
    }

    private final ColorStateList colors;
    private final int closedColor;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private IndicatorCallback indicatorCallback;
    private ValueAnimator animator;
    /**
     * Each new animation starts from this value, so a hide() half-way through an opening shrinks
     * from where the bubble is instead of jumping.
     */
    private float openFraction;
    /**
     * Only reported through getPadding on all four sides; draw does not use it.
     */
    private int padding;

    public BubbleDrawable(ColorStateList colors, int closedColor) {
        this.colors = colors;
        this.closedColor = closedColor;
    }

    public void setIndicatorCallback(IndicatorCallback indicatorCallback) {
        this.indicatorCallback = indicatorCallback;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void show() {
        animateTo(1f);
    }

    public void hide() {
        animateTo(0f);
    }

    /**
     * Ends a running opening or closing where it is, without a callback.
     */
    public void stop() {
        if (animator != null) {
            ValueAnimator running = animator;
            // The field must be cleared before cancel(): cancelling delivers onAnimationEnd, and
            // the end listener then finds that the field no longer holds it and returns without a
            // callback.
            animator = null;
            running.cancel();
        }
    }

    private void animateTo(final float target) {
        stop();
        // The duration stays the full 250 ms whatever the start value, e.g. a hide at 0.6 runs 0.6
        // to 0 in 250 ms.
        final ValueAnimator next = ValueAnimator.ofFloat(openFraction, target);
        next.setDuration(DURATION);
        next.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                openFraction = (Float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A stopped animation is no longer the current one and reports nothing.
                if (animator != next) {
                    return;
                }
                animator = null;
                if (indicatorCallback == null) {
                    return;
                }
                // Targets are only 1 (show) or 0 (hide), so a positive target means opening.
                if (target > 0f) {
                    indicatorCallback.onPopupShow();
                } else {
                    indicatorCallback.onPopupHide();
                }
            }
        });
        animator = next;
        next.start();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (openFraction <= 0f || bounds.isEmpty()) {
            return;
        }
        // The width alone sets the head: its radius is half the width and it touches the top of
        // the bounds.
        float radius = bounds.width() / 2f;
        float centerX = bounds.exactCenterX();
        float centerY = bounds.top + radius;
        // The tip meets the head where a square of the head's size, turned 45 degrees, meets it.
        float side = radius * 0.707f;
        path.reset();
        path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        path.moveTo(centerX - side, centerY + side);
        // The tip lies about radius times the square root of two below the centre, clamped to the
        // bottom of the bounds. For a width of 100: radius 50, centre at top + 50, tip at top +
        // 120.5, and the tip's base points at 35.35 either side of the centre.
        path.lineTo(centerX, Math.min(bounds.bottom, centerY + radius * 1.41f));
        path.lineTo(centerX + side, centerY + side);
        path.close();
        // Without a colour list, the open and closed colours match and only the size animates.
        int openColor = colors == null ? closedColor : colors.getColorForState(getState(), colors.getDefaultColor());
        paint.setColor(blend(closedColor, openColor, openFraction));
        canvas.save();
        // Scaling about (centerX, bounds.bottom) keeps the tip's bottom edge fixed, so the bubble
        // grows up out of it; at 0.5 the top of the head sits halfway down.
        canvas.scale(openFraction, openFraction, centerX, bounds.bottom);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * Interpolates each of the four 8-bit ARGB channels on its own and truncates. For example,
     * 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127 per colour channel, 0xFF7F7F7F, while alpha stays
     * 255.
     */
    private static int blend(int from, int to, float fraction) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            result |= ((int) (a + (b - a) * fraction) & 0xff) << shift;
        }
        return result;
    }

    @Override
    public void getOutline(Outline outline) {
        Rect bounds = getBounds();
        // The oval is the head shrunk about its own centre, and the tip is left out. For a width
        // of 100 at 0.5: size 50, top = bounds.top + 25.
        int size = (int) (bounds.width() * openFraction);
        int left = bounds.centerX() - size / 2;
        int top = bounds.top + (bounds.width() - size) / 2;
        outline.setOval(left, top, left + size, top + size);
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.set(this.padding, this.padding, this.padding, this.padding);
        return true;
    }

    @Override
    public boolean isStateful() {
        // Asks for state updates only when the colour list actually varies by state.
        return colors != null && colors.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // The state colour is read again in draw, so a redraw is all that a state change needs.
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
