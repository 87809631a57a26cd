// Stand-in for an ad SDK internal type, which no registry here serves: the result of a gass signal
// logging request; the stand-in's result holds nothing.
package com.google.android.gms.gass.internal;

public final class zzo {

    public zzo() {
    }
}
