// Stand-in for the ad client's store of cached signal programs: one file per program type in the
// folder "signals" of the app's files. It reports nothing, so it does not keep the collector.
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.io.File;

public final class h33 {
    private final File folder;

    private h33(File folder) {
        this.folder = folder;
    }

    public static h33 b(Context context, e23 collector) {
        return new h33(new File(context.getFilesDir(), "signals"));
    }

    /**
     * The file that holds the program of this type; it may not exist.
     */
    File a(int type) {
        return new File(this.folder, String.valueOf(type));
    }
}
