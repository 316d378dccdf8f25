package com;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The image editor's 22 effects. Each puts a colour filter on the view, not on its bitmap, so an
 * effect stays while the picture under it is rotated, blurred or replaced, and a capture of the
 * view records it. applyOriginal removes it.
 */
public class EffectFilters {

    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    /** Grey. */
    public static void applyEffect1(ImageView view) {
        apply(view, saturation(0f));
    }

    /** Sepia. */
    public static void applyEffect2(ImageView view) {
        // Each row of five gives one output channel, in the order R, G, B, A. A row holds weights
        // for input R, G, B and A, then an offset on the 0–255 scale. Results are clamped.
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Negative. */
    public static void applyEffect3(ImageView view) {
        // Each colour channel becomes 255 minus itself, and alpha is kept.
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    /** Warm. */
    public static void applyEffect4(ImageView view) {
        apply(view, scale(1.2f, 1.05f, 0.8f, 0));
    }

    /** Cool. */
    public static void applyEffect5(ImageView view) {
        apply(view, scale(0.8f, 1.05f, 1.2f, 0));
    }

    /** Brighter. */
    public static void applyEffect6(ImageView view) {
        // Adds 50 to each channel, so black becomes grey 50 while white stays white.
        apply(view, scale(1f, 1f, 1f, 50));
    }

    /** Darker. */
    public static void applyEffect7(ImageView view) {
        apply(view, scale(0.6f, 0.6f, 0.6f, 0));
    }

    /** More contrast. */
    public static void applyEffect8(ImageView view) {
        apply(view, contrast(1.6f));
    }

    /** Less contrast. */
    public static void applyEffect9(ImageView view) {
        apply(view, contrast(0.6f));
    }

    /** More saturation. */
    public static void applyEffect10(ImageView view) {
        apply(view, saturation(2f));
    }

    /** Less saturation. */
    public static void applyEffect11(ImageView view) {
        apply(view, saturation(0.4f));
    }

    /** Red tint. */
    public static void applyEffect12(ImageView view) {
        apply(view, scale(1.4f, 0.8f, 0.8f, 0));
    }

    /** Green tint. */
    public static void applyEffect13(ImageView view) {
        apply(view, scale(0.8f, 1.4f, 0.8f, 0));
    }

    /** Blue tint. */
    public static void applyEffect14(ImageView view) {
        apply(view, scale(0.8f, 0.8f, 1.4f, 0));
    }

    /** Yellow tint. */
    public static void applyEffect15(ImageView view) {
        apply(view, scale(1.3f, 1.3f, 0.6f, 0));
    }

    /** Purple tint. */
    public static void applyEffect16(ImageView view) {
        apply(view, scale(1.3f, 0.6f, 1.3f, 0));
    }

    /** Cyan tint. */
    public static void applyEffect17(ImageView view) {
        apply(view, scale(0.6f, 1.3f, 1.3f, 0));
    }

    /** Hard black and white. */
    public static void applyEffect18(ImageView view) {
        // Greyed first, then contrast 2 pushes greys apart. 96 becomes 64 and 200 clamps to 255.
        ColorMatrix matrix = new ColorMatrix(saturation(0f));
        matrix.postConcat(new ColorMatrix(contrast(2f)));
        apply(view, matrix.getArray());
    }

    /** Faded sepia. */
    public static void applyEffect19(ImageView view) {
        ColorMatrix matrix = new ColorMatrix(saturation(0.3f));
        // Mostly greyed first, then warmed and lifted by 20.
        matrix.postConcat(new ColorMatrix(scale(1.1f, 1f, 0.8f, 20)));
        apply(view, matrix.getArray());
    }

    /** Red and blue swapped. */
    public static void applyEffect20(ImageView view) {
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** Sunny: brighter and warm. */
    public static void applyEffect21(ImageView view) {
        apply(view, scale(1.25f, 1.1f, 0.9f, 30));
    }

    /** Night: dark blue. */
    public static void applyEffect22(ImageView view) {
        apply(view, scale(0.4f, 0.5f, 0.9f, 0));
    }

    private static void apply(ImageView view, float[] matrix) {
        // Replaces any effect already on the view, so effects never stack.
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static float[] saturation(float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        return matrix.getArray();
    }

    private static float[] scale(float red, float green, float blue, float offset) {
        // Alpha passes through unchanged. The offset is added to red, green and blue only.
        return new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0};
    }

    /** Stretches the colours away from (or towards) mid grey. */
    private static float[] contrast(float contrast) {
        // The offset keeps 128 fixed. At 1.6 it is -76.8, so 200 becomes 243.2 and 50 becomes 3.2.
        float offset = 128 * (1 - contrast);
        return scale(contrast, contrast, contrast, offset);
    }
}
