/*
 * Reports a blocked impression for another package. zzgq builds a record holding this app's
 * package name, the BLOCKED_IMPRESSION type, and a nested record with the given package name and
 * the BLOCKED_REASON_BACKGROUND reason. It then passes the record, with the context and looper
 * fixed at construction, to an ImpressionReporter and calls report.
 */
package com.google.android.gms.gass;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.android.gms.internal.ads.zzddh;
import com.google.android.gms.internal.ads.zzddn;

import unnamed.ImpressionReporter;

@ShowFirstParty
public final class zzf {
    public final Context a;
    public final Looper b;

    public zzf(@NonNull Context context, @NonNull Looper looper) {
        this.a = context;
        this.b = looper;
    }

    public final void zzgq(@NonNull String packageName) {
        zzddn blocked_impression =
                (zzddn) zzddn.zzaqn()
                        .zzgt(this.a.getPackageName())
                        .zzb(zzddn.zza.BLOCKED_IMPRESSION)
                        .zza(
                                zzddh.zzaqk()
                                        .zzgs(packageName)
                                        .zzb(zzddh.zza.BLOCKED_REASON_BACKGROUND))
                        .zzbaf();
        new ImpressionReporter(this.a, this.b, blocked_impression).report();
    }
}
