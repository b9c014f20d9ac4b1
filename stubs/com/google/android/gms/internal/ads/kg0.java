// Stand-in for the ad client's logger: writes to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class kg0 {
    private static final String TAG = "Ads";

    public static void h(String message, Throwable throwable) {
        Log.w(TAG, message, throwable);
    }
}
