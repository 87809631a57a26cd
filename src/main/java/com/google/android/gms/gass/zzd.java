/*
 * Builds a SignalLoggingRequest from the context, API key, package name, second string and logger,
 * with 1 as its second argument, and returns what its fetch gives for 50000.
 */
package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.gass.internal.zzo;

import unnamed.SignalLoggingRequest;

@ShowFirstParty
public final class zzd {
    public static zzo zza(Context context, int val, String apiKey, String packageName, String val2, AdShield2Logger logger) {
        SignalLoggingRequest signalLoggingRequest = new SignalLoggingRequest(context, 1, apiKey, packageName, val2, logger);
        return signalLoggingRequest.fetch(50000);
    }
}
