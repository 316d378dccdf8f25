package com;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View calls that only newer platforms have.
 */
public class ViewCompatUtils {
    public static void setTextDirection(View view, int textDirection) {
        // View.setTextDirection exists from API 17. Older platforms leave the direction as it is.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setTextDirection(textDirection);
        }
    }

    /**
     * The view's outline (and so its elevation shadow) follows the drawable's outline.
     */
    @TargetApi(21)
    public static void setOutlineDrawable(View view, final Drawable drawable) {
        // Callers must check for API 21 themselves; @TargetApi only silences lint. The drawable's
        // outline is read each time the view asks for it.
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                drawable.getOutline(outline);
            }
        });
    }
}
