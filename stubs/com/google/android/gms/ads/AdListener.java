// Stand-in for the Google Mobile Ads SDK's AdListener, which no registry here serves: the
// callbacks an InterstitialAd reports to; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
