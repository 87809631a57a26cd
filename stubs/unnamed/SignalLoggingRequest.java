// Stand-in for the ad SDK's signal logging request, which no registry here serves: it sends
// nothing, so fetch returns an empty result.
package unnamed;

import android.content.Context;

import com.google.android.gms.gass.AdShield2Logger;
import com.google.android.gms.gass.internal.zzo;

public class SignalLoggingRequest {

    public SignalLoggingRequest(Context context, int version, String apiKey, String packageName,
                                String value, AdShield2Logger logger) {
    }

    // The limit bounds how long a real request may take; nothing here waits.
    public zzo fetch(int limit) {
        return new zzo();
    }
}
