package com.dorvirel.jackson.photoframe;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test stand-in for the gallery app: pick(bitmap) writes the bitmap as a real PNG file and returns
 * the content uri that a picker would hand back; a query for its "_data" column answers that
 * file's path, as the media store does. With path set to null it answers no "_data" column, as a
 * provider that has no files does.
 */
public class Gallery extends ContentProvider {
    public static final String AUTHORITY = "test.gallery";
    public static String path;

    public static Uri pick(Bitmap bitmap) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        path = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, AUTHORITY);
        return Uri.parse("content://" + AUTHORITY + "/images/1");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (path == null) {
            return new MatrixCursor(new String[]{"_display_name"});
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
        cursor.addRow(new Object[]{path});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
