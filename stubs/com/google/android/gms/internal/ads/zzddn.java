// Stand-in for an ad SDK internal type, which no registry here serves: an ad event record (this
// app's package, the event type and the blocked-impression details), built through zzddn.zzaqn().
package com.google.android.gms.internal.ads;

public final class zzddn {

    public enum zza {
        BLOCKED_IMPRESSION
    }

    private final String appPackage;
    private final zza eventType;
    private final zzddh blocked;

    private zzddn(String appPackage, zza eventType, zzddh blocked) {
        this.appPackage = appPackage;
        this.eventType = eventType;
        this.blocked = blocked;
    }

    public static Builder zzaqn() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "zzddn{appPackage=" + appPackage
                + ", eventType=" + eventType
                + ", blockedPackage=" + (blocked == null ? null : blocked.getPackageName())
                + ", reason=" + (blocked == null ? null : blocked.getReason())
                + "}";
    }

    public static final class Builder {

        private String appPackage;
        private zza eventType;
        private zzddh blocked;

        private Builder() {
        }

        // Sets this app's package.
        public Builder zzgt(String appPackage) {
            this.appPackage = appPackage;
            return this;
        }

        // Sets the event type.
        public Builder zzb(zza eventType) {
            this.eventType = eventType;
            return this;
        }

        // Sets the blocked-impression details from their builder.
        public Builder zza(zzddh.Builder blocked) {
            this.blocked = blocked.zzbaf();
            return this;
        }

        public zzddn zzbaf() {
            return new zzddn(appPackage, eventType, blocked);
        }
    }
}
