// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd, which no registry here serves. It
// shows no video: it loads and shows as the stand-in InterstitialAd does and passes the loaded,
// opened and closed reports on to its listener.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class RewardedVideoAd {

    private final InterstitialAd ad;
    private RewardedVideoAdListener listener;

    // Made through MobileAds.getRewardedVideoAdInstance.
    public RewardedVideoAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        ad.setAdUnitId(adUnitId);
        ad.loadAd(request);
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    public void show() {
        ad.show();
    }
}
