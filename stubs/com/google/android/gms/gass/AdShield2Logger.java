// Stand-in for the ad SDK's AdShield2Logger, which no registry here serves: the logger handed to a
// signal logging request; the stand-in logs nothing itself.
package com.google.android.gms.gass;

public class AdShield2Logger {

    public AdShield2Logger() {
    }
}
