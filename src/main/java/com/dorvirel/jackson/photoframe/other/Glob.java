/*
 * Holds app-wide static state: two bitmap slots, a folder name, an index and a list of image paths
 * that listAllImages fills from a directory.
 */
package com.dorvirel.jackson.photoframe.other;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Glob {
    public static Bitmap bitmap = null, final_bitmap = null;
    public static String Edit_Folder_name = "Micheal Jackson Photo Frame";
    public static int imgpos = 0;
    /**
     * Not cleared here, so each listAllImages call appends again.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    public static void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            int l = files.length;
            // Walks entries last to first; files of 1024 bytes or less are only logged and
            // skipped, and any path containing .jpg, .png or .jpeg anywhere is added.
            for (int i = l - 1; i >= 0; i--) {
                String name = files[i].toString();
                File file = new File(name);
                Log.d(file.length() + "", file.length() + "");
                if (file.length() <= 1024) {
                    Log.i("Invalid Image", "Delete Image");
                } else if (file.toString().contains(".jpg") || file.toString().contains(".png") || file.toString().contains(".jpeg")) {
                    IMAGEALLARY.add(name);
                }
                System.out.println(name);
            }
            return;
        }
        // Printed when listFiles returns null, as for a non-directory, not for an empty directory.
        System.out.println("Empty Folder");
    }
}
