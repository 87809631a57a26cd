/*
 * Checks the crop screen. open puts the input bitmap in Glob.bitmap before building CropActivity,
 * and size presses a ratio button and reads the frame's size from getCroppedImage. The tests cover
 * each ratio on a square image, a drag and restore, done with and without a network, and an image
 * too small for a ratio. After done, the crop is expected back in Glob.bitmap.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorvirel.jackson.photoframe.other.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {

    private static CropActivity open(Bitmap bitmap) {
        Glob.bitmap = bitmap;
        return Robolectric.buildActivity(CropActivity.class).setup().get();
    }

    private static String size(CropActivity activity, int button) {
        if (button != 0) {
            activity.findViewById(button).performClick();
        }
        Bitmap crop = activity.cropView.getCroppedImage();
        // Returned as "WxH", such as "480x270", so a failed assertion shows both sides.
        return crop.getWidth() + "x" + crop.getHeight();
    }

    private static void touch(CropActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.cropView.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void ratioButtonsRestoreAndDoneWriteTheCrop() {
        // Each pixel tells where it came from: red = x / 2, green = y / 2.
        int[] pixels = new int[480 * 480];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i sits at x = i % 480 and y = i / 480, so i = 963 lies at x 3, y 2 and gets
            // red 1 and green 1.
            pixels[i] = 0xff000000 | (i % 480 / 2) << 16 | (i / 480 / 2) << 8;
        }
        Bitmap source = Bitmap.createBitmap(pixels, 480, 480, Bitmap.Config.ARGB_8888);
        CropActivity activity = open(source);
        assertEquals("480x480", size(activity, 0));
        // Each ratio takes the largest centred frame of that shape; 3:4 in 480 by 480 keeps the
        // full height and is 480 × 3 / 4 = 360 wide.
        assertEquals("360x480", size(activity, R.id.ratio34btn));
        assertEquals("480x360", size(activity, R.id.ratio43btn));
        assertEquals("270x480", size(activity, R.id.ratio916btn));
        assertEquals("480x480", size(activity, R.id.ratio11btn));
        // 16:9 keeps the full width and is 480 × 9 / 16 = 270 high.
        assertEquals("480x270", size(activity, R.id.ratio169btn));
        Bitmap centred = activity.cropView.getCroppedImage();

        // A drag moves the picture under the frame; restore puts it back.
        touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
        touch(activity, MotionEvent.ACTION_MOVE, 100, 260);
        touch(activity, MotionEvent.ACTION_UP, 100, 260);
        assertFalse(activity.cropView.getCroppedImage().sameAs(centred));
        activity.findViewById(R.id.restore_btn).performClick();
        // sameAs compares size and pixels, so the restored frame must match the centred one
        // exactly.
        assertTrue(activity.cropView.getCroppedImage().sameAs(centred));

        // Runs the work posted to the main looper before done is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.done.isEnabled());
        activity.done.performClick();
        // The ad was shown (no longer loaded) and its close wrote the crop.
        assertFalse(activity.interstitialAd.isLoaded());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(480, Glob.bitmap.getWidth());
        assertEquals(270, Glob.bitmap.getHeight());
        // The 270-high frame is centred and starts (480 - 270) / 2 = 105 rows down, so crop row 0
        // is source row 105 and crop row 269 is source row 374.
        assertEquals(source.getPixel(0, 105), Glob.bitmap.getPixel(0, 0));
        assertEquals(source.getPixel(479, 374), Glob.bitmap.getPixel(479, 269));
    }

    @Test
    public void offlineDoneSavesTheCropWithoutAnAd() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, done has to save the crop without showing an ad.
        shadowOf(network).setActiveNetworkInfo(null);
        CropActivity activity = open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.done.isEnabled());
        activity.done.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void tooSmallForARatioToastsAndKeepsTheRatio() {
        // 14 x 8 is narrower than 16 and shorter than 9.
        CropActivity activity = open(Bitmap.createBitmap(14, 8, Bitmap.Config.ARGB_8888));
        // 1:1 fits 8 by 8, limited by the 8-pixel height.
        assertEquals("8x8", size(activity, R.id.ratio11btn));
        assertEquals("8x8", size(activity, R.id.ratio169btn));
        assertEquals(activity.getString(R.string.can_not_crop), ShadowToast.getTextOfLatestToast());
        // 3:4 fits at 8 × 3 / 4 = 6 wide, after the refused 16:9 left the 1:1 frame in place.
        assertEquals("6x8", size(activity, R.id.ratio34btn));
    }
}
