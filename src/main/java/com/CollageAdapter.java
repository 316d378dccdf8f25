/*
 * Reuses the thumbnail adapter's square image cells at a smaller size. Each cell gets a white
 * frame made of padding when its position matches the one the caller set.
 */
package com;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The editor's strip of template thumbnails; the selected one stands out on a light frame.
 */
public class CollageAdapter extends TemplateThumbAdapter {
    /**
     * -1 matches no position, so nothing is highlighted; a new value shows only once the views are
     * fetched again.
     */
    private int selectedPosition = -1;

    public CollageAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
        // 200/1080 of the screen width, multiplied before dividing: 200 px on a 1080-wide screen,
        // 266 px on a 1440-wide one.
        itemSize = context.getResources().getDisplayMetrics().widthPixels * 200 / 1080;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // A twelfth of the cell, e.g. 16 px for 200. Padding and background are set on every call,
        // so a recycled cell loses an old highlight.
        int frame = itemSize / 12;
        view.setPadding(frame, frame, frame, frame);
        view.setBackgroundColor(position == selectedPosition ? Color.WHITE : Color.TRANSPARENT);
        return view;
    }
}
