/*
 * The qualifiers fix the screen at 360 x 640 dp at xhdpi's factor of 2, which is 720 x 1280 px, so
 * each run draws the same layout. The launcher is built, its queued work run, its decor view drawn
 * into a bitmap, and the texts printed in view-tree order.
 */
package com.dorvirel.jackson.photoframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the launcher activity in Robolectric, saves what its window
 * shows to target/home.png and prints the texts on it. The test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StartingActivity activity = Robolectric.buildActivity(StartingActivity.class).setup().get();
        // Runs queued main-looper work so the drawing shows the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist; try-with-resources closes the file even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png (" + screen.getWidth() + "x" + screen.getHeight() + ")");
        printTexts(root);
    }

    /**
     * Walks depth-first in child order. Text is printed only for a TextView that is shown, and
     * isShown also checks ancestors, so text inside hidden groups is skipped even though the
     * groups are still walked.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
