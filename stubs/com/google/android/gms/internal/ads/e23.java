// Stand-in for the ad client's event collector. It keeps each reported code in memory and logs the
// report, so it needs neither the context, the executor nor the lazy flag it is made with.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

public final class e23 {
    private final List<Integer> codes = Collections.synchronizedList(new ArrayList<>());

    public static e23 a(Context context, Executor executor, boolean lazy) {
        return new e23();
    }

    /**
     * Reports code with the elapsed milliseconds and the failure, if any.
     */
    public void c(int code, long millis, Exception e) {
        this.codes.add(code);
        kg0.h(code + " after " + millis + " ms", e);
    }

    /**
     * The reported codes, in order.
     */
    public List<Integer> codes() {
        return new ArrayList<>(this.codes);
    }
}
