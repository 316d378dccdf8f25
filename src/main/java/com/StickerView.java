/*
 * Supplies an ImageView as the main view of an ItemControlView and keeps an optional owner id
 * string. The image setters and getImageBitmap all use the ImageView that getMainView creates
 * lazily, so getMainView must have run before any of them.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public class StickerView extends ItemControlView {
    private ImageView imageView;
    private String ownerId;

    public StickerView(Context context, ItemListener itemListener) {
        super(context, itemListener);
    }

    /**
     * Works only when the shown drawable is a BitmapDrawable, as after setImageBitmap. Any other
     * drawable type throws ClassCastException, and having no drawable throws NullPointerException.
     */
    public Bitmap getImageBitmap() {
        return ((BitmapDrawable) this.imageView.getDrawable()).getBitmap();
    }

    @Override
    public View getMainView() {
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
        }
        return this.imageView;
    }

    public String getOwnerId() {
        return this.ownerId;
    }

    public void setImageBitmap(Bitmap bm) {
        this.imageView.setImageBitmap(bm);
    }

    public void setImageDrawable(Drawable drawable) {
        this.imageView.setImageDrawable(drawable);
    }

    public void setImageResource(int resourceId) {
        this.imageView.setImageResource(resourceId);
    }

    public void setOwnerId(String id) {
        this.ownerId = id;
    }
}
