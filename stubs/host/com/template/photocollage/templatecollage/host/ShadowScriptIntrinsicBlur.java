// Stand-in for RenderScript's blur (a renderer; under Robolectric nothing computes it): a
// Robolectric shadow, listed in robolectric.properties, that box-blurs the input allocation's
// bitmap into the output allocation's bitmap.
package com.template.photocollage.templatecollage.host;

import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {
    @RealObject
    private ScriptIntrinsicBlur realBlur;
    private float radius = 5f;

    @Implementation
    protected void setRadius(float radius) {
        // Any radius is accepted here, unlike RenderScript, whose setRadius throws unless the
        // radius is above 0 and at most 25.
        this.radius = radius;
    }

    /**
     * The real setInput keeps the input in mInput; createFromBitmap keeps each bitmap in mBitmap.
     */
    @Implementation
    protected void forEach(Allocation output) {
        Allocation input = ReflectionHelpers.getField(realBlur, "mInput");
        Bitmap source = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap target = ReflectionHelpers.getField(output, "mBitmap");
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int reach = Math.max(1, Math.round(radius));
        pixels = boxBlur(pixels, width, height, reach, 1, width);
        pixels = boxBlur(pixels, height, width, reach, width, 1);
        target.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * Averages each pixel with its neighbours up to reach away along one direction: lines of
     * length pixels, step apart within a line, lineStep apart between lines.
     */
    private static int[] boxBlur(int[] in, int length, int lines, int reach, int step, int lineStep) {
        int[] out = new int[in.length];
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - reach);
                int to = Math.min(length - 1, i + reach);
                long a = 0, r = 0, g = 0, b = 0;
                for (int j = from; j <= to; j++) {
                    int color = in[base + j * step];
                    a += color >>> 24;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                }
                int count = to - from + 1;
                out[base + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16 | (int) (g / count) << 8 | (int) (b / count);
            }
        }
        return out;
    }
}
