// Stand-in for the ad client's thread utilities.
package com.google.android.gms.internal.ads;

import android.os.Looper;

public final class dg0 {
    /**
     * Whether the calling thread is the main thread.
     */
    public static boolean y() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
