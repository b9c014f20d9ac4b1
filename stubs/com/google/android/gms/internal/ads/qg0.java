// Stand-in for the ad client's request configuration: the client id e and the request's flag h.
package com.google.android.gms.internal.ads;

public final class qg0 {
    public final String e;
    public final boolean h;

    public qg0(String e, boolean h) {
        this.e = e;
        this.h = h;
    }
}
