// Stand-in for the ad client's background executor.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class yg0 {
    /**
     * Runs the tasks one after another, in order, on one daemon thread, so it never keeps the
     * process alive.
     */
    public static final Executor a = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "yg0");
        thread.setDaemon(true);
        return thread;
    });
}
