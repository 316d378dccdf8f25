/*
 * Uses the thumbnail adapter with smaller cells, 200/1080 of the screen width. Each image is
 * scaled whole into its cell instead of cropped.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The editor's strip of stickers, each shown whole.
 */
public class StickerAdapter extends TemplateThumbAdapter {

    public StickerAdapter(Context context, ArrayList<Integer> drawableIds) {
        super(context, drawableIds);
        itemSize = context.getResources().getDisplayMetrics().widthPixels * 200 / 1080;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) super.getView(position, convertView, parent);
        // Set on every call, overriding the CENTER_CROP that the base adapter gives a new view.
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return view;
    }
}
