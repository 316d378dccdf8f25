package com;

import android.os.Build;
import android.view.View;

/**
 * View elevation where the platform has it (API 21 and up).
 */
public class ElevationCompat {
    public static void setElevation(View view, float elevation) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(elevation);
        }
    }
}
