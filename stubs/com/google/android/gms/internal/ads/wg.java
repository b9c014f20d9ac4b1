// Stand-in for the ad client's fallback signal delegate: the primary's records and answers, plus
// the screen size it reads when prepared. It cannot be made without a client id.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.Objects;

public final class wg extends ch {
    private String screen;

    private wg(String id, Context context, boolean flag) {
        super(Objects.requireNonNull(id, "id"), context, flag, 2);
    }

    /**
     * Prepared at once unless lazy; a lazy one prepares itself at its first answer.
     */
    public static wg i(String id, Context context, boolean flag, boolean lazy) {
        wg signals = new wg(id, context, flag);
        if (!lazy) {
            signals.p();
        }
        return signals;
    }

    public synchronized void p() {
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.screen = metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /**
     * Whether it has been prepared.
     */
    public synchronized boolean r() {
        return this.screen != null;
    }

    @Override
    protected synchronized String signals(String kind, Context context, View view, Activity activity) {
        if (!r()) {
            p();
        }
        return super.signals(kind, context, view, activity) + ";screen=" + this.screen;
    }
}
