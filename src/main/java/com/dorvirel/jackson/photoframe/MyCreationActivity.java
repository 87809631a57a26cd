/*
 * Lists the images in the edit folder on external storage in a grid, in descending path order, or
 * shows an empty-state view when there are none. refreshGallery drives it: the storage permission
 * check fills the shared Glob.IMAGEALLARY, then the list is sorted and handed to a new adapter. A
 * granted permission request runs it again. The banner ad follows the activity's pause, resume and
 * destroy.
 */
package com.dorvirel.jackson.photoframe;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvirel.jackson.photoframe.adapter.Gallary_Adapter;
import com.dorvirel.jackson.photoframe.other.Glob;

import java.io.File;
import java.util.Collections;

public class MyCreationActivity extends AppCompatActivity {

    public ImageView backButton,noImageView;

    public AdView mAdView;
    public Gallary_Adapter adapter;
    public GridView gridView;

    public final void refreshGallery() {
        gridView = findViewById(R.id.gridview);
        // Loads synchronously when the permission is held. Otherwise it only starts the request,
        // and the list keeps whatever Glob.IMAGEALLARY already held until
        // onRequestPermissionsResult refreshes.
        checkPermissionAndLoad();
        if (Glob.IMAGEALLARY.size() > 0) {
            noImageView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            noImageView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        }
        // Sorting ascending then reversing gives descending string order, e.g. a1, a3, a2 becomes
        // a3, a2, a1. Comparison is by character, so img10 sorts before img9 and ends up after it
        // once reversed.
        Collections.sort(Glob.IMAGEALLARY);
        Collections.reverse(Glob.IMAGEALLARY);
        // A new adapter is made on every refresh over the same shared list object.
        adapter = new Gallary_Adapter(this, Glob.IMAGEALLARY);
        this.gridView.setAdapter(adapter);
    }

    public final void loadImages() {
        // Cleared first so that each refresh starts from an empty list before the folder is
        // scanned.
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name));
    }

    public final void checkPermissionAndLoad() {
        // Before API 23 the permission is granted at install, so the images load at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            loadImages();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the one onRequestPermissionsResult handles, and the result arrives
            // there later.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    /**
     * Back opens StartingActivity without calling super, so this screen is not finished.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyCreationActivity.this, StartingActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_creation);

        // Must be found before refreshGallery, which sets its visibility.
        noImageView = findViewById(R.id.txtNoImageFound);


        mAdView = findViewById(R.id.adView);
        refreshGallery();
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCreationActivity.this.onBackPressed();
            }
        });


    }

    /**
     * The banner is paused before super.onPause and destroyed before super.onDestroy, in step with
     * the activity.
     */
    @Override public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
        /** Called when leaving the activity */
    }

    @Override public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // On a grant the list is reloaded and shown. On a denial the permission is requested
                // again while it is still not granted, until the user declines to be asked again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    refreshGallery();
                    return;
                } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

}
