package com.dorvirel.jackson.photoframe.other;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Process-wide lists of the photos on the edit area and of the text patterns, the font files
 * under assets/style/, the file path of a picked image, and resource and file decoding at a
 * reduced size.
 */
public class ShapeRegistry {
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<>();
    public static ArrayList<PatternItem> patterns = new ArrayList<>();
    public static String[] styleNames = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf", "DejaVuSerif-Italic.ttf"};

    /**
     * The file path in the "_data" column of the first row the provider gives for uri. Null when
     * there is no row, no such column or no path.
     */
    public static String queryImagePath(ContentResolver resolver, Uri uri) {
        String[] filePathColumn = {"_data"};
        Cursor cursor = resolver.query(uri, filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        return path;
    }

    /**
     * Decodes the resource at the largest power-of-two reduction that still leaves it at least
     * reqWidth by reqHeight, e.g. a 640x640 image asked for at 160x160 is decoded at 160x160.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        setSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * The same for a picture file, e.g. a 4000x3000 photo asked for at 720x1280 is decoded at
     * 2000x1500. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        setSampleSize(options, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Sets the largest power-of-two reduction of the measured bounds that still covers reqWidth
     * by reqHeight, and turns bounds-only decoding off.
     */
    public static void setSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
    }
}
