/*
 * Lets the user crop the shared Glob.bitmap in an ImageCropView and writes the crop back to
 * Glob.bitmap with RESULT_OK. Ratio buttons change the crop frame only after checkBitmapSize
 * accepts the ratio. Done either shows a loaded interstitial ad, whose close callback then crops
 * and finishes, or crops at once. The ad is requested in onResume and again after each close.
 */
package com.dorvirel.jackson.photoframe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dorvirel.jackson.photoframe.other.Glob;
import com.naver.android.helloyako.imagecrop.view.ImageCropView;

public class CropActivity extends AppCompatActivity {

    public ImageCropView cropView;
    public InterstitialAd interstitialAd;
    public ImageView backButton;
    public ImageView done;
    public static Bitmap cropped_bitmap = null;


    /**
     * Returns the crop view to its saved state through restoreState; the restore button calls
     * this.
     */
    public void onClickRestoreButton(View view) {
        cropView.restoreState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);

        cropView = findViewById(R.id.image_cropview);

        // The image comes from the shared Glob.bitmap, so a caller must set it before starting
        // this screen. The frame starts at 1:1, like the first ratio button.
        cropView.setImageBitmap(Glob.bitmap);
        cropView.setAspectRatio(1, 1);

        backButton = findViewById(R.id.Back);
        done = findViewById(R.id.done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CropActivity.this.onBackPressed();
            }
        });

        // Every ratio button follows this pattern: the ratio is applied only when checkBitmapSize
        // accepts it, otherwise a can_not_crop toast shows and the current frame stays.
        findViewById(R.id.ratio11btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( canCropToRatio(CropActivity.this, 1, 1) )
                    cropView.setAspectRatio(1 , 1);
                else
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
            }
        });



        findViewById(R.id.ratio34btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( canCropToRatio(CropActivity.this, 3, 4) )
                    cropView.setAspectRatio(3 , 4);
                else
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.ratio43btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( canCropToRatio(CropActivity.this, 4, 3) )
                    cropView.setAspectRatio(4 , 3);
                else
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.ratio169btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( canCropToRatio(CropActivity.this, 16, 9) )
                    cropView.setAspectRatio(16 , 9);
                else
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.ratio916btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( canCropToRatio(CropActivity.this, 9, 16) )
                    cropView.setAspectRatio(9 , 16);
                else
                    Toast.makeText(CropActivity.this, R.string.can_not_crop, Toast.LENGTH_SHORT).show();
            }
        });



        findViewById(R.id.restore_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickRestoreButton(view);
            }
        });


        // The listener is set here, before onResume first calls requestInterstitialAd, so the load
        // result reaches it and can enable Done.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interad));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (done != null) {
                    done.setEnabled(true);
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.w("TAG", "onAdFailedToLoad:" + errorCode);
                // Without an ad, Done saves the crop at once.
                done.setEnabled(true);

            }

            // A new ad is requested for the next Done, then the crop is saved; if the view is
            // still scaling, nothing is saved and the screen stays open.
            @Override
            public void onAdClosed() {

                loadAdFor(CropActivity.this);
                if (!cropView.isChangingScale()) {
                    Glob.bitmap = cropView.getCroppedImage();
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.w("TAG", "onAdFailedToLoad:");

                // With a loaded ad the crop is not saved here but later in onAdClosed.
                if (getInterstitialAd(CropActivity.this).isLoaded()) {
                    getInterstitialAd(CropActivity.this).show();
                } else {
                    // A tap during scaling does nothing and must be repeated.
                    if (!cropView.isChangingScale()) {
                        Glob.bitmap = cropView.getCroppedImage();
                        setResult(RESULT_OK);
                        finish();
                    }
                }


            }
        });

        // Done stays disabled until the ad loads or fails to load.
        done.setEnabled(interstitialAd.isLoaded());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only an unloaded ad is requested, so coming back to this screen keeps an ad that is
        // already waiting.
        if (!interstitialAd.isLoaded()) {
            requestInterstitialAd();
        }
    }


    /**
     * Static wrapper around checkBitmapSize that the ratio listeners call with their own ratio
     * pair.
     */
    public static boolean canCropToRatio(CropActivity cropActivity, int ratioWidth, int ratioHeight) {
        return cropActivity.checkBitmapSize(ratioWidth, ratioHeight);
    }


    public static InterstitialAd getInterstitialAd(CropActivity cropActivity) {
        return cropActivity.interstitialAd;
    }

    /**
     * onAdClosed calls this to queue the next load.
     */
    public static void loadAdFor(CropActivity cropActivity) {
        cropActivity.requestInterstitialAd();

    }

    /**
     * Builds a fresh empty AdRequest for each load; the result arrives in the listener set in
     * onCreate.
     */
    public final void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }


    // True when the shown bitmap reaches the given size in at least one dimension
    public final boolean checkBitmapSize( int x, int y )
    {
        // With no bitmap in the view, no ratio is accepted.
        Bitmap viewBitmap = cropView.getViewBitmap();
        if( viewBitmap == null ) return false;

        int bw = viewBitmap.getWidth();
        int bh = viewBitmap.getHeight();

        // Ratio numbers are compared with pixel sizes directly, and one dimension passing is
        // enough: a 10x5 bitmap fails 16:9 (10<16, 5<9) but passes 9:16 since 10>=9.
        return ( bw >= x || bh >= y );
    }

}
