// Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry here serves: an empty
// request made through its Builder; the stand-in ads serve nothing, so it carries no data.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
