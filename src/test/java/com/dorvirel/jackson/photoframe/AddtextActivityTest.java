/*
 * Drives the text screen from the editor and checks the sticker that comes back. openText clicks
 * the editor's text button, keeps the launched intent in started and builds AddtextActivity from
 * it. returnTo clicks done, feeds the result back to the editor with that same intent and takes
 * the last child of the edit layout, so the two must be called in that order. drawn and count
 * render a view and count matching pixels, which lets the tests check what a sticker really draws.
 */
package com.dorvirel.jackson.photoframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dorvirel.jackson.photoframe.sticker.StickerTextView;

import java.util.function.IntPredicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddtextActivityTest {

    /**
     * Static and shared by every openText and returnTo pair; each openText overwrites it.
     */
    static Intent started;

    static AddtextActivity openText(EditActivity editor) {
        editor.textButton.performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor must ask for the text screen with request code 2.
        assertEquals(2, request.requestCode);
        started = request.intent;
        return Robolectric.buildActivity(AddtextActivity.class, started).setup().get();
    }

    static StickerTextView returnTo(EditActivity editor, AddtextActivity text) {
        text.doneButton.performClick();
        shadowOf(editor).receiveResult(started, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        EditConfirmTest.idle();
        // Assumes the new sticker is added last, above the other children.
        return (StickerTextView) editor.editLayout.getChildAt(editor.editLayout.getChildCount() - 1);
    }

    /**
     * Each strip is a scroll view whose single child holds the items, so i is the item's index in
     * that row.
     */
    static void tapItem(View strip, int i) {
        ((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(i).performClick();
    }

    /**
     * A monospaced font gives both strings the same width and a proportional font does not; style
     * 2 is DejaVuSansMono.ttf in ShapeRegistry.styleNames.
     */
    static boolean monospaced(Paint paint) {
        return paint.measureText("iiii") == paint.measureText("mmmm");
    }

    /**
     * Needs a laid-out view, since a zero width or height makes createBitmap throw.
     */
    static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int count(Bitmap bitmap, IntPredicate pixel) {
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (pixel.test(bitmap.getPixel(x, y))) n++;
        return n;
    }

    static int count(Bitmap bitmap, int color) {
        return count(bitmap, c -> c == color);
    }

    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The UP comes 50 ms after the DOWN at the same point, so the view sees a tap rather than
        // a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    @Test
    public void styledTextComesBackAsTextSticker() throws Exception {
        EditActivity editor = EditConfirmTest.openEditor();
        AddtextActivity text = openText(editor);

        text.addNewTextButton.performClick();
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with empty text brings up a new dialog that shows the error.
        empty.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditConfirmTest.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(empty, again);
        assertTrue(again.isShowing());
        EditText field = again.findViewById(R.id.edt_addtext);
        assertEquals("* Text Required", String.valueOf(field.getError()));
        field.setText("Hi");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditConfirmTest.idle();
        assertEquals("Hi", text.previewText.getText().toString());

        text.setStyleButton.performClick();
        assertEquals(View.VISIBLE, text.styleScrollView.getVisibility());
        tapItem(text.styleScrollView, 2);
        assertTrue(monospaced(text.previewText.getPaint()));

        text.setColorButton.performClick();
        tapItem(text.colorScrollView, 2);
        // Colour 2 in ColorGradients.getColors is 0xFFF44336.
        assertEquals(0xFFF44336, text.previewText.getCurrentTextColor());

        text.multiColorSelectButton.performClick();
        assertEquals(View.VISIBLE, text.multiColorPaletteLayout.getVisibility());
        text.redBlueColorButton.performClick();
        assertTrue(text.previewText.getPaint().getShader() instanceof LinearGradient);

        text.setPatternButton.performClick();
        // Pattern 3 must be the pattern4 drawable, which is checked below against that tile's
        // first pixel.
        tapItem(text.patternScrollView, 3);
        assertTrue(text.previewText.getPaint().getShader() instanceof BitmapShader);
        assertEquals("Hi", text.previewText.getText().toString());

        StickerTextView sticker = returnTo(editor, text);
        Intent result = shadowOf(text).getResultIntent();
        assertEquals(2, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        assertEquals(3, result.getIntExtra("TEXT_PATTERN_POS", -1));
        assertEquals("Hi", sticker.textDrawable.text);
        assertTrue(monospaced(sticker.textDrawable.paint));
        assertSame(sticker.textDrawable, sticker.getImageView().getBackground());
        Bitmap pattern = BitmapFactory.decodeResource(editor.getResources(), R.drawable.pattern4);
        Bitmap shown = drawn(sticker);
        // More than 1000 pixels in the tile's colour and none in the earlier red show that the
        // pattern replaced the colour on the sticker as well.
        assertTrue(count(shown, pattern.getPixel(0, 0)) > 1000);
        assertEquals(0, count(shown, 0xFFF44336));

        tap(sticker);
        assertEquals(View.VISIBLE, sticker.deleteButton.getVisibility());
        // A click on the edit area hides the handles again.
        editor.editLayout.performClick();
        assertEquals(View.INVISIBLE, sticker.deleteButton.getVisibility());
    }

    @Test
    public void gradientAloneIsDrawnAndReplacesAPatternAndAColourReplacesIt() throws Exception {
        EditActivity editor = EditConfirmTest.openEditor();
        AddtextActivity text = openText(editor);
        text.setColorButton.performClick();
        text.multiColorSelectButton.performClick();
        text.redBlueColorButton.performClick();
        StickerTextView gradient = returnTo(editor, text);
        assertTrue(gradient.textDrawable.paint.getShader() instanceof LinearGradient);
        Bitmap shown = drawn(gradient);
        // Opaque text, blue at its foot, turning towards red at its top.
        assertTrue(count(shown, c -> Color.alpha(c) == 255 && Color.red(c) > 0x90) > 100);
        assertTrue(count(shown, c -> Color.alpha(c) == 255 && Color.blue(c) > Color.red(c) + 0x20) > 1000);

        text = openText(editor);
        text.setColorButton.performClick();
        text.multiColorSelectButton.performClick();
        text.redBlueColorButton.performClick();
        text.backMultiColorPaletteButton.performClick();
        // Colour 9 is 0xFF4CAF50; picking a plain colour drops the gradient, so the preview's
        // shader is null.
        tapItem(text.colorScrollView, 9);
        assertNull(text.previewText.getPaint().getShader());
        StickerTextView plain = returnTo(editor, text);
        assertNull(plain.textDrawable.paint.getShader());
        assertTrue(count(drawn(plain), 0xFF4CAF50) > 1000);

        // A gradient picked after a pattern replaces it in the result too.
        text = openText(editor);
        text.setPatternButton.performClick();
        tapItem(text.patternScrollView, 3);
        text.setColorButton.performClick();
        text.multiColorSelectButton.performClick();
        text.redBlueColorButton.performClick();
        returnTo(editor, text);
        // Each default is the opposite of the expected value, so a missing extra fails as well.
        assertTrue(shadowOf(text).getResultIntent().getBooleanExtra("TEXT_SHADER_ENABLED", false));
        assertFalse(shadowOf(text).getResultIntent().getBooleanExtra("TEXT_PATTERN_ENABLED", true));
    }
}
