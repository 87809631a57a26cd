/*
 * Loads a Google Mobile Ads interstitial and shows it as soon as it finishes loading.
 */
package com.dorvirel.jackson.photoframe.pojo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class IntertitialAds {
    public InterstitialAd interstitialAd;

    /**
     * Called explicitly with a Context; each call replaces interstitialAd with a new instance and
     * starts a new request.
     */
    public void IntertitialAds(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(context);
        // set the ad unit ID
        interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The ad shows from the load callback, so it appears whenever loading completes;
                // isLoaded is checked again before show.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        };
        interstitialAd.setAdListener(adListener);
        interstitialAd.loadAd(adRequest);
    }

}
