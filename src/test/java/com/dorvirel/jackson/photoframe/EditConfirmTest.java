/*
 * Robolectric test of the editor's save confirmation. openEditor resets the shared statics, puts a
 * 300×300 blue photo in Glob.bitmap and waits until the photo shape joins the frame in the edit
 * area. The test selects the first frame and shows a shape's controls, then confirms twice. Cancel
 * leaves Glob.final_bitmap null and starts nothing. Yes is expected to hide the controls, capture
 * the edit area into Glob.final_bitmap, start SharingActivity and use up the loaded rewarded ad.
 */
package com.dorvirel.jackson.photoframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorvirel.jackson.photoframe.adapter.BgListAdapter;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;
import com.dorvirel.jackson.photoframe.shape.ShapeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditConfirmTest {

    /** Opens the editor on a blue photo and waits for its ImageLoadTask to add the photo. */
    static EditActivity openEditor() throws InterruptedException {
        ShapeRegistry.shapeItems.clear();
        BgListAdapter.adCounter = 0;
        // Clearing final_bitmap first is what lets assertNull after the cancel prove that no
        // capture happened.
        Glob.final_bitmap = null;
        Glob.bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        Glob.bitmap.eraseColor(Color.BLUE);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class).setup().get();
        // The photo shape is added after the editor starts, so this waits up to 500 × 10 ms for
        // the second child.
        for (int i = 0; i < 500 && editor.editLayout.getChildCount() < 2; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(2, editor.editLayout.getChildCount());
        return editor;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmCancelDismissesAndYesCapturesEditAreaIntoSharing() throws Exception {
        EditActivity editor = openEditor();
        editor.findViewById(R.id.btn_frameNAVMENU).performClick();
        idle();
        // The first frame row selects frame1, whose corner pixel is checked in the capture.
        editor.frameRecycler.getChildAt(0).performClick();
        ShapeView shape = (ShapeView) editor.editLayout.getChildAt(1);
        // Showing the controls puts the shape's handles in view, so the capture must hide them
        // first.
        shape.showControls();
        assertTrue(editor.rewardedVideoAd.isLoaded());

        editor.confirmButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without capturing or starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(Glob.final_bitmap);
        assertNull(shadowOf(editor).getNextStartedActivity());

        editor.confirmButton.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save picture", ((TextView) dialog.findViewById(R.id.txt_titleAlert)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());

        Bitmap shot = Glob.final_bitmap;
        // The capture is the edit area at its laid-out size. Pixel (100, 100) lies inside the blue
        // photo.
        assertEquals(editor.editLayout.getWidth(), shot.getWidth());
        assertEquals(editor.editLayout.getHeight(), shot.getHeight());
        assertEquals(Color.BLUE, shot.getPixel(100, 100));
        // The shape's delete handle covers the corner while shown; hidden, the frame shows there.
        assertEquals(View.INVISIBLE, shape.deleteButton.getVisibility());
        int frameRed = BitmapFactory.decodeResource(editor.getResources(), R.drawable.frame1).getPixel(0, 0);
        // Pixel (5, 5) of the capture must equal frame1's top-left pixel, which holds only because
        // the delete handle was hidden first.
        assertEquals(frameRed, shot.getPixel(5, 5));

        assertEquals(SharingActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // Saving consumes the ad loaded before the confirm, and no toast is shown.
        assertFalse(editor.rewardedVideoAd.isLoaded());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
