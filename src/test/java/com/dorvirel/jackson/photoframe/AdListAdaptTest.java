/*
 * Checks AdListAdapt rows on a RecyclerView inside a Robolectric activity. show parses ad JSON
 * into an Adstatus, binds the rows and lays them out. The tests then wait for each row's image
 * load through awaitBarGone before checking the progress bar, the image and the intent a tap
 * starts. One test loads a real PNG written to a temporary folder; the other uses a missing file
 * and an ad with no links.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvirel.jackson.photoframe.adapter.AdListAdapt;
import com.dorvirel.jackson.photoframe.pojo.Adstatus;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdListAdaptTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;

    // Parses the "ads" JSON the way a caller does and shows its rows on a laid-out RecyclerView.
    private RecyclerView show(String adsJson) {
        // The rows sit inside a status and message envelope, so Gson fills Adstatus as it would
        // from a full reply.
        Adstatus status = new Gson().fromJson("{\"status\":\"1\",\"message\":\"ok\",\"ads\":[" + adsJson + "]}", Adstatus.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new AdListAdapt(activity, new ArrayList<>(status.getAds())));
        activity.setContentView(list);
        // The exact 480 by 800 measure and layout make the RecyclerView create and bind its view
        // holders; without them findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String ad(String name, String imageLink, String appLink, int id) {
        // A null link is written as the JSON literal null, not the string "null", so the adapter
        // receives a real null.
        return "{\"name\":\"" + name + "\",\"imageLink\":" + (imageLink == null ? "null" : "\"" + imageLink + "\"")
                + ",\"appLink\":" + (appLink == null ? "null" : "\"" + appLink + "\"") + ",\"image\":{\"w\":1},\"user_id\":7,\"ads_id\":" + id + "}";
    }

    private static AdListAdapt.Display row(RecyclerView list, int position) {
        return (AdListAdapt.Display) list.findViewHolderForAdapterPosition(position);
    }

    // Idles the main looper until the row's progress bar is hidden (Picasso delivers on it). The
    // clock moves on too: Picasso's dispatcher batches results with a delay on its own looper.
    private static void awaitBarGone(AdListAdapt.Display row) throws InterruptedException {
        // Gives up after 200 rounds, about 4 seconds of real sleep and 10 seconds of looper time,
        // and leaves the following assertions to fail. The real sleep gives Picasso's own threads
        // time to run.
        for (int i = 0; i < 200 && row.winterprogress.getVisibility() != View.GONE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void rowLoadsItsImageAndOpensItsAppLink() throws Exception {
        // An 8 by 8 red PNG on disk gives Picasso a file URI it can load; PNG ignores the quality
        // value of 100.
        File png = tmp.newFile("ad.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView list = show(ad("One", Uri.fromFile(png).toString(), "market://details?id=a.one", 1)
                + "," + ad("Two", Uri.fromFile(png).toString(), "market://details?id=a.two", 2));
        assertEquals(2, list.getAdapter().getItemCount());
        AdListAdapt.Display second = row(list, 1);
        // Straight after layout the load has not finished, so the bar is still showing.
        assertEquals(View.VISIBLE, second.winterprogress.getVisibility());

        awaitBarGone(second);
        assertEquals(View.GONE, second.winterprogress.getVisibility());
        // A red centre pixel shows that the decoded file reached this row's image view.
        assertEquals(Color.RED, ((BitmapDrawable) second.DispImgWinterRec.getDrawable()).getBitmap().getPixel(4, 4));

        second.DispImgWinterRec.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The second row's own link shows that the click uses the row it was bound to, not the
        // first row.
        assertEquals(Uri.parse("market://details?id=a.two"), started.getData());
    }

    @Test
    public void failedLoadHidesTheBarAndNoImageLinkKeepsIt() throws Exception {
        // The first ad points at a file that does not exist, so its load fails; the second ad has
        // neither an image link nor an app link.
        RecyclerView list = show(ad("Gone", Uri.fromFile(new File(tmp.getRoot(), "missing.png")).toString(), "market://details?id=a.gone", 1)
                + "," + ad("None", null, null, 2));
        AdListAdapt.Display failed = row(list, 0);
        AdListAdapt.Display none = row(list, 1);

        awaitBarGone(failed);
        assertEquals(View.GONE, failed.winterprogress.getVisibility());
        assertNull(failed.DispImgWinterRec.getDrawable());
        // With no image link the bar is never hidden and no image is set.
        assertEquals(View.VISIBLE, none.winterprogress.getVisibility());
        assertNull(none.DispImgWinterRec.getDrawable());

        // Taps on an ad with no app link, or one that no app here opens, open nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, as
        // happens for the market link here, so the test passes only if these clicks return
        // normally.
        none.DispImgWinterRec.performClick();
        failed.DispImgWinterRec.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
