/*
 * Runs the home screen: the start card opens an image picker, the chosen image is decoded to
 * screen size into Glob.bitmap with its Uri kept in mImageCaptureUri, CropActivity runs under
 * request code 3, and a successful crop opens EditActivity. The other cards open
 * MyCreationActivity, share a text link, or open a store page. On API 23 and later it requests
 * storage and wallpaper permissions at start. It also ties the banner ad to the activity
 * lifecycle, and Back opens a rate dialog instead of leaving.
 */
package com.dorvirel.jackson.photoframe;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.dorvirel.jackson.photoframe.other.ShapeRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class StartingActivity extends AppCompatActivity {
    public static String folderpath;
    /**
     * Static so other classes can read it; set from the picked image just before the crop screen
     * is launched.
     */
    public static Uri mImageCaptureUri;
    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.cv_start)
    public CardView ivStart;
    @BindView(R.id.cv_album)
    public CardView ivMyalbum;
    @BindView(R.id.cv_share)
    public CardView llshare;
    @BindView(R.id.cv_more_apps)
    public CardView llmore;
    @BindView(R.id.rec_ads)
    public RecyclerView recAds;
    @BindView(R.id.activity_starting)
    public LinearLayout activityStarting;
    @BindView(R.id.relads)
    public RelativeLayout relads;
    @BindView(R.id.adView)
    public AdView mAdView;
    public ProgressDialog progressDialog;

    /**
     * The neutral button only dismisses, "Exit" closes the task's activities, and "Rate Us" opens
     * this app's store page; the dialog is cancelable, so Back also dismisses it.
     */
    final public void showRateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Thank you for joining us. We will provide better as much as possible for all users. Please Rate us by click below button.");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setNeutralButton("No Thanks", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity.
                StartingActivity.this.finishAffinity();

            }
        });
        alertDialogBuilder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                dialog.cancel();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The page address is built from the package name, so it follows whatever
                // application id the app is installed under.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + StartingActivity.this.getPackageName()));
                StartingActivity.this.startActivity(intent);
            }
        });
        alertDialogBuilder.create().show();
    }

    /**
     * Returns true when all four permissions are already held. Otherwise it requests only the
     * missing ones under code 1 and returns false, before the user answers. Example: with only
     * read and write missing, a two-element array is requested.
     */
    public final boolean requestStoragePermissions() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int wallpaper = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER);
        int wallpaperHints = ContextCompat.checkSelfPermission(this, Manifest.permission.SET_WALLPAPER_HINTS);
        List<String> missingPermissions = new ArrayList<>();
        if (write != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (read != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (wallpaper != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.SET_WALLPAPER);
        }
        if (wallpaperHints != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.SET_WALLPAPER_HINTS);
        }
        if (missingPermissions.isEmpty()) {
            return true;
        }
        String[] permissions = new String[missingPermissions.size()];
        // Passing an array of the exact size makes toArray fill and return that same array.
        permissions = missingPermissions.toArray(permissions);
        ActivityCompat.requestPermissions(this, permissions, 1);
        return false;
    }

    public final void openImagePicker() {
        // The result comes back in onActivityResult under request code 2.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), 2);
    }

    public final void shareAppImage() {
        // Writes the launcher icon as a PNG to image.png in the external cache directory,
        // replacing any earlier copy, then shares it with a text line; any failure is rethrown
        // unchecked and ends the app.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        File cachePath = new File(getExternalCacheDir() + "/image.png");
        try {
            FileOutputStream fos = new FileOutputStream(cachePath);
            icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The stream is flushed and closed before sharing, so the receiving app reads a
            // complete file.
            fos.flush();
            fos.close();
            String appId = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, "Created By " + appId);
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(cachePath));
            startActivity(Intent.createChooser(share, "Share Image using"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Request code 2: image picked from the gallery, 3: cropping finished
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled pick or crop results fall through and do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                // A provider that gives no file path opens nothing.
                String selectedImagePath = ShapeRegistry.queryImagePath(getContentResolver(), intent.getData());
                if (selectedImagePath == null) {
                    return;
                }
                // Decoded at the largest reduction that still covers the screen.
                Glob.bitmap = ShapeRegistry.decodeSampledBitmapFromFile(selectedImagePath,
                        getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
                // The crop intent carries no extras, so the picked image reaches the next screens
                // only through Glob.bitmap and this static Uri.
                mImageCaptureUri = intent.getData();
                startActivityForResult(new Intent(this, CropActivity.class), 3);
            } else if (requestCode == 3) {
                // EditActivity opens on top, and this screen stays underneath it.
                startActivity(new Intent(this, EditActivity.class));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this screen directly; only the dialog's Exit
        // button does.
        showRateDialog();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        // Must follow setContentView, because the binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        // Storage and wallpaper permissions are requested where permissions are asked at run time,
        // API 23 and later. The return value is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner starts loading here and is paused, resumed and destroyed in the lifecycle
        // methods below.
        mAdView.loadAd(adRequest);

        this.ivStart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                openImagePicker();
            }
        });
        this.ivMyalbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StartingActivity.this.startActivity(new Intent(StartingActivity.this, MyCreationActivity.class));
            }
        });
        this.llshare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Shares plain text only: the app name and a store link built from the package
                // name.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Micheal Jackson Photo Frame\nhttp://play.google.com/store/apps/details?id=" + StartingActivity.this.getPackageName());
                StartingActivity.this.startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });
        this.llmore.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
                StartingActivity.this.startActivity(intent);
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please Wait.....");
        progressDialog.setCancelable(false);
    }


    @TargetApi(Build.VERSION_CODES.O_MR1)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results for any other code, including code 1 from requestStoragePermissions, return here
        // without action.
        if (requestCode != 6) {
            return;
        }
        // Only the first result is checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant leads straight into sharing the icon image.
            shareAppImage();
            return;
        }
        // Asks again only on API 27 and below, while read access is still denied and the system
        // still allows a rationale.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Asks again with the same code until the user declines to be asked again.
            requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 6);
        }
    }

    public void onDestroy() {
        // The ad is released before super.onDestroy, while the activity is still valid.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    public void onPause() {
        if (mAdView != null) {
            // The ad pauses before the activity does, and resumes after it in onResume, mirroring
            // the lifecycle order.
            mAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
}
