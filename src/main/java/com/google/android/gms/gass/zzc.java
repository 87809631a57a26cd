/*
 * Creates a SignalFetcher from the given context, API key and package name, and returns the result
 * of calling its fetch with 5000.
 */
package com.google.android.gms.gass;

import android.content.Context;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzbs;

import unnamed.SignalFetcher;

@ShowFirstParty
public final class zzc {
    public static zzbs.zza zzj(Context context, String apiKey, String packageName) {
        SignalFetcher signalFetcher = new SignalFetcher(context, apiKey, packageName);
        return signalFetcher.fetch(5000);
    }
}
