package com;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads photo files into the collage slots: with(context).load(file).resize(..).placeholder(..)
 * .error(..).into(view), handed on to Picasso.
 */
public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
