/*
 * Robolectric tests for the screen that shows one saved picture, reached the way a user reaches
 * it. Each setUp saves a red and a blue picture with MyCreationActivityTest's helpers, opens the
 * creations list, taps a tile and builds DetailActivity from the intent the list started. Every
 * test therefore runs on the red file. The tests cover showing it, deleting it through a dialog,
 * sharing it and setting it as wallpaper.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvirel.jackson.photoframe.other.Glob;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Kept as fields so the tests can check afterwards which of the two files still exist and
     * which one was shared.
     */
    File red, blue;
    DetailActivity detail;

    /** Two saved pictures; the user opens My creations and taps the second tile (the red one). */
    @Before
    public void setUp() throws IOException {
        // Glob's list of paths and selected position are static, so they are reset before the list
        // fills them again.
        Glob.IMAGEALLARY.clear();
        Glob.imgpos = 0;
        // Read permission must be granted before the list is built; without it the list asks for
        // permission and shows nothing to tap.
        MyCreationActivityTest.grantRead();
        red = MyCreationActivityTest.save("Image-1.jpg", Color.RED);
        blue = MyCreationActivityTest.save("Image-2.jpg", Color.BLUE);
        MyCreationActivity list = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Idling the main looper lets the grid lay out its tiles; before that getChildAt(1) can be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = list.findViewById(R.id.gridview);
        // The list orders paths by name, highest first (Image-2, then Image-1), so tile 1 is the
        // red Image-1.
        assertTrue(grid.getChildAt(1).performClick());
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen is built from the exact intent the list started, so it gets the same
        // extras a real tap would pass.
        detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        // Glide.tearDown drops Glide's singleton so the next test's loads do not share its state.
        Glide.tearDown();
    }

    /**
     * For a 120×120 picture this reads pixel (60, 60), well below the noisy top 20 rows that save
     * writes.
     */
    static int centreOf(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static void assertRedish(int c) {
        // The loose thresholds allow for JPEG error. The hex colour is the failure message.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.blue(c) < 60 && Color.green(c) < 60);
    }

    @Test
    public void showsTheTappedImage() throws InterruptedException {
        ImageView image = detail.findViewById(R.id.ivimage);
        // The image loads asynchronously, so this polls up to 500 × 20 ms = 10 s, idling the main
        // looper each round so posted results reach the view.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(image.getDrawable());
        assertRedish(centreOf(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    Dialog askDelete() {
        detail.findViewById(R.id.ivdelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void deleteRemovesTheFileOnlyOnThePositiveButton() {
        // Both the negative and the cancel buttons must close the dialog and keep the file. Each
        // round reopens the dialog because each click closes it.
        for (int button : new int[]{R.id.negativebtn, R.id.cencelbtn}) {
            Dialog dialog = askDelete();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(red.exists());
        }
        Dialog dialog = askDelete();
        dialog.findViewById(R.id.possitivebtn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(red.exists());
        assertTrue(blue.exists());
        // Only the red path is taken out of the shared list; blue's path is left as its sole
        // entry.
        assertEquals(Collections.singletonList(blue.getPath()), Glob.IMAGEALLARY);
        // After a delete the screen starts the creations list, shows a toast and finishes itself.
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void shareOffersTheFileToWhatsApp() {
        detail.findViewById(R.id.ivshare).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(red), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperSetsThatImage() {
        detail.findViewById(R.id.ivwallpaper).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system wallpaper, so
        // its centre can be checked for red.
        Bitmap wall = shadowOf(WallpaperManager.getInstance(detail)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wall);
        assertRedish(centreOf(wall));
    }
}
