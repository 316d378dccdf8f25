package com;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Loads photo paths into the picker's tiles: with(context).load(path).into(view), handed on to
 * Glide.
 */
public class ImageLoader2 {
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
