/*
 * Wraps the subclass's main view in a frame with a white stroke border, inset by half a control so
 * the 24 dp delete and resize controls straddle its corners. Touches on the item move it by
 * changing its translation; the resize control changes its scale through ResizeTouch. Both read
 * raw screen coordinates because the view moves under the finger. getMainView() is called inside
 * this constructor, before any subclass field initializer or constructor body has run.
 */
package com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.template.photocollage.templatecollage.R;

/**
 * A movable item on the collage: getMainView() inside a border, with a delete control at the top
 * left and a resize control at the bottom right. A touch tells the ItemListener, a drag moves the
 * item and a tap without a drag counts as a click.
 */
public abstract class ItemControlView extends FrameLayout {

    public interface ItemListener {
        void onItemTouched();
    }

    private final ItemListener itemListener;
    private final FrameLayout border;
    private final ImageView deleteControl;
    private final ImageView resizeControl;
    private final int touchSlop;
    /**
     * Raw position of the last applied move; below the slop it stays at the down point, so small
     * moves add up until they cross it.
     */
    private float lastX, lastY;
    /**
     * Set once the finger passes the slop and kept until the next down, so a long drag ending near
     * its start still gives no click.
     */
    private boolean dragged;

    public ItemControlView(Context context, ItemListener itemListener) {
        super(context);
        this.itemListener = itemListener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24 dp in pixels, e.g. 72 px at density 3.
        int controlSize = (int) (24 * getResources().getDisplayMetrics().density);
        // As large as the item, wherever it is added.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        border = new FrameLayout(context);
        GradientDrawable line = new GradientDrawable();
        // A twelfth of the control, at least 1 px: 6 px for a 72 px control.
        line.setStroke(Math.max(1, controlSize / 12), Color.WHITE);
        border.setBackground(line);
        border.addView(getMainView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams borderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        borderParams.setMargins(controlSize / 2, controlSize / 2, controlSize / 2, controlSize / 2);
        addView(border, borderParams);

        deleteControl = new ImageView(context);
        deleteControl.setImageResource(R.drawable.ic_close);
        // Removes the item from whatever ViewGroup holds it when the control is clicked.
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(ItemControlView.this);
            }
        });
        addView(deleteControl, new LayoutParams(controlSize, controlSize, Gravity.TOP | Gravity.LEFT));

        resizeControl = new ImageView(context);
        resizeControl.setImageResource(R.drawable.ic_resize);
        resizeControl.setOnTouchListener(new ResizeTouch());
        addView(resizeControl, new LayoutParams(controlSize, controlSize, Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * The item itself, built once and kept by the subclass.
     */
    public abstract View getMainView();

    /**
     * INVISIBLE and a border of alpha 0 keep every size and margin, so hiding the controls never
     * shifts the main view.
     */
    public void setControlItemsHidden(boolean hidden) {
        int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
        border.getBackground().setAlpha(hidden ? 0 : 255);
        deleteControl.setVisibility(visibility);
        resizeControl.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (itemListener != null) {
                    itemListener.onItemTouched();
                }
                // Raw coordinates are used because the translation changes below would move
                // view-relative coordinates along with the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // For example, with a slop of 24, a first move of 10 px is ignored; a later one 30
                // px from the down point passes and moves the item by the whole 30.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    setTranslationX(getTranslationX() + dx);
                    setTranslationY(getTranslationY() + dy);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                return true;
            default:
                // Other actions, such as a cancel, go to the frame's own handling; dragged is left
                // as it was until the next down.
                return super.onTouchEvent(event);
        }
    }

    /**
     * Scales the item by how far the control is pulled from or pushed towards the item's centre.
     */
    private class ResizeTouch implements OnTouchListener {
        private float startDistance;
        private float startScale;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // getLocationOnScreen gives the top-left of the scaled view, so half the scaled size
            // reaches its centre.
            float centerX = location[0] + getWidth() * getScaleX() / 2f;
            float centerY = location[1] + getHeight() * getScaleY() / 2f;
            float distance = (float) Math.hypot(event.getRawX() - centerX, event.getRawY() - centerY);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // At least 1 px, so the division on a move never divides by zero.
                startDistance = Math.max(1f, distance);
                startScale = getScaleX();
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Scale follows the distance ratio, e.g. 100 px at scale 1 pulled to 150 px gives
                // 1.5; it never goes below 0.2.
                float scale = Math.max(0.2f, startScale * distance / startDistance);
                setScaleX(scale);
                setScaleY(scale);
            }
            // Consuming every event keeps the moves coming to the control, and they do not reach
            // the item's drag.
            return true;
        }
    }
}
