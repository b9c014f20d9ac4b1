// Stand-in for the ad client's signals value: the query that an ad web view appends to its URL.
package com.google.android.gms.internal.ads;

public final class dh {
    private final String query;

    public dh(String query) {
        this.query = query;
    }

    public String query() {
        return this.query;
    }
}
