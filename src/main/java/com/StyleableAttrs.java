package com;

import com.template.photocollage.templatecollage.R;

/**
 * The styleables of the app's own views.
 */
public final class StyleableAttrs {
    public static final class Styleable {
        /**
         * SquareFrameLayout: index 0 length, index 1 matchType.
         */
        public static final int[] SquareLayout = R.styleable.SquareLayout;
    }
}
