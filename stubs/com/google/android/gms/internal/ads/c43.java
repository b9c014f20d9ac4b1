// Stand-in for the ad client's loader of the cached signals program. A program is ready when the
// store holds a non-empty file for its type; the store knows the folder, so the context is not kept.
package com.google.android.gms.internal.ads;

import android.content.Context;

import app.ads.signals.SignalsCallback;

public final class c43 {
    /** Reported codes when reportLoads is on. */
    public static final int LOADED = 2001;
    public static final int MISSING = 2002;
    private final h33 store;
    private final SignalsCallback callback;
    private final boolean reportLoads;

    public c43(Context context, h33 store, SignalsCallback callback, boolean reportLoads) {
        this.store = store;
        this.callback = callback;
        this.reportLoads = reportLoads;
    }

    /**
     * Whether the program of this type is ready. With reportLoads on, the outcome and the
     * milliseconds it took go to the callback.
     */
    public boolean d(int type) {
        long start = System.currentTimeMillis();
        boolean ready = this.store.a(type).length() > 0;
        if (this.reportLoads) {
            this.callback.a(ready ? LOADED : MISSING, System.currentTimeMillis() - start);
        }
        return ready;
    }
}
