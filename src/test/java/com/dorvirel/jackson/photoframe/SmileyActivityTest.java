/*
 * Covers the sticker round trip: the editor opens SmileyActivity for a result, a grid pick plus
 * Done returns a category string and a position, and feeding that result back to the editor
 * appends a ClipArt to editLayout. Switching category discards a pick made in the previous one.
 * The editor itself is opened through EditConfirmTest's helpers.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.dorvirel.jackson.photoframe.other.ClipArt;
import com.dorvirel.jackson.photoframe.other.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmileyActivityTest {

    /** Taps the grid cell at position, then Done. */
    static void pickAndDone(SmileyActivity smiley, int position) {
        // Lets the grid lay out its cells first so a child exists at the position clicked.
        EditConfirmTest.idle();
        smiley.gridView.performItemClick(smiley.gridView.getChildAt(position), position, 0);
        smiley.doneButton.performClick();
    }

    /** Hands the smiley screen's result back to the editor and returns the clip art it adds. */
    static ClipArt returnTo(EditActivity editor, Intent started, SmileyActivity smiley) {
        ShadowActivity result = shadowOf(smiley);
        shadowOf(editor).receiveResult(started, result.getResultCode(), result.getResultIntent());
        // Relies on the editor appending the new clip art as the last child of editLayout.
        return (ClipArt) editor.editLayout.getChildAt(editor.editLayout.getChildCount() - 1);
    }

    /**
     * Needs the clip art's background to be a BitmapDrawable; sameAs then checks config, size and
     * every pixel against a fresh decode of the resource.
     */
    static boolean shows(ClipArt art, int resId) {
        Bitmap shown = ((BitmapDrawable) art.getImageView().getBackground()).getBitmap();
        return shown.sameAs(BitmapFactory.decodeResource(art.getResources(), resId));
    }

    @Test
    public void pickedSmileyComesBackAsClipArt() throws Exception {
        EditActivity editor = EditConfirmTest.openEditor();
        editor.stickerButton.performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        assertEquals(SmileyActivity.class.getName(), started.intent.getComponent().getClassName());
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, started.intent).setup().get();

        // Done with nothing picked shows a toast and keeps the screen open.
        smiley.doneButton.performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());
        assertFalse(smiley.isFinishing());

        smiley.cartoonButton.performClick();
        // assertSame requires the adapter to hold the ResourceIds.cartoon array itself, not a
        // copy.
        assertSame(ResourceIds.cartoon, ((SmileyActivity.SmileyGridAdapter) smiley.gridView.getAdapter()).drawableIds);
        pickAndDone(smiley, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(smiley).getResultCode());
        // The cartoon category travels as the string "2", and grid position 1 ends up showing
        // R.drawable.cartoon2.
        assertEquals("2", shadowOf(smiley).getResultIntent().getStringExtra("CATAGORY_NAME"));
        assertEquals(1, shadowOf(smiley).getResultIntent().getIntExtra("SELECT_SMILEY_POSITION", -1));

        ClipArt art = returnTo(editor, started.intent, smiley);
        // The editor already holds two children, so the added clip art makes three.
        assertEquals(3, editor.editLayout.getChildCount());
        assertTrue(shows(art, R.drawable.cartoon2));
    }

    @Test
    public void categorySwitchDropsPickAndLastCategoriesShowTheirOwnSmiley() throws Exception {
        EditActivity editor = EditConfirmTest.openEditor();
        editor.stickerButton.performClick();
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, started).setup().get();
        EditConfirmTest.idle();
        smiley.gridView.performItemClick(smiley.gridView.getChildAt(1), 1, 0);
        smiley.loveButton.performClick();
        // Clears the earlier toast so the check below can only pass on a toast that this Done
        // shows.
        ShadowToast.reset();
        smiley.doneButton.performClick();
        assertEquals("Select Atleast 1 Smiley", ShadowToast.getTextOfLatestToast());

        smiley.gradButton.performClick();
        // In the grad category, position 0 shows R.drawable.grad1.
        pickAndDone(smiley, 0);
        assertTrue(shows(returnTo(editor, started, smiley), R.drawable.grad1));
    }
}
