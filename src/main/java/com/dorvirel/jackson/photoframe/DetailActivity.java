/*
 * Shows one saved image, the entry of Glob.IMAGEALLARY at Glob.imgpos, with a banner ad and three
 * actions that all read that same entry: delete after a confirm dialog, share through a chooser,
 * or set as wallpaper. ButterKnife binds the ad view, and the other views are found by id. Back
 * opens StartingActivity instead of closing this screen.
 */
package com.dorvirel.jackson.photoframe;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.IOException;

public class DetailActivity extends AppCompatActivity {

    public ImageView imageView,deleteButton,shareButton,wallpaperButton;

    /**
     * Filled by ButterKnife.bind in onCreate through DetailActivity_ViewBinding, and null before
     * that call.
     */
    @BindView(R.id.adView)
    public AdView adView;


    /**
     * Asks for confirmation in a custom dialog; only the positive button deletes, while the
     * negative and cancel buttons just dismiss it.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public void onClick(View view) {

            final Dialog dialog = new Dialog(DetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setFeatureDrawableResource(Window.FEATURE_NO_TITLE, R.drawable.delete);
            dialog.setContentView(R.layout.custom_dialog);
            dialog.setTitle("Delete File...");
            dialog.setCancelable(true);
            Button btnyes = dialog.findViewById(R.id.possitivebtn);
            btnyes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The file is built before the list entry is removed, because the removal
                    // shifts the later entries down into imgpos.
                    File file = new File(Glob.IMAGEALLARY.get(Glob.imgpos));
                    if (file.exists()) {
                        file.delete();
                    }

                    // Removed before the size check below, so deleting the last image shows the
                    // no-image toast.
                    Glob.IMAGEALLARY.remove(Glob.imgpos);
                    startActivity(new Intent(DetailActivity.this, MyCreationActivity.class));
                    // Asks the media scanner to rescan the deleted path so the media store catches
                    // up with the deletion.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                    if (Glob.IMAGEALLARY.size() == 0) {
                        MDToast.makeText(DetailActivity.this, "No Image Found..", MDToast.LENGTH_SHORT, MDToast.TYPE_INFO).show();
                    }

                    dialog.dismiss();
                    MDToast.makeText(DetailActivity.this, "Successfully Deleted", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                    // The deleted image is no longer shown, and no later action uses its index.
                    finish();

                }
            });
            Button btnnagative = dialog.findViewById(R.id.negativebtn);
            btnnagative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            Button btncencel = dialog.findViewById(R.id.cencelbtn);
            btncencel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }
    }

    /**
     * Sends the current image with a text line built from this app's package name; setPackage
     * limits the send to that one package, offered through a chooser.
     */
    public class ShareClickListener implements View.OnClickListener {

        public void onClick(View view) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, "Created By :-https://play.google.com/store/apps/details?id=" + DetailActivity.this.getPackageName());
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Glob.IMAGEALLARY.get(Glob.imgpos))));
            DetailActivity.this.startActivity(Intent.createChooser(intent, "Share Image using"));

        }
    }

    public class WallpaperClickListener implements View.OnClickListener {

        public void onClick(View view) {

            setAsWallpaperFor(DetailActivity.this, Glob.IMAGEALLARY.get(Glob.imgpos));

        }
    }


    /**
     * Static wrapper that WallpaperClickListener uses to call setAsWallpaper on the activity.
     */
    public static void setAsWallpaperFor(DetailActivity d, String getimg) {
        d.setAsWallpaper(getimg);
    }

    public final void setAsWallpaper(String path) {
        WallpaperManager instance = WallpaperManager.getInstance(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // The image is decoded at full size in ARGB_8888 and set as wallpaper. Then half the
        // display size is suggested, e.g. 540x1170 on a 1080x2340 display. On IOException only the
        // stack trace is printed and no success toast shows.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            instance.setBitmap(BitmapFactory.decodeFile(path, options));
            instance.suggestDesiredDimensions(width / 2, height / 2);
            MDToast.makeText(this, "Wallpaper Set Successfully", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }


    /**
     * super is not called, so this screen stays on the back stack under the new StartingActivity.
     */
    @Override
    public void onBackPressed() {
       startActivity(new Intent(DetailActivity.this, StartingActivity.class));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail);


        // Must follow setContentView so the binding can find adView, and must come before loadAd,
        // which would otherwise use a null field.
        ButterKnife.bind(this);


        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);


        imageView = findViewById(R.id.ivimage);


        deleteButton = findViewById(R.id.ivdelete);

        deleteButton.setOnClickListener(new DeleteClickListener());

        shareButton = findViewById(R.id.ivshare);
        shareButton.setOnClickListener(new ShareClickListener());

        wallpaperButton = findViewById(R.id.ivwallpaper);
        wallpaperButton.setOnClickListener(new WallpaperClickListener());

        // Glide loads the path asynchronously into the view; imgpos must be a valid index into the
        // list before this screen opens.
        Glide.with(DetailActivity.this).load(Glob.IMAGEALLARY.get(Glob.imgpos)).into(imageView);

    }
}
