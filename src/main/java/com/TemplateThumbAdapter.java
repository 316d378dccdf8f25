/*
 * Backs a list or grid with drawable ids. Each cell is a square ImageView of itemSize pixels, made
 * once and then reused. Subclasses change itemSize in their constructors, before any cell exists.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each drawable id of the list as a square picture: the template thumbnails of a grid.
 */
public class TemplateThumbAdapter extends BaseAdapter {
    Context context;
    ArrayList<Integer> drawableIds;
    int itemSize;

    public TemplateThumbAdapter(Context context, ArrayList drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
        // A third of a 1080-pixel-wide screen, less the grid spacing.
        itemSize = context.getResources().getDisplayMetrics().widthPixels * 320 / 1080;
    }

    @Override
    public int getCount() {
        return drawableIds.size();
    }

    @Override
    public Object getItem(int position) {
        return drawableIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so an id names a different drawable after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any recycled view must be one built here, since it is cast to ImageView.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Size and scale type are set only when a cell is made, so a reused cell keeps them
            // even if itemSize changes later.
            imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The picture is set on every call, so a reused cell shows the id at its new position.
        imageView.setImageResource(drawableIds.get(position));
        return imageView;
    }
}
