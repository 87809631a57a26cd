// Stand-in for an ad SDK internal type, which no registry here serves: zzbs.zza is the signal
// record that the gass signal fetch returns; the stand-in's record holds nothing.
package com.google.android.gms.internal.ads;

public final class zzbs {

    private zzbs() {
    }

    public static final class zza {

        public zza() {
        }
    }
}
