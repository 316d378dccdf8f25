/*
 * Draws the value bubble of a discrete seek bar: a BubbleDrawable painted behind a single TextView
 * child. setIndicatorText fixes bubbleSize from the measured text, and onMeasure and onLayout then
 * use it for the view's size and the text's square, while setValue only swaps the text. Attaching
 * restarts the drawable with stop then show, and detaching stops it. Once the drawable reports
 * onPopupShow the text becomes visible, and show and hide events pass on to a parent that
 * implements IndicatorCallback.
 */
package com;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.template.photocollage.templatecollage.R;

public class SeekBarValueIndicator extends ViewGroup implements BubbleDrawable.IndicatorCallback {
    BubbleDrawable indicatorDrawable;
    private int bubbleSize;
    private int extraOffset;
    private TextView valueText;

    public SeekBarValueIndicator(Context context, AttributeSet attrs, int defStyle, String initialText, int bubbleColor, int extraOffset) {
        super(context, attrs, defStyle);
        setVisibility(VISIBLE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The array is recycled at the end of the constructor, so it must not be read after that.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiscreteSeekBar, R.attr.discreteSeekBarStyle, R.style.Widget_DiscreteSeekBar);
        // The density-scaled value is truncated before it is doubled: at density 2.625 it is
        // (int)10.5 = 10, giving 20 px of padding.
        int padding = ((int) (metrics.density * 4.0f)) * 2;
        int indicatorTextAppearance = typedArray.getResourceId(R.styleable.DiscreteSeekBar_dsb_indicatorTextAppearance, R.style.Widget_DiscreteIndicatorTextAppearance);
        this.valueText = new TextView(context);
        this.valueText.setPadding(padding, 0, padding, 0);
        this.valueText.setTextAppearance(context, indicatorTextAppearance);
        this.valueText.setGravity(Gravity.CENTER);
        this.valueText.setText(initialText);
        this.valueText.setMaxLines(1);
        this.valueText.setSingleLine(true);
        ViewCompatUtils.setTextDirection(this.valueText, TEXT_DIRECTION_LOCALE);
        this.valueText.setVisibility(INVISIBLE);
        setPadding(padding, padding, padding, padding);
        // Replaces the text set above with the minus-prefixed form and computes the first
        // bubbleSize.
        setIndicatorText(initialText);
        this.extraOffset = extraOffset;
        ColorStateList defaultColors = typedArray.getColorStateList(R.styleable.DiscreteSeekBar_dsb_indicatorColor);
        this.indicatorDrawable = new BubbleDrawable(defaultColors, bubbleColor);
        // Setting this view as the callback, together with verifyDrawable accepting the drawable,
        // lets the drawable's invalidations redraw this view.
        this.indicatorDrawable.setCallback(this);
        this.indicatorDrawable.setIndicatorCallback(this);
        this.indicatorDrawable.setPadding(padding);
        // The default elevation is 8 dp, for example 21 px at density 2.625.
        float elevation = typedArray.getDimension(R.styleable.DiscreteSeekBar_dsb_indicatorElevation, metrics.density * 8.0f);
        ViewCompat.setElevation(this, elevation);
        if (Build.VERSION.SDK_INT >= 21) {
            ViewCompatUtils.setOutlineDrawable(this, this.indicatorDrawable);
        }
        typedArray.recycle();
    }

    @Override
    public void onPopupHide() {
        if (getParent() instanceof BubbleDrawable.IndicatorCallback) {
            ((BubbleDrawable.IndicatorCallback) getParent()).onPopupHide();
        }
    }

    public void setIndicatorText(String text) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The text is measured with a leading minus sign, bounded by the screen size, and the
        // larger of its width and height becomes the side of a square. The prefixed text stays
        // shown until setValue replaces it.
        this.valueText.setText("-" + text);
        this.valueText.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.AT_MOST));
        this.bubbleSize = Math.max(this.valueText.getMeasuredWidth(), this.valueText.getMeasuredHeight());
        // Removing first keeps exactly one text child across repeated calls; on the first call,
        // from the constructor, there is nothing to remove.
        removeView(this.valueText);
        addView(this.valueText, new FrameLayout.LayoutParams(this.bubbleSize, this.bubbleSize, Gravity.TOP | Gravity.LEFT));
    }

    public void setValue(CharSequence value) {
        // Only the text changes; bubbleSize and the layout stay as setIndicatorText left them.
        this.valueText.setText(value);
    }

    @Override
    public void onPopupShow() {
        this.valueText.setVisibility(VISIBLE);
        if (getParent() instanceof BubbleDrawable.IndicatorCallback) {
            ((BubbleDrawable.IndicatorCallback) getParent()).onPopupShow();
        }
    }

    public void resetIndicator() {
        this.indicatorDrawable.stop();
        this.indicatorDrawable.show();
    }

    public void hideIndicator() {
        this.indicatorDrawable.stop();
        this.valueText.setVisibility(INVISIBLE);
        this.indicatorDrawable.hide();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The bubble is drawn before the children so that the text appears on top of it.
        this.indicatorDrawable.draw(canvas);
        super.dispatchDraw(canvas);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == this.indicatorDrawable || super.verifyDrawable(who);
    }

    public CharSequence getValue() {
        return this.valueText.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resetIndicator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.indicatorDrawable.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The passed bounds are replaced by this view's own padded area. The text fills a
        // bubbleSize square at its top-left, and the drawable spans the whole padded area,
        // including the room for the tip.
        left = getPaddingLeft();
        top = getPaddingTop();
        right = getWidth() - getPaddingRight();
        bottom = getHeight() - getPaddingBottom();
        this.valueText.layout(left, top, this.bubbleSize + left, this.bubbleSize + top);
        this.indicatorDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Worked case: bubbleSize 60 and padding 20 give a width of 100 and a height of 60 + 40 +
        // (int)(84.6 - 60)/2 = 112, plus extraOffset.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Extra height leaves room for the bubble's pointed tip below the square text area.
        setMeasuredDimension(this.bubbleSize + getPaddingLeft() + getPaddingRight(), this.bubbleSize + getPaddingTop() + getPaddingBottom() + ((int) (this.bubbleSize * 1.41f - this.bubbleSize)) / 2 + this.extraOffset);
    }
}
