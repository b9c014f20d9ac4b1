// Stand-in for the ad client's signal-collector interface: what AdSignalProvider implements and
// passes on to its delegates.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public interface zg {
    /**
     * A touch on the ad.
     */
    void a(MotionEvent motionEvent);

    /**
     * A view the ad is shown in.
     */
    void b(View view);

    /**
     * The stack at the time of a click.
     */
    void c(StackTraceElement[] stackTraceElementArr);

    /**
     * Click signals.
     */
    String d(Context context, View view, Activity activity);

    /**
     * Request signals.
     */
    String e(Context context);

    /**
     * A touch given as three ints.
     */
    void f(int i, int i2, int i3);

    String g(Context context, String str, View view);

    /**
     * Click signals for the click string str.
     */
    String h(Context context, String str, View view, Activity activity);
}
