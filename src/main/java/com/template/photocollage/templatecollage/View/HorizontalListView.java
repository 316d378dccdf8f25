/*
 * Rebuilds the whole row on every layout pass. Each adapter view is made fresh, measured to the
 * full height and placed after the previous one, then shifted left by scrollOffset. A
 * GestureDetector turns drags into scrollBy, which shifts the existing children and keeps the
 * offset between 0 and the content width less the visible width. Taps are matched against the
 * children's bounds. An adapter change only asks for a new layout, so every item exists as a view
 * at once.
 */
package com.template.photocollage.templatecollage.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views side by side in one row that scrolls sideways; a tap on an item goes
 * to the OnItemClickListener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels scrolled from the start; 0 puts the first item at the left edge.
     */
    private int scrollOffset;
    /**
     * Sum of the children's widths at the last layout, used to clamp scrolling.
     */
    private int contentWidth;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the detector following the gesture; otherwise no
                // scroll or tap would be reported.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current one, so a finger moving left gives
                // a positive value and later items come into view.
                scrollBy((int) distanceX);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        // The child index equals the adapter position, because children are added
                        // in adapter order with none reused; the first child hit wins.
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        // A new adapter starts at its first item.
        scrollOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every old child is dropped and new views are asked for with no convertView.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
            // Only a positive width is honoured exactly. WRAP_CONTENT and MATCH_PARENT are
            // measured unconstrained, so MATCH_PARENT does not fill the row.
            int widthSpec = params.width > 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x - scrollOffset, 0, x - scrollOffset + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
        contentWidth = x;
        // Clamps the kept offset to the new content. For example, with content 500, width 400 and
        // an old offset of 300, the offset becomes 100 and the children shift 200 px right.
        scrollBy(0);
    }

    /**
     * Moves the row by dx pixels, never past its first or last item.
     */
    private void scrollBy(int dx) {
        // If the content is narrower than the view, the upper bound is negative and max gives 0,
        // so the row cannot scroll. With content 1000 and width 400, an offset of 550 plus 100
        // clamps to 600.
        int offset = Math.max(0, Math.min(scrollOffset + dx, contentWidth - getWidth()));
        for (int i = 0; i < getChildCount(); i++) {
            // Children shift by old minus new offset: going from 550 to 600 moves each child 50 px
            // left.
            getChildAt(i).offsetLeftAndRight(scrollOffset - offset);
        }
        scrollOffset = offset;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the base handling runs only when the detector does
        // not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
