// Stand-in for the ad client's registry of shared helpers.
package client;

import com.google.android.gms.internal.ads.dg0;

public final class ClientRegistry {
    private static final dg0 UTILITIES = new dg0();

    public static dg0 utilities() {
        return UTILITIES;
    }
}
