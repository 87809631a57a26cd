/*
 * Shows the picture held in Glob.final_bitmap and lets the user apply effects to it, then save it,
 * share it or set it as wallpaper. Effect taps go through onClick(), which passes the preview view
 * to an Effects method and clears savedFile. Saving draws the preview view into a new bitmap,
 * writes it as a JPEG under external storage and records the path in savedFile. Share and
 * wallpaper reuse savedFile when it is set and otherwise call saveImage() first. The wallpaper
 * path waits on an interstitial ad, which onResume() loads and onAdClosed() reloads.
 */
package com.dorvirel.jackson.photoframe;

import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvirel.jackson.photoframe.effect.Effects;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * The activity is itself the click listener for the effect thumbnails, so one switch on the view
 * id handles all of them; the other buttons get their own listeners in onCreate().
 */
public class SharingActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView previewImage;
    ImageView downloadButton;
    ImageView shareButton;
    ImageView wallpaperButton;
    /**
     * Holds the effect thumbnails; effectButton toggles it, and every save, share and wallpaper
     * action hides it.
     */
    RelativeLayout effectPanel;
    ImageView effectButton;
    private InterstitialAd interstitialAd;
    /**
     * A new dialog is created on each save, and both save methods dismiss it on each of their
     * branches.
     */
    ProgressDialog progressDialog;
    /**
     * Path of the last JPEG written from the preview, or null if nothing has been written since
     * the screen opened, since the last effect tap, or since the last failed save; share and
     * wallpaper read it to skip a fresh save.
     */
    File savedFile = null;

    /**
     * One thumbnail per effect; initEffectButtons() gives each one the same effect that a tap on
     * it applies to the preview.
     */
    ImageView effectOriginalView;
    ImageView effect1View;
    ImageView effect2View;

    ImageView effect4View;
    ImageView effect5View;
    ImageView effect6View;
    ImageView effect7View;
    ImageView effect8View;
    ImageView effect9View;

    ImageView effect14View;
    ImageView effect15View;
    ImageView effect16View;
    ImageView effect17View;
    ImageView effect18View;
    ImageView effect19View;
    ImageView effect20View;
    ImageView effect21View;
    ImageView effect22View;

    /**
     * Shares the picture through the system chooser as an image stream, with a store link built
     * from the package name as text, and saves first when no current file exists.
     */
    class ShareClickListener implements View.OnClickListener {
        public void onClick(View v) {
            effectPanel.setVisibility(View.GONE);
            // Allows sharing a file:// URI with other apps
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            // A non-null savedFile still matches the preview, because every effect tap clears it,
            // so no new save is needed here.
            if(savedFile!= null){
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Created By :- http://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));

                // createChooser makes the system show the app picker each time instead of using a
                // default app.
                startActivity(Intent.createChooser(intent, "Share Image using"));

            }
            else{
                Log.e("eee","aaa");
                // saveImage() runs synchronously on this thread, so savedFile already holds its
                // final value when it is checked below.
                saveImage();
                // Nothing was written (storage unmounted or the write failed): nothing to share.
                if (savedFile == null) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_TEXT, "Created By :- http://play.google.com/store/apps/details?id=" + getPackageName());
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));

                startActivity(Intent.createChooser(intent, "Share Image using"));
            }

        }
    }

    /**
     * Download ignores savedFile and always attempts a new save, then opens MyCreationActivity
     * only if the write succeeds.
     */
    class DownloadClickListener implements View.OnClickListener {
        public void onClick(View v) {
           saveAndOpenCreations();
        }
    }

    class EffectToggleListener implements View.OnClickListener {
        public void onClick(View v) {
            if (effectPanel.getVisibility() == View.VISIBLE) {
                effectPanel.setVisibility(View.GONE);
            } else {
                effectPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Decodes the saved JPEG instead of reusing the preview view, so the wallpaper matches what
     * was written to storage. Callers run saveImage() first when savedFile is null; if that save
     * failed, savedFile is still null and this returns without any toast.
     */
    private void setAsWallpaper() {
        Bitmap bitmap = null;

        WallpaperManager myWallpaperManager = WallpaperManager
                .getInstance(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        // The wallpaper comes from the saved file, not from the view; without one nothing is set.
        if (savedFile == null) {
            return;
        }
        try {

            bitmap = BitmapFactory.decodeFile(savedFile.getPath());

            myWallpaperManager.setBitmap(bitmap);
            // Suggests half the display size after setBitmap has already applied the image; for
            // example, a 1080 by 1920 display gives 540 by 960.
            myWallpaperManager.suggestDesiredDimensions(width / 2, height / 2);
            MDToast.makeText(SharingActivity.this, "Set Wallpaper", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
        } catch (IOException e) {
            e.printStackTrace();
            MDToast.makeText(SharingActivity.this, "Wallpaper Not Set", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
        }


    }

    /**
     * Ends this activity directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed()
    {

                finish();

    }
    /**
     * Only the views registered in initEffectButtons() reach this method. Each case clears
     * savedFile before changing the preview, because any file written earlier no longer matches
     * it; the next share or wallpaper request then saves again.
     */
    public void onClick(View v) {

        switch(v.getId()) {

            case R.id.ef1:
                 savedFile = null;
                Effects.applyEffect1(previewImage);
                break;
            case R.id.ef2:
                savedFile = null;
                Effects.applyEffect2(previewImage);
                break;
            // The original-look choice calls applyEffectNone and, like the other choices, clears
            // savedFile, since the preview changes back.
            case R.id.ef_original:
                savedFile = null;
                Effects.applyEffectNone(previewImage);
                break;

            case R.id.ef4:
                savedFile = null;
                Effects.applyEffect4(previewImage);
                break;
            case R.id.ef5:
                savedFile = null;
                Effects.applyEffect5(previewImage);
                break;
            case R.id.ef6:
                savedFile = null;
                Effects.applyEffect6(previewImage);
                break;
            case R.id.ef7:
                savedFile = null;
                Effects.applyEffect7(previewImage);
                break;
            case R.id.ef8:
                savedFile = null;
                Effects.applyEffect8(previewImage);
                break;
            case R.id.ef9:
                savedFile = null;
                Effects.applyEffect9(previewImage);
                break;

            case R.id.ef14:
                savedFile = null;
                Effects.applyEffect14(previewImage);
                break;
            case R.id.ef15:
                savedFile = null;
                Effects.applyEffect15(previewImage);
                break;
            case R.id.ef16:
                savedFile = null;
                Effects.applyEffect16(previewImage);
                break;
            case R.id.ef17:
                savedFile = null;
                Effects.applyEffect17(previewImage);
                break;
            case R.id.ef18:
                savedFile = null;
                Effects.applyEffect18(previewImage);
                break;
            case R.id.ef19:
                savedFile = null;
                Effects.applyEffect19(previewImage);
                break;
            case R.id.ef20:
                savedFile = null;
                Effects.applyEffect20(previewImage);
                break;
            case R.id.ef21:
                savedFile = null;
                Effects.applyEffect21(previewImage);
                break;
            case R.id.ef22:
                savedFile = null;
                Effects.applyEffect22(previewImage);
                break;

        }
    }

    /**
     * Finds the views and sets their listeners, then creates the interstitial without loading it,
     * because onResume() makes the first request. Finally it shows the shared Glob.final_bitmap in
     * the preview.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_sharing);



        previewImage = findViewById(R.id.ivimage);

        downloadButton = findViewById(R.id.ivdownload);
        shareButton = findViewById(R.id.ivshare);
        effectButton = findViewById(R.id.ivEffect);
        effectPanel = findViewById(R.id.rlEffect);
        effectButton.setOnClickListener(new EffectToggleListener());
        shareButton.setOnClickListener(new ShareClickListener());
        wallpaperButton = findViewById(R.id.ivwallpaper);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interad));

        // This listener drives the wallpaper flow when an ad is shown: the wallpaper is set only
        // after the user closes the ad.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int error) {
                Log.w("TAG", "onAdFailedToLoad:" + error);
                // Without an ad, the wallpaper button sets the wallpaper at once.
                wallpaperButton.setEnabled(true);

            }

            @Override
            public void onAdLoaded() {

                if (wallpaperButton != null) {
                    wallpaperButton.setEnabled(true);
                }

            }

            @Override
            public void onAdClosed() {

                // A new request starts at once, because an interstitial that has been shown cannot
                // be shown again.
                loadAd();
                effectPanel.setVisibility(View.GONE);
                // Same save-then-set steps as the no-ad branch of the wallpaper button, so the two
                // branches must change together.
                if(savedFile!= null){
                    setAsWallpaper();
                }
                else{
                    saveImage();
                    setAsWallpaper();
                }


            }

        });
        wallpaperButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.w("TAG", "onAdFailedToLoad:");


                // isLoaded() is false while a request is pending or after it failed, so the user
                // never waits for an ad before the wallpaper is set.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    effectPanel.setVisibility(View.GONE);
                    if(savedFile!= null){
                        setAsWallpaper();
                    }
                    else{
                        saveImage();
                        setAsWallpaper();
                    }


                }

            }
        });
        // The wallpaper button stays disabled until the first interstitial loads or fails to
        // load, and it then stays enabled.
        wallpaperButton.setEnabled(interstitialAd.isLoaded());

        previewImage.setImageBitmap(Glob.final_bitmap);

        downloadButton.setOnClickListener(new  DownloadClickListener());
        initEffectButtons();
    }

    /**
     * onCreate() never requests an ad, so the first request happens here; after returning from
     * another screen, a new request is made only if no ad is ready.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!interstitialAd.isLoaded()) {
            loadAd();
        }
    }
    /**
     * Registers this activity as the click listener for each effect thumbnail, then styles each
     * thumbnail with its own effect, so the thumbnail shows what the matching onClick() case does
     * to previewImage.
     */
    private void initEffectButtons() {
        effectOriginalView = findViewById(R.id.ef_original);
        effectOriginalView.setOnClickListener(this);

        effect1View = findViewById(R.id.ef1);
        effect1View.setOnClickListener(this);

        effect2View = findViewById(R.id.ef2);
        effect2View.setOnClickListener(this);


        effect4View = findViewById(R.id.ef4);
        effect4View.setOnClickListener(this);
        effect5View = findViewById(R.id.ef5);
        effect5View.setOnClickListener(this);
        effect6View = findViewById(R.id.ef6);
        effect6View.setOnClickListener(this);
        effect7View = findViewById(R.id.ef7);
        effect7View.setOnClickListener(this);
        effect8View = findViewById(R.id.ef8);
        effect8View.setOnClickListener(this);
        effect9View = findViewById(R.id.ef9);
        effect9View.setOnClickListener(this);


        effect14View = findViewById(R.id.ef14);
        effect14View.setOnClickListener(this);
        effect15View = findViewById(R.id.ef15);
        effect15View.setOnClickListener(this);
        effect16View = findViewById(R.id.ef16);
        effect16View.setOnClickListener(this);
        effect17View = findViewById(R.id.ef17);
        effect17View.setOnClickListener(this);
        effect18View = findViewById(R.id.ef18);
        effect18View.setOnClickListener(this);
        effect19View = findViewById(R.id.ef19);
        effect19View.setOnClickListener(this);
        effect20View = findViewById(R.id.ef20);
        effect20View.setOnClickListener(this);
        effect21View = findViewById(R.id.ef21);
        effect21View.setOnClickListener(this);
        effect22View = findViewById(R.id.ef22);
        effect22View.setOnClickListener(this);

        Effects.applyEffectNone(effectOriginalView);


        Effects.applyEffect1(effect1View);
        Effects.applyEffect2(effect2View);

        Effects.applyEffect4(effect4View);
        Effects.applyEffect5(effect5View);
        Effects.applyEffect6(effect6View);
        Effects.applyEffect7(effect7View);
        Effects.applyEffect8(effect8View);
        Effects.applyEffect9(effect9View);

        Effects.applyEffect14(effect14View);
        Effects.applyEffect15(effect15View);
        Effects.applyEffect16(effect16View);
        Effects.applyEffect17(effect17View);
        Effects.applyEffect18(effect18View);
        Effects.applyEffect19(effect19View);
        Effects.applyEffect20(effect20View);
        Effects.applyEffect21(effect21View);
        Effects.applyEffect22(effect22View);

    }
    /**
     * Draws the preview view into a bitmap the size of the view and writes it as a JPEG at quality
     * 95 into Glob.Edit_Folder_name under the external storage root. Compressing and writing run
     * on the calling thread while the progress dialog is shown.
     */
    private void saveImage() {
        effectPanel.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saving...");
        progressDialog.setMessage("Please Wait!!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.show();
        // When storage is not mounted, savedFile is left unchanged, so a caller that found it null
        // still sees null and stops.
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File folder = new File(Environment.getExternalStorageDirectory()
                    .toString(), Glob.Edit_Folder_name);
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            // A failed mkdirs only shows a toast and does not stop the save; if the folder is
            // really missing, opening the stream below throws and the catch block reports the
            // failure.
            if (!success) {
                MDToast.makeText(this, "Folder is not created,,Please try again!!!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
            // The name is "Image-" plus a number from 0 to 999, e.g. nextInt(1000) returning 417
            // gives "Image-417.jpg"; if that name is already taken, the next free number is used,
            // so no earlier creation is replaced.
            final Random generator = new Random();
            int n = 1000;
            n = generator.nextInt(n);


            File file = new File(folder, "Image-" + n + ".jpg");
            while (file.exists()) {
                file = new File(folder, "Image-" + ++n + ".jpg");
            }
            // savedFile is set before the write and cleared if it fails, so callers that run
            // saveImage() and then read savedFile get this path only once it is written.
            savedFile = file;

            // Drawing the view instead of Glob.final_bitmap captures what the view shows,
            // including whatever Effects did to it. createBitmap needs a width and height above
            // zero, so the view must already be laid out.
            Bitmap b = Bitmap.createBitmap(previewImage.getWidth(),
                    previewImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            previewImage.draw(c);


            // try-with-resources closes the stream whether the write succeeds or throws.
            try (FileOutputStream out = new FileOutputStream(file)) {

                // JPEG has no alpha channel, so any transparency in the ARGB_8888 bitmap is not
                // kept in the file.
                b.compress(Bitmap.CompressFormat.JPEG, 95, out);

                out.flush();

                progressDialog.dismiss();

                // The media scanner broadcast makes the new file appear in gallery apps without
                // waiting for a later scan.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(file)));
                MDToast.makeText(this, "Successfully Saved!!!.", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
            } catch (Exception e) {
                // Nothing usable was written, so the next share or wallpaper request saves again.
                savedFile = null;
                progressDialog.dismiss();
                e.printStackTrace();
                MDToast.makeText(this, "Saving Failed!!.Please Try Again!!!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

            }
        } else {
            progressDialog.dismiss();
            MDToast.makeText(this, "Select Storage SDcard!!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
        }
    }

    /**
     * Uses the same save steps as saveImage(), including the search for a free name (if
     * Image-417.jpg and Image-418.jpg exist, Image-419.jpg is used), and then opens
     * MyCreationActivity. It also sets savedFile, so a later share or wallpaper request reuses
     * this file until an effect is tapped.
     */
    private void saveAndOpenCreations() {
        effectPanel.setVisibility(View.GONE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Saving...");
        progressDialog.setMessage("Please Wait!!!");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.show();
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File folder = new File(Environment.getExternalStorageDirectory()
                    .toString(), Glob.Edit_Folder_name);
            boolean success = true;
            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            if (!success) {
                MDToast.makeText(this, "Folder is not created,,Please try again!!!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();
            }
            final Random generator = new Random();
            int n = 1000;
            n = generator.nextInt(n);


            File file = new File(folder, "Image-" + n + ".jpg");
            while (file.exists()) {
                file = new File(folder, "Image-" + ++n + ".jpg");
            }
            savedFile = file;

            Bitmap b = Bitmap.createBitmap(previewImage.getWidth(),
                    previewImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            previewImage.draw(c);


            try (FileOutputStream out = new FileOutputStream(file)) {

                b.compress(Bitmap.CompressFormat.JPEG, 95, out);

                out.flush();

                progressDialog.dismiss();

                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                        .fromFile(file)));
                MDToast.makeText(this, "Successfully Saved!!!.", MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS).show();
                // Reached only when compress and flush did not throw; on failure the error toast
                // is shown and the user stays on this screen.
                Intent i = new Intent(SharingActivity.this, MyCreationActivity.class);
                startActivity(i);

            } catch (Exception e) {
                // Nothing usable was written, so the next share or wallpaper request saves again.
                savedFile = null;
                progressDialog.dismiss();
                e.printStackTrace();
                MDToast.makeText(this, "Saving Failed!!.Please Try Again!!!", MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR).show();

            }
        } else {
            progressDialog.dismiss();
            MDToast.makeText(this, "Select Storage SDcard!!", MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING).show();
        }
    }
    /**
     * Each call builds a new default request; the result arrives through the AdListener set in
     * onCreate(), which enables the wallpaper button whether the load succeeds or fails.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
