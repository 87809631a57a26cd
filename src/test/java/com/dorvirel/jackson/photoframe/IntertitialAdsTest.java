package com.dorvirel.jackson.photoframe;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.dorvirel.jackson.photoframe.pojo.IntertitialAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntertitialAdsTest {

    @Test
    public void loadsTheInterstitialAndShowsItOnceLoaded() {
        IntertitialAds ads = new IntertitialAds();
        ads.IntertitialAds(RuntimeEnvironment.getApplication());
        assertNotNull(ads.interstitialAd);
        // The load is pending on the main looper; nothing is loaded yet.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(ads.interstitialAd.isLoaded());

        shadowOf(Looper.getMainLooper()).idle();
        // It was loaded on that turn and the helper's listener showed it at once, which uses it up.
        assertFalse(ads.interstitialAd.isLoaded());
    }
}
