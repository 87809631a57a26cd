// Stand-in for the Google Mobile Ads SDK's RewardedVideoAd, which no registry here serves. It
// shows no video: loadAd reports onRewardedVideoAdLoaded to the listener set at that moment on the
// main looper's next turn and is then loaded; show() reports onRewardedVideoAdOpened, then
// onRewardedVideoAdClosed, and is no longer loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private RewardedVideoAdListener listener;
    private boolean loading;
    private boolean loaded;

    // Made through MobileAds.getRewardedVideoAdInstance.
    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    // A second call while a load is pending adds nothing: the pending one reports for both.
    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = true;
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener current = listener;
        if (current != null) {
            current.onRewardedVideoAdOpened();
            current.onRewardedVideoAdClosed();
        }
    }
}
