/*
 * Robolectric tests for the photo editor. Each test puts a bitmap in Glob.bitmap, builds
 * EditActivity and waits until its shape list exists or a toast appears. The tests then drive its
 * menus, picker and crop round trip, and its touch handles. The editor's layout holds the frame as
 * child 0 and one ShapeView per photo after it. ShapeRegistry.shapeItems mirrors those shapes, so
 * many assertions check the view count and the registry together. Static state in ShapeRegistry,
 * BgListAdapter and EditActivity is reset before each test because it outlives an activity.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.dorvirel.jackson.photoframe.adapter.BgListAdapter;
import com.dorvirel.jackson.photoframe.other.ClipArt;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.dorvirel.jackson.photoframe.other.ResourceIds;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;
import com.dorvirel.jackson.photoframe.shape.ShapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Set by start and read by the helpers and by lambdas that wait on the current editor.
     */
    private EditActivity a;

    @Before
    public void reset() {
        // These statics hold shapes, the selected frame position, an ad counter and the shape mode
        // across activities. Without this reset, one test's leftovers would change the next test's
        // counts and selections.
        ShapeRegistry.shapeItems.clear();
        BgListAdapter.setLastPosition(-1);
        BgListAdapter.setAdCounter(0);
        EditActivity.shapeMode = 1;
    }

    /** A photo-like picture: a diagonal gradient between two colours. */
    private static Bitmap photo(int w, int h, int from, int to) {
        // A diagonal gradient makes every corner and the centre differ, so comparing pixels at
        // several points proves the mask kept the picture in place, not just a colour.
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Paint p = new Paint();
        p.setShader(new LinearGradient(0, 0, w, h, from, to, Shader.TileMode.CLAMP));
        new Canvas(b).drawRect(0, 0, w, h, p);
        return b;
    }

    /**
     * Polls up to 300 × 20 ms = 6 s, idling the main looper before each check. It fails the test
     * if the condition never holds.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * The editor reads its photo from Glob.bitmap while it starts. The wait ends on a toast as
     * well, because a null photo produces a toast and never a shape adapter.
     */
    private EditActivity start(Bitmap bitmap) throws InterruptedException {
        Glob.bitmap = bitmap;
        a = Robolectric.buildActivity(EditActivity.class).setup().get();
        idleUntil(() -> a.shapeAdapter != null || ShadowToast.getTextOfLatestToast() != null);
        return a;
    }

    private static boolean touch(View v, int action, float x, float y) {
        // MotionEvent.obtain uses downTime and eventTime 0 and metaState 0. The event is recycled
        // once the view has handled it.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean r = v.dispatchTouchEvent(e);
        e.recycle();
        return r;
    }

    /**
     * A single MOVE carries the whole delta, so the handlers see the full distance in one step.
     */
    private static void drag(View v, float fromX, float fromY, float toX, float toY) {
        touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(v, MotionEvent.ACTION_MOVE, toX, toY);
        touch(v, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Shapes show their masked bitmap as the ImageView's background, not its source drawable.
     */
    private static Bitmap shown(ImageView image) {
        return ((BitmapDrawable) image.getBackground()).getBitmap();
    }

    @Test
    public void opensWithThePhotoAsFirstShapeAndFillsTheLists() throws Exception {
        Bitmap photo = photo(400, 300, Color.rgb(200, 60, 30), Color.rgb(20, 90, 220));
        start(photo);
        assertEquals(2, a.editLayout.getChildCount());
        ShapeView shape = (ShapeView) a.editLayout.getChildAt(1);
        assertEquals(1, ShapeRegistry.shapeItems.size());
        assertSame(photo, ShapeRegistry.shapeItems.get(0).getSourceBitmap());
        // The registry entry and the view share an id, which links a stored shape to its view.
        assertEquals(shape.getId(), ShapeRegistry.shapeItems.get(0).getId());
        // shapeMasks[0] keeps the whole photo.
        Bitmap masked = shown(shape.getImageView());
        assertEquals(photo.getPixel(0, 0), masked.getPixel(0, 0));
        assertEquals(photo.getPixel(399, 299), masked.getPixel(399, 299));
        assertEquals(photo.getPixel(200, 150), masked.getPixel(200, 150));
        assertSame(a.bgAdapter, a.frameRecycler.getAdapter());
        // The frame list has one item per frameResIds entry and the shape list one per
        // ResourceIds.shapeMasks entry.
        assertEquals(a.frameResIds.length, a.frameRecycler.getAdapter().getItemCount());
        assertEquals(ResourceIds.shapeMasks.length, a.shapeRecycler.getAdapter().getItemCount());

        // Without a photo the editor says so and adds no shape.
        ShadowToast.reset();
        start(null);
        assertEquals("Something Went Wrong", ShadowToast.getTextOfLatestToast());
        // With no photo only child 0, the frame, is present.
        assertEquals(1, a.editLayout.getChildCount());
    }

    @Test
    public void frameMenuSetsTheTappedFrame() throws Exception {
        // The second editor gets the same frame from the same tap.
        for (int editor = 0; editor < 2; editor++) {
            start(photo(400, 300, Color.RED, Color.BLUE));
            a.frameButton.performClick();
            assertEquals(View.VISIBLE, a.frameMenu.getVisibility());
            assertEquals(View.GONE, a.navigationMenu.getVisibility());
            // The recycler binds its rows after layout, so the test waits until position 2 has a
            // holder before tapping it.
            idleUntil(() -> a.frameRecycler.findViewHolderForAdapterPosition(2) != null);
            ((BgListAdapter.MyViewHolder) a.frameRecycler.findViewHolderForAdapterPosition(2)).imageView.performClick();
            Bitmap frame = BitmapFactory.decodeResource(a.getResources(), a.frameResIds[2]);
            // sameAs compares every pixel of the shown frame with frameResIds[2] decoded afresh.
            assertTrue(((BitmapDrawable) a.frameImage.getDrawable()).getBitmap().sameAs(frame));
        }
        a.backFrameButton.performClick();
        assertEquals(View.GONE, a.frameMenu.getVisibility());
        assertEquals(View.VISIBLE, a.navigationMenu.getVisibility());
    }

    @Test
    public void addPicksCropsAndAddsASecondShape() throws Exception {
        start(photo(400, 300, Color.RED, Color.BLUE));
        a.addButton.performClick();
        IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Backing out of the picker starts nothing.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        // Gallery.pick writes the picture to a real file and returns a content uri whose "_data"
        // column gives that file's path.
        Uri uri = Gallery.pick(photo(300, 300, Color.rgb(20, 200, 40), Color.rgb(60, 240, 90)));
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // A successful pick opens CropActivity for result with request code 9.
        assertEquals(9, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());

        // Robolectric does not pass results between activities. The crop screen is built from the
        // editor's intent, driven until its done button is enabled, and its result is fed back by
        // hand.
        CropActivity c = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        idleUntil(() -> c.done.isEnabled());
        c.done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.isFinishing());
        shadowOf(a).receiveResult(crop.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());

        // The editor now holds the frame, the first photo and the cropped photo, which is a second
        // registry entry.
        assertEquals(3, a.editLayout.getChildCount());
        assertEquals(2, ShapeRegistry.shapeItems.size());
        ShapeView added = (ShapeView) a.editLayout.getChildAt(2);
        Bitmap b = shown(added.getImageView());
        int mid = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The picked gradient runs between two greens, so a centre that is mostly green proves the
        // cropped photo was added.
        assertTrue(Color.green(mid) > 150 && Color.red(mid) < 100 && Color.blue(mid) < 120);

        // A pick whose provider gives no file path opens nothing.
        Gallery.path = null;
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void shapeMenuReMasksTheTappedPhoto() throws Exception {
        Bitmap photo = photo(400, 400, Color.RED, Color.BLUE);
        start(photo);
        ShapeView shape = (ShapeView) a.editLayout.getChildAt(1);
        // Before any shape is selected, the shape button only shows a toast and leaves its menu
        // hidden.
        a.shapeButton.performClick();
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.shapeMenu.getVisibility());

        // A down and up at (100, 100) selects the shape, which the shape button needs.
        touch(shape, MotionEvent.ACTION_DOWN, 100, 100);
        touch(shape, MotionEvent.ACTION_UP, 100, 100);
        a.shapeButton.performClick();
        assertEquals(View.VISIBLE, a.shapeMenu.getVisibility());
        a.backShapeButton.performClick();
        assertEquals(View.GONE, a.shapeMenu.getVisibility());
        assertEquals(View.VISIBLE, a.navigationMenu.getVisibility());
        a.shapeButton.performClick();
        idleUntil(() -> a.shapeRecycler.findViewHolderForAdapterPosition(1) != null);
        // Tapping mask 1 re-masks the selected shape and records index 1 in its registry entry.
        a.shapeRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        // shapeMasks[1] is a circle: the corners go clear, the middle keeps the photo.
        Bitmap masked = shown(shape.getImageView());
        // On the 400×400 photo, corner (0, 0) is fully transparent and centre (200, 200) matches
        // the photo exactly.
        assertEquals(0, Color.alpha(masked.getPixel(0, 0)));
        assertEquals(photo.getPixel(200, 200), masked.getPixel(200, 200));
        assertEquals(1, ShapeRegistry.shapeItems.get(0).getShapeIndex());

        // Deleting the photo leaves only the frame.
        shape.deleteButton.performClick();
        assertEquals(1, a.editLayout.getChildCount());
        assertEquals(0, ShapeRegistry.shapeItems.size());
        assertEquals(View.VISIBLE, a.navigationMenu.getVisibility());
        assertEquals(View.GONE, a.shapeMenu.getVisibility());
        a.shapeButton.performClick();
        assertEquals("Please Add More Shape", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handlesMoveScaleTurnAndFadeShapesAndClipArt() throws Exception {
        start(photo(400, 300, Color.RED, Color.BLUE));
        ShapeView shape = (ShapeView) a.editLayout.getChildAt(1);
        // addClipArt stores the new clip art in a.clipArt. Idling lays it out before its handles
        // are dragged.
        a.addClipArt(ContextCompat.getDrawable(a, R.drawable.cake1));
        ClipArt clip = a.clipArt;
        shadowOf(Looper.getMainLooper()).idle();
        // Shapes and clip art must react the same way to each handle.
        handles(shape, shape.scaleButton, shape.rotateButton, shape.opacityButton, shape.getImageView());
        handles(clip, clip.scaleButton, clip.rotateButton, clip.opacityButton, clip.getImageView());

        // setOpacity is expected to set the alpha of the image's background drawable.
        shape.setOpacity(60);
        clip.setOpacity(60);
        assertEquals(60, shape.getImageView().getBackground().getAlpha());
        assertEquals(60, clip.getImageView().getBackground().getAlpha());

        // After the clip art is deleted, the frame and the shape remain.
        clip.deleteButton.performClick();
        assertEquals(2, a.editLayout.getChildCount());
        assertEquals(-1, a.editLayout.indexOfChild(clip));
    }

    /**
     * Checks one box's handles in order. Each step builds on the last, because the rotation
     * changes how the later scale drag is read.
     */
    private void handles(RelativeLayout box, View scale, View rotate, View opacity, ImageView image) throws Exception {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
        int left = lp.leftMargin, top = lp.topMargin;
        // Dragging the body from (100, 100) to (130, 120) moves its margins by the raw delta: +30
        // left, +20 top.
        drag(box, 100, 100, 130, 120);
        assertEquals(left + 30, lp.leftMargin);
        assertEquals(top + 20, lp.topMargin);
        shadowOf(Looper.getMainLooper()).idle();

        int width = box.getWidth();
        // A 40 px rightward drag on the scale handle widens the box by 80, twice the drag. The
        // layout params change at once; getWidth only follows after the next layout.
        drag(scale, 200, 200, 240, 200);
        assertEquals(width + 80, box.getLayoutParams().width);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(width + 80, box.getWidth());

        // A drag from right of the centre to below it turns the box a quarter clockwise.
        lp = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // The box centre in screen coordinates is the parent's screen position plus the margins
        // plus half the box size. Dragging from 100 px right of it to 100 px below it sweeps 0° to
        // 90°, and screen y grows downward, so the turn is clockwise.
        int[] at = new int[2];
        ((View) box.getParent()).getLocationOnScreen(at);
        int cx = at[0] + lp.leftMargin + box.getWidth() / 2, cy = at[1] + lp.topMargin + box.getHeight() / 2;
        drag(rotate, cx + 100, cy, cx, cy + 100);
        assertEquals(90f, box.getRotation(), 0.01f);
        shadowOf(Looper.getMainLooper()).idle();

        // Turned a quarter, a drag to the right is along the box's height, which shrinks by twice it.
        int height = box.getHeight();
        drag(scale, 200, 200, 240, 200);
        // The width stays at width + 80 while the height drops by 80.
        assertEquals(width + 80, box.getLayoutParams().width);
        assertEquals(height - 80, box.getLayoutParams().height);

        // Each box's opacity handle opens the editor's one opacity layout and hides the navigation
        // menu.
        opacity.performClick();
        assertEquals(View.VISIBLE, a.opacityLayout.getVisibility());
        assertEquals(View.GONE, a.navigationMenu.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // The bar is shared: slide it to a value it does not hold yet.
        float x = a.opacitySeekBar.getWidth() * (a.opacitySeekBar.getProgress() < 100 ? 0.5f : 0.25f), y = a.opacitySeekBar.getHeight() / 2f;
        touch(a.opacitySeekBar, MotionEvent.ACTION_DOWN, x, y);
        touch(a.opacitySeekBar, MotionEvent.ACTION_UP, x, y);
        int progress = a.opacitySeekBar.getProgress();
        // The new progress must lie strictly between 0 and 200 and becomes the image background's
        // alpha.
        assertTrue(progress > 0 && progress < 200);
        assertEquals(progress, image.getBackground().getAlpha());
    }
}
