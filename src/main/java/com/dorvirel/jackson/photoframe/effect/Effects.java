/*
 * Changes how an ImageView draws its image by setting a colour matrix filter on the view; the
 * bitmap itself is never altered. Each numbered effect only picks numbers and passes them to
 * applySaturation, applyScale or apply. All three end in ImageView.setColorFilter, so a new effect
 * replaces the previous one instead of stacking on it.
 */
package com.dorvirel.jackson.photoframe.effect;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * Colour effects for the sharing screen. Each one sets a colour filter on the ImageView, so what
 * the view draws, and so the file saved from it, shows the effect.
 */
public class Effects {

    public static void applyEffectNone(ImageView imageView) {
        // Removes whatever filter an earlier effect set, so the image draws in its own colours
        // again.
        imageView.clearColorFilter();
    }

    // grey
    public static void applyEffect1(ImageView imageView) {
        applySaturation(imageView, 0f);
    }

    // sepia
    public static void applyEffect2(ImageView imageView) {
        apply(imageView, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // negative
    public static void applyEffect4(ImageView imageView) {
        // Each channel c becomes 255 - c, so 200 turns into 55; alpha is left as it is.
        applyScale(imageView, -1f, -1f, -1f, 255f);
    }

    // vivid
    public static void applyEffect5(ImageView imageView) {
        applySaturation(imageView, 2f);
    }

    // bright
    public static void applyEffect6(ImageView imageView) {
        // Adds 60 to each channel, and results past 255 are clamped, so 220 becomes 255 rather
        // than 280.
        applyScale(imageView, 1f, 1f, 1f, 60f);
    }

    // dark
    public static void applyEffect7(ImageView imageView) {
        applyScale(imageView, 0.6f, 0.6f, 0.6f, 0f);
    }

    // contrast
    public static void applyEffect8(ImageView imageView) {
        // Spreads values away from 128, which stays put: 1.5 × 200 - 64 gives 236, and 1.5 × 50 -
        // 64 gives 11.
        applyScale(imageView, 1.5f, 1.5f, 1.5f, -64f);
    }

    // red
    public static void applyEffect9(ImageView imageView) {
        applyScale(imageView, 1.2f, 0.6f, 0.6f, 20f);
    }

    // green
    public static void applyEffect14(ImageView imageView) {
        applyScale(imageView, 0.6f, 1.2f, 0.6f, 20f);
    }

    // blue
    public static void applyEffect15(ImageView imageView) {
        applyScale(imageView, 0.6f, 0.6f, 1.2f, 20f);
    }

    // warm
    public static void applyEffect16(ImageView imageView) {
        applyScale(imageView, 1.2f, 1f, 0.8f, 0f);
    }

    // cool
    public static void applyEffect17(ImageView imageView) {
        applyScale(imageView, 0.8f, 1f, 1.2f, 0f);
    }

    // red and blue swapped
    public static void applyEffect18(ImageView imageView) {
        // Each output row takes a single input channel, so red is drawn from blue and blue from
        // red, while green and alpha pass through unchanged.
        apply(imageView, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // faded
    public static void applyEffect19(ImageView imageView) {
        // Lifts black and pulls white down: 0 becomes 70 and 255 becomes about 248.
        applyScale(imageView, 0.7f, 0.7f, 0.7f, 70f);
    }

    // purple
    public static void applyEffect20(ImageView imageView) {
        applyScale(imageView, 1.1f, 0.5f, 1.1f, 20f);
    }

    // muted
    public static void applyEffect21(ImageView imageView) {
        applySaturation(imageView, 0.4f);
    }

    // green and blue swapped
    public static void applyEffect22(ImageView imageView) {
        apply(imageView, new float[]{
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    public static void applySaturation(ImageView imageView, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 1 gives the identity, 0 gives greyscale and values above 1 give stronger
        // colour, so applyEffect1, 5 and 21 differ only in this number.
        matrix.setSaturation(saturation);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Each channel times its factor plus the offset, e.g. factor -1 with offset 255 inverts it.
     */
    public static void applyScale(ImageView imageView, float red, float green, float blue, float offset) {
        // The rows give the red, green, blue and alpha outputs. Each colour row has its factor in
        // its own column and the offset in the fifth column, in 0 to 255 units, and the alpha row
        // copies alpha unchanged.
        apply(imageView, new float[]{
                red, 0, 0, 0, offset,
                0, green, 0, 0, offset,
                0, 0, blue, 0, offset,
                0, 0, 0, 1, 0});
    }

    public static void apply(ImageView imageView, float[] matrix) {
        // The array is read as a row-major 4 by 5 matrix, so it needs 20 values.
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }
}
