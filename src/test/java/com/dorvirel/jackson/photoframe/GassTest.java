/*
 * Robolectric test of the ad-library classes zzc, zzd and zzf as the test calls them. It checks
 * that two fetch calls return non-null results. It also checks that a blocked impression passed to
 * zzf's zzgq is logged under the "ImpressionReporter" tag on the looper zzf was built with, not at
 * once. Pausing that looper and idling it later separates the call from the report.
 */
package com.dorvirel.jackson.photoframe;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.gass.AdShield2Logger;
import com.google.android.gms.gass.zzc;
import com.google.android.gms.gass.zzd;
import com.google.android.gms.gass.zzf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GassTest {

    @Test
    public void fetchesReturnTheirResultsAndTheBlockedImpressionIsReportedOnItsLooper() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertNotNull(zzc.zzj(context, "key", "some.pkg"));
        assertNotNull(zzd.zza(context, 3, "key", "some.pkg", "v", new AdShield2Logger()));

        HandlerThread thread = new HandlerThread("gass");
        thread.start();
        Looper looper = thread.getLooper();
        // A paused Robolectric looper queues messages until it is idled, so anything posted to it
        // cannot run yet.
        shadowOf(looper).pause();
        new zzf(context, looper).zzgq("blocked.pkg");
        // Nothing is logged at the call, so the report must have been posted to the looper.
        assertTrue(ShadowLog.getLogsForTag("ImpressionReporter").isEmpty());

        // Running the queued message produces exactly one log entry, which names the app's own
        // package and the blocked one.
        shadowOf(looper).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ImpressionReporter");
        assertEquals(1, logs.size());
        assertEquals("zzddn{appPackage=" + context.getPackageName() + ", eventType=BLOCKED_IMPRESSION, "
                + "blockedPackage=blocked.pkg, reason=BLOCKED_REASON_BACKGROUND}", logs.get(0).msg);
        // Quitting ends the background thread started for this test.
        thread.quit();
    }
}
