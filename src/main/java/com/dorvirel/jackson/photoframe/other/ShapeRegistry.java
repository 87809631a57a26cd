package com.dorvirel.jackson.photoframe.other;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Process-wide lists of the photos on the edit area and of the text patterns, the font files
 * under assets/style/, and resource decoding at a reduced size.
 */
public class ShapeRegistry {
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();
    public static ArrayList<PatternItem> patterns = new ArrayList<>();
    public static String[] styleNames = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf", "DejaVuSerif-Italic.ttf"};
    /**
     * The text screen returns an index into styleNames and the editor reads this array at it, so
     * both are one list.
     */
    public static String[] fontNames = styleNames;

    /**
     * Decodes the resource at the largest power-of-two reduction that still leaves it at least
     * reqWidth by reqHeight, e.g. a 640x640 image asked for at 160x160 is decoded at 160x160.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap loadScaledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        return decodeSampledBitmapFromResource(res, resId, reqWidth, reqHeight);
    }
}
