/*
 * A FrameLayout that measures itself square. The matchType attribute picks the side: the parent's
 * width, the parent's height, or a fixed pixel length. The constructor reads both attributes once,
 * and onMeasure applies them on each layout pass.
 */
package com.template.photocollage.templatecollage.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.template.photocollage.templatecollage.R;

public class SquareFrameLayout extends FrameLayout {
    /**
     * These are compared with the integer read from the matchType attribute; any value other than
     * HEIGHT or CUSTOM falls through to the WIDTH branch.
     */
    private static final int WIDTH = 0;
    private static final int HEIGHT = 1;
    private static final int CUSTOM = 2;
    private int matchType = WIDTH;
    private int length;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.SquareLayout);
        try {
            // Without a matchType attribute the layout squares to the width; without length the
            // side is 0, which only matters in CUSTOM mode.
            matchType = typedArray.getInt(R.styleable.SquareLayout_matchType, WIDTH);
            length = typedArray.getDimensionPixelSize(R.styleable.SquareLayout_length, 0);
        } finally {
            typedArray.recycle();
        }
    }


    public int getLength() {
        return length;
    }

    public int getMatchType() {
        return matchType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidthMeasureSpec, newHeightMeasureSpec;
        switch (matchType) {
            case HEIGHT:
                // The height spec is reused for the width, so the children are measured in a
                // square box; the measured height is then forced onto both sides, e.g. an exact
                // 600px height gives a 600x600 view.
                newHeightMeasureSpec = heightMeasureSpec;
                newWidthMeasureSpec = heightMeasureSpec;
                super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
                newWidthMeasureSpec = getMeasuredHeight();
                newHeightMeasureSpec = getMeasuredHeight();
                setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
                break;
            case CUSTOM:
                // Both sides are fixed exactly to length whatever the parent allows, e.g. a length
                // of 300px measures as 300x300.
                newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY);
                newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY);
                super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
                break;
            case WIDTH:
            default:
                newWidthMeasureSpec = widthMeasureSpec;
                newHeightMeasureSpec = widthMeasureSpec;
                super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
                newWidthMeasureSpec = getMeasuredWidth();
                newHeightMeasureSpec = getMeasuredWidth();
                setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
                break;
        }
    }



    public void setLength(int length) {
        this.length = length;
        // In WIDTH or HEIGHT mode onMeasure ignores length, so the value is stored without
        // requesting a relayout.
        if (matchType == CUSTOM) {
            requestLayout();
        }
    }

    public void setLengthDimenRes(int dimenRes) {
        length = getResources().getDimensionPixelOffset(dimenRes);
        if (matchType == CUSTOM) {
            requestLayout();
        }
    }
}
