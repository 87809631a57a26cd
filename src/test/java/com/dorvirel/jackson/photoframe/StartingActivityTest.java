/*
 * Exercises the home screen: the start flow from pick to crop to the editor, passing the picture
 * through Glob.bitmap; the album, share and more-apps cards; the rate dialog shown on back; and
 * sharing the launcher icon once permission is granted. setUp clears the static picture and
 * consumes the permission request started on opening, so each test's started-intent queue begins
 * with its own actions.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dorvirel.jackson.photoframe.other.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartingActivityTest {

    /**
     * Store listing path for this package; each use adds the scheme that its screen sends.
     */
    private static final String STORE = "play.google.com/store/apps/details?id=com.dorvirel.jackson.photoframe";
    private StartingActivity home;

    @Before
    public void setUp() {
        // Glob.bitmap is static, so it is cleared so that a picture left by another test cannot
        // satisfy these assertions.
        Glob.bitmap = null;
        home = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // The storage permission request on opening is recorded as a started activity.
        shadowOf(home).getNextStartedActivity();
    }

    /**
     * Checks the outer chooser and returns the intent it wraps.
     */
    private static Intent inner(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startPicksCropsAndOpensTheEditor() throws Exception {
        home.ivStart.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, inner(pick.intent).getAction());
        assertEquals("image/*", inner(pick.intent).getType());

        // Three vertical bands, red | green | blue, each 100 px wide.
        int[] bands = new int[300 * 100];
        for (int i = 0; i < bands.length; i++) {
            // i % 300 is the column: columns 0 to 99 are red, 100 to 199 green, 200 to 299 blue,
            // so pixel (250, 50) is blue.
            bands[i] = i % 300 < 100 ? Color.RED : i % 300 < 200 ? Color.GREEN : Color.BLUE;
        }
        Bitmap photo = Bitmap.createBitmap(bands, 300, 100, Bitmap.Config.ARGB_8888);
        Uri uri = Gallery.pick(photo);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // A picture this small is kept at its full 300 px width.
        assertEquals(300, Glob.bitmap.getWidth());
        assertEquals(Color.BLUE, Glob.bitmap.getPixel(250, 50));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cropper.findViewById(R.id.ratio34btn).performClick();
        cropper.done.performClick();
        assertTrue(cropper.isFinishing());
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // A centred 3:4 crop of a 300 x 100 picture: 75 x 100 from the green band.
        assertEquals(75, Glob.bitmap.getWidth());
        assertEquals(100, Glob.bitmap.getHeight());
        // A centred 75 px crop starts near column (300 - 75) / 2 = 112.5, so columns from about
        // 112 to 187 all lie in the green band.
        assertEquals(Color.GREEN, Glob.bitmap.getPixel(0, 0));
        assertEquals(Color.GREEN, Glob.bitmap.getPixel(74, 99));
        Intent edit = shadowOf(home).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());

        // A large photo is decoded at a reduction that still covers the 320 x 470 screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Gallery.pick(Bitmap.createBitmap(1400, 1000, Bitmap.Config.ARGB_8888))));
        // Halving 1400 x 1000 gives 700 x 500, which still covers 320 x 470; halving again would
        // give a height of 250, below 470.
        assertEquals(700, Glob.bitmap.getWidth());
        assertEquals(500, Glob.bitmap.getHeight());

        // A pick whose provider gives no file path decodes nothing.
        Glob.bitmap = null;
        Gallery.path = null;
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(Glob.bitmap);
    }

    @Test
    public void cardsOpenAlbumShareAndMoreApps() {
        // The request made on opening must include READ_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        assertEquals("Photo Frame", home.toolbarTitle.getText().toString());
        // All four cards must be visible on the laid-out screen.
        for (View card : new View[]{home.ivStart, home.ivMyalbum, home.llshare, home.llmore}) {
            assertTrue(card.isShown());
        }
        home.ivMyalbum.performClick();
        assertEquals(MyCreationActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.llshare.performClick();
        Intent share = inner(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text must end with the store link over http.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://" + STORE));

        home.llmore.performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        // More apps starts a VIEW intent directly, not through a chooser.
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", more.getDataString());
    }

    // Back, then the rate dialog's button with this label.
    private void backAndTap(int which, String label) {
        // Each call presses back again, so the latest dialog is a new one; the idle lets the
        // dismissal run before it is checked.
        home.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheRateDialog() {
        backAndTap(DialogInterface.BUTTON_NEUTRAL, "No Thanks");
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        backAndTap(DialogInterface.BUTTON_NEGATIVE, "Rate Us");
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://" + STORE, rate.getDataString());
        assertFalse(home.isFinishing());

        backAndTap(DialogInterface.BUTTON_POSITIVE, "Exit");
        assertTrue(home.isFinishing());
    }

    @Test
    public void grantedShareWritesTheIconAndSharesIt() {
        // Calls the permission result directly with request code 6 and grant value 0, which is
        // PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(6, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        // The icon is written as PNG, which is lossless, so the decoded file can be compared
        // exactly with the launcher icon.
        File file = new File(home.getExternalCacheDir(), "image.png");
        Bitmap written = BitmapFactory.decodeFile(file.getPath());
        Bitmap icon = BitmapFactory.decodeResource(home.getResources(), R.mipmap.ic_launcher);
        assertTrue(written.sameAs(icon));

        Intent share = inner(shadowOf(home).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // This text uses the https link, while the plain share card ends with http.
        assertEquals("Created By https://" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
