/*
 * Drives SharingActivity under Robolectric, starting from a fixed 200 x 200 picture that is put in
 * Glob.final_bitmap before each launch. The tests tap buttons by id, then run the main looper so
 * that queued work, such as an ad load report, finishes before any assertion. Views are rendered
 * to bitmaps and compared pixel by pixel, or per channel within a tolerance. Saved pictures are
 * looked up in the external-storage folder named by Glob.Edit_Folder_name. The tests cover the
 * effect panel, download, share and wallpaper, with storage mounted and removed.
 */
package com.dorvirel.jackson.photoframe;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorvirel.jackson.photoframe.other.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharingActivityTest {

    /**
     * Effect thumbnails tapped in turn; the first test requires every one to give a preview unlike
     * the original and unlike each other, so an id added here must produce a distinct look.
     */
    static final int[] EFFECTS = {R.id.ef1, R.id.ef2, R.id.ef4, R.id.ef5, R.id.ef6, R.id.ef7, R.id.ef8,
            R.id.ef9, R.id.ef14, R.id.ef15, R.id.ef16, R.id.ef17, R.id.ef18, R.id.ef19, R.id.ef20,
            R.id.ef21, R.id.ef22};
    /**
     * Colour of the 100 x 100 centre square; the middle pixel of any same-proportioned copy falls
     * inside it, so tests with no effect applied expect this colour back.
     */
    static final int CENTRE = Color.rgb(200, 60, 30);

    SharingActivity activity;

    /**
     * Storage is marked mounted and the picture assigned before the activity is built, so the
     * screen opens on this picture with saving possible.
     */
    @Before
    public void setUp() {
        // As the editor leaves it: a colourful picture, here four coloured bands around a solid centre.
        Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.BLUE);
        Paint p = new Paint();
        p.setColor(Color.RED);
        // Red covers rows 0 to 49 and green rows 150 to 199, and the centre square overlaps
        // neither, so blue is left only at the sides; pixel (10, 10) is red and (100, 100) is
        // CENTRE.
        c.drawRect(0, 0, 200, 50, p);
        p.setColor(Color.GREEN);
        c.drawRect(0, 150, 200, 200, p);
        p.setColor(CENTRE);
        c.drawRect(50, 50, 150, 150, p);
        Glob.final_bitmap = b;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(SharingActivity.class).setup().get();
        // Settles work posted during creation so every test starts with nothing queued.
        idle();
    }

    /**
     * Runs every task queued on the main looper at this moment; tasks those tasks post for later
     * turns wait for the next call.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Needs a laid-out view, since createBitmap rejects a width or height of zero.
     */
    static Bitmap draw(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Row-major ARGB values with a stride of one row, so two arrays are equal only when size and
     * every pixel match.
     */
    static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /**
     * Each of red, green and blue may differ by at most 11 and alpha is ignored, which absorbs
     * JPEG loss and filter rounding; CENTRE appears in the message as ffc83c1e.
     */
    static void assertNear(int expected, int actual) {
        String msg = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) < 12);
        assertTrue(msg, Math.abs(Color.green(expected) - Color.green(actual)) < 12);
        assertTrue(msg, Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    File folder() {
        return new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
    }

    /**
     * Accepts only Image-0 to Image-999; if the folder does not exist, listFiles gives null and
     * the length check throws instead of failing an assertion.
     */
    File onlySavedFile() {
        File[] files = folder().listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("Image-\\d{1,3}\\.jpg"));
        return files[0];
    }

    /**
     * performClick returns true only when a click listener ran, so a view with no handler fails
     * here.
     */
    void tap(int id) {
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /**
     * The panel starts hidden and ivEffect toggles it. Each effect must change the preview, and
     * the effect's thumbnail must match the plain thumbnail drawn through the preview's current
     * colour filter. ef_original must restore the exact original pixels.
     */
    @Test
    public void effectsChangeThePreviewAndEachThumbnailShowsItsOwn() {
        View panel = activity.findViewById(R.id.rlEffect);
        ImageView preview = activity.findViewById(R.id.ivimage);
        assertEquals(View.GONE, panel.getVisibility());
        tap(R.id.ivEffect);
        assertEquals(View.VISIBLE, panel.getVisibility());
        int[] original = pixels(draw(preview));
        Bitmap plainThumb = draw(activity.findViewById(R.id.ef_original));
        Set<String> looks = new HashSet<>();
        for (int id : EFFECTS) {
            tap(id);
            int[] now = pixels(draw(preview));
            // The resource entry name names the effect that left the preview unchanged.
            assertFalse(activity.getResources().getResourceEntryName(id), Arrays.equals(original, now));
            looks.add(Arrays.toString(now));
            // The thumbnail looks like the plain sample put through the filter that its tap sets.
            Bitmap expected = Bitmap.createBitmap(plainThumb.getWidth(), plainThumb.getHeight(), Bitmap.Config.ARGB_8888);
            Paint filter = new Paint();
            // Reads the filter back from the preview, so this only holds if effects are applied as
            // a colour filter on the ImageView.
            filter.setColorFilter(preview.getColorFilter());
            new Canvas(expected).drawBitmap(plainThumb, 0, 0, filter);
            Bitmap thumb = draw(activity.findViewById(id));
            assertNear(centre(expected), centre(thumb));
            assertNear(expected.getPixel(10, 10), thumb.getPixel(10, 10));
        }
        // The set keeps one entry per distinct rendering, so this holds only if no two effects
        // look the same.
        assertEquals(EFFECTS.length, looks.size());
        tap(R.id.ef_original);
        assertArrayEquals(original, pixels(draw(preview)));
        tap(R.id.ivEffect);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /**
     * After ef4, the saved file's centre is each channel of CENTRE taken from 255 (255-200,
     * 255-60, 255-30); the next started activity must then be MyCreationActivity.
     */
    @Test
    public void downloadSavesThePreviewWithItsEffectAndOpensMyCreations() {
        tap(R.id.ivEffect);
        tap(R.id.ef4);
        tap(R.id.ivdownload);
        Bitmap saved = BitmapFactory.decodeFile(onlySavedFile().getPath());
        assertNotNull(saved);
        assertNear(Color.rgb(55, 195, 225), centre(saved));
        assertEquals(MyCreationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With storage removed, download shows the storage toast. It must have created a dialog, and
     * that dialog is not left showing; no folder is made and nothing is started. Share and
     * wallpaper each add a toast, three in all, and no wallpaper is set.
     */
    @Test
    public void withoutMountedStorageNothingIsSavedSharedOrSet() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        tap(R.id.ivdownload);
        assertEquals("Select Storage SDcard!!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(folder().exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(R.id.ivshare);
        tap(R.id.ivwallpaper);
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    /**
     * Images 0 to 999 exist as empty files, so the new save must take the name Image-1000 and
     * leave all 1000 in place; only the new file has any bytes.
     */
    @Test
    public void aSaveKeepsEveryEarlierCreation() throws IOException {
        folder().mkdirs();
        for (int i = 0; i < 1000; i++) {
            new FileOutputStream(new File(folder(), "Image-" + i + ".jpg")).close();
        }
        tap(R.id.ivdownload);
        assertEquals(1001, folder().listFiles().length);
        assertTrue(new File(folder(), "Image-1000.jpg").length() > 0);
    }

    /**
     * The first share saves one file and toasts once, then offers it through a chooser. A second
     * share with the look unchanged reuses that file with no new toast. After ef1, sharing saves a
     * new file, adds a second toast, and yields a centre whose green and blue are near its red,
     * that is, grey.
     */
    @Test
    public void shareSavesOnlyWhenTheLookChangedThenOffersTheFile() {
        tap(R.id.ivshare);
        File first = onlySavedFile();
        Intent send = sharedIntent();
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(first), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNear(CENTRE, centre(BitmapFactory.decodeFile(first.getPath())));
        assertEquals(1, ShadowToast.shownToastCount());

        tap(R.id.ivshare);
        assertEquals(Uri.fromFile(first), sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, ShadowToast.shownToastCount());

        tap(R.id.ivEffect);
        tap(R.id.ef1);
        tap(R.id.ivshare);
        assertEquals(2, ShadowToast.shownToastCount());
        Uri second = sharedIntent().getParcelableExtra(Intent.EXTRA_STREAM);
        int grey = centre(BitmapFactory.decodeFile(second.getPath()));
        assertNear(Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey)), grey);
    }

    /**
     * Consumes the next started intent; it must be a chooser wrapping ACTION_SEND.
     */
    Intent sharedIntent() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * setUp's idle let the interstitial load report onAdLoaded, and show() reports opened and
     * closed at once, so the first click sets the wallpaper with no further idle. The reload that
     * follows is still queued when the second click comes.
     */
    @Test
    public void wallpaperIsSetAfterTheInterstitialOrAtOnceWithoutOne() {
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        assertTrue(activity.findViewById(R.id.ivwallpaper).isEnabled());
        activity.findViewById(R.id.ivwallpaper).performClick();
        Bitmap wall = shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wall);
        Bitmap saved = BitmapFactory.decodeFile(onlySavedFile().getPath());
        // A matching width ties the wallpaper to the same picture that was written to the file.
        assertEquals(saved.getWidth(), wall.getWidth());
        assertNear(CENTRE, centre(wall));

        // The next ad has not loaded yet: the tap sets the new look at once.
        activity.findViewById(R.id.ivEffect).performClick();
        activity.findViewById(R.id.ef4).performClick();
        activity.findViewById(R.id.ivwallpaper).performClick();
        assertNear(Color.rgb(55, 195, 225), centre(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        // Offline no ad loads, and the button works without one.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A fresh activity is needed because the ad load runs on creation; once idle runs it,
        // onAdFailedToLoad is reported, and the button must stay enabled.
        activity = Robolectric.buildActivity(SharingActivity.class).setup().get();
        idle();
        assertTrue(activity.findViewById(R.id.ivwallpaper).isEnabled());
    }
}
