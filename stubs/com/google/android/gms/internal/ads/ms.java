// Stand-in for the ad client's flag keys that AdSignalProvider reads. Every one is off unless a
// test sets it through client.FlagRegistry.
package com.google.android.gms.internal.ads;

public final class ms {
    /** Cached signals program: with it, MODE_B needs a ready program. */
    public static final es c2 = new es(Boolean.FALSE);
    /** Reports the program load through SignalsCallback. */
    public static final es d2 = new es(Boolean.FALSE);
    /** MODE_B: the fallback delegate wg. */
    public static final es f2 = new es(Boolean.FALSE);
    /** Creates the delegates lazily. */
    public static final es g2 = new es(Boolean.FALSE);
    /** Keeps the fallback only when it is ready. */
    public static final es h2 = new es(Boolean.FALSE);
    /** Always creates the delegate on yg0.a. */
    public static final es c3 = new es(Boolean.FALSE);
    /** Prepares the remote program in run() instead of the constructor. */
    public static final es j3 = new es(Boolean.FALSE);
    /** Drops the request's flag h. */
    public static final es V0 = new es(Boolean.FALSE);
    /** d() waits for the delegate. */
    public static final es O9 = new es(Boolean.FALSE);
    /** Tracks the views that click signals are asked for. */
    public static final es P9 = new es(Boolean.FALSE);
}
