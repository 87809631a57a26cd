// Stand-in for an ad SDK internal type, which no registry here serves: the record of why an
// impression was blocked (the blocked package and the reason), built through zzddh.zzaqk().
package com.google.android.gms.internal.ads;

public final class zzddh {

    public enum zza {
        BLOCKED_REASON_BACKGROUND
    }

    private final String packageName;
    private final zza reason;

    private zzddh(String packageName, zza reason) {
        this.packageName = packageName;
        this.reason = reason;
    }

    public static Builder zzaqk() {
        return new Builder();
    }

    public String getPackageName() {
        return packageName;
    }

    public zza getReason() {
        return reason;
    }

    @Override
    public String toString() {
        return "zzddh{blockedPackage=" + packageName + ", reason=" + reason + "}";
    }

    public static final class Builder {

        private String packageName;
        private zza reason;

        private Builder() {
        }

        // Sets the blocked package.
        public Builder zzgs(String packageName) {
            this.packageName = packageName;
            return this;
        }

        // Sets the reason.
        public Builder zzb(zza reason) {
            this.reason = reason;
            return this;
        }

        public zzddh zzbaf() {
            return new zzddh(packageName, reason);
        }
    }
}
