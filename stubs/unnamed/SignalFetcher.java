// Stand-in for the ad SDK's signal fetcher, which no registry here serves: it collects no signals,
// so fetch returns an empty record.
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzbs;

public class SignalFetcher {

    public SignalFetcher(Context context, String apiKey, String packageName) {
    }

    // The limit bounds how long a real fetch may take; nothing here waits.
    public zzbs.zza fetch(int limit) {
        return new zzbs.zza();
    }
}
