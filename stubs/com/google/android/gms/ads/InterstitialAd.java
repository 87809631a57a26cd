// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves. It shows
// no ad: loadAd reports onAdLoaded to the listener set at that moment on the main looper's next
// turn and is then loaded, or onAdFailedToLoad(2), a network error, when the device has no
// connected network; show() reports onAdOpened, then onAdClosed, and is no longer loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager connectivity;
    private AdListener listener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    // A second call while a load is pending adds nothing: the pending one reports for both.
    public void loadAd(AdRequest request) {
        if (loading) {
            return;
        }
        loading = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                NetworkInfo network = connectivity.getActiveNetworkInfo();
                loaded = network != null && network.isConnected();
                AdListener current = listener;
                if (current != null && loaded) {
                    current.onAdLoaded();
                } else if (current != null) {
                    current.onAdFailedToLoad(2);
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
        AdListener current = listener;
        if (current != null) {
            current.onAdOpened();
            current.onAdClosed();
        }
    }
}
