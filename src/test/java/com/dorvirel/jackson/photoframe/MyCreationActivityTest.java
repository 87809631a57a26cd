/*
 * Robolectric tests for the creations list. Each test writes real files into the external-storage
 * folder named by Glob.Edit_Folder_name and builds MyCreationActivity. It then checks which paths
 * the grid adapter holds, when the empty-folder text shows, and the permission request and result.
 * The static save, folder, grantRead and startedClass helpers are also used by DetailActivityTest.
 */
package com.dorvirel.jackson.photoframe;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.dorvirel.jackson.photoframe.adapter.Gallary_Adapter;
import com.dorvirel.jackson.photoframe.other.Glob;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

    @Before
    public void setUp() {
        // The list fills the static Glob.IMAGEALLARY, so it is emptied before each test.
        Glob.IMAGEALLARY.clear();
        Glob.imgpos = 0;
    }

    static File folder() {
        return new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);
    }

    /** Writes a picture of one colour, with noise in its top rows so that it is well over 1024 bytes. */
    static File save(String name, int colour) throws IOException {
        // 120×120 pixels of one colour. The fixed seed 1 makes the noise, and so the file bytes,
        // the same on every run.
        folder().mkdirs();
        Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        Random r = new Random(1);
        // ORing 0xff000000 keeps each noise pixel fully opaque.
        for (int y = 0; y < 20; y++) for (int x = 0; x < 120; x++) b.setPixel(x, y, 0xff000000 | r.nextInt());
        File f = new File(folder(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Names ending in .png are written as PNG; every other name, .txt included, gets JPEG
            // data at quality 95.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    static void grantRead() {
        // Grants the permission through the application shadow, so later permission checks in the
        // activity pass.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static String startedClass(android.app.Activity a) {
        // Takes the next started intent from the shadow, so a second call returns the one after
        // it.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listsSavedImagesNewestPathFirstAndGoesHome() throws IOException {
        grantRead();
        // The files are saved as Image-1, Image-3, Image-2, but the list is expected as 3, 2, 1,
        // which is by name, not by save order.
        File a = save("Image-1.jpg", 0xffff0000);
        File c = save("Image-3.png", 0xff00ff00);
        File b = save("Image-2.jpeg", 0xff0000ff);
        // This file holds JPEG data but is left out, so its .txt name alone rules it out.
        save("notes.txt", 0xff0000ff);
        // Exactly 1024 bytes, and the list leaves it out, so a 1024-byte file is too small to
        // count.
        try (FileOutputStream out = new FileOutputStream(new File(folder(), "Image-9.jpg"))) {
            out.write(new byte[1024]);
        }
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gridview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()),
                ((Gallary_Adapter) activity.gridView.getAdapter()).imagePaths);

        // Both the back icon and the system back key lead to StartingActivity.
        activity.findViewById(R.id.ivBack).performClick();
        assertEquals(StartingActivity.class.getName(), startedClass(activity));
        activity.onBackPressed();
        assertEquals(StartingActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void anEmptyFolderShowsNoImageFound() {
        grantRead();
        // The folder exists but is empty, so only the no-image text shows.
        folder().mkdirs();
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridview).getVisibility());
    }

    @Test
    public void withoutReadPermissionItAsksForItAndListsOnceGranted() throws IOException {
        // No permission is granted here, so the activity asks with request code 1 for
        // READ_EXTERNAL_STORAGE and lists nothing yet.
        File saved = save("Image-1.jpg", 0xffff0000);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(0, Glob.IMAGEALLARY.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoImageFound).getVisibility());
        // A refusal the user asked not to be asked again about is not asked again.
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The same request object is still the last one, which shows a refusal brings no second
        // request.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // The shadow grant must come first so that the activity's check passes when it handles the
        // granted result and lists the saved file.
        grantRead();
        activity.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(View.GONE, activity.findViewById(R.id.txtNoImageFound).getVisibility());
        assertEquals(View.VISIBLE, activity.gridView.getVisibility());
        assertEquals(Collections.singletonList(saved.getPath()), ((Gallary_Adapter) activity.gridView.getAdapter()).imagePaths);
    }
}
