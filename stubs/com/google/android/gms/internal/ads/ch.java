// Stand-in for the ad client's primary signal delegate. It records the events it is given, in
// order, and every answer is built from them and from what it was made with.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ch implements zg {
    private final String id;
    protected final Context context;
    private final boolean flag;
    private final int mode;
    private final List<String> events = new ArrayList<>();
    private int views;
    private int stackDepth;

    ch(String id, Context context, boolean flag, int mode) {
        this.id = id;
        this.context = context;
        this.flag = flag;
        this.mode = mode;
    }

    public static ch y(String id, Context context, boolean flag, int mode) {
        return new ch(id, context, flag, mode);
    }

    @Override
    public synchronized void a(MotionEvent motionEvent) {
        this.events.add("t" + motionEvent.getX() + "," + motionEvent.getY());
    }

    @Override
    public synchronized void b(View view) {
        this.views++;
    }

    @Override
    public synchronized void c(StackTraceElement[] stackTraceElementArr) {
        this.stackDepth = stackTraceElementArr.length;
    }

    @Override
    public String d(Context context, View view, Activity activity) {
        return signals("click", context, view, activity);
    }

    @Override
    public String e(Context context) {
        return signals("query", context, null, null);
    }

    @Override
    public synchronized void f(int i, int i2, int i3) {
        this.events.add("f" + i + "," + i2 + "," + i3);
    }

    @Override
    public String g(Context context, String str, View view) {
        return h(context, str, view, null);
    }

    @Override
    public String h(Context context, String str, View view, Activity activity) {
        return signals("click:" + str, context, view, activity);
    }

    /**
     * For example "ch:query;id=app-1;pkg=com.example;flag=false;mode=1;events=t1.0,2.0|f3,4,5;views=0;stack=0".
     */
    protected synchronized String signals(String kind, Context context, View view, Activity activity) {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append(':').append(kind);
        sb.append(";id=").append(this.id).append(";pkg=").append(context.getPackageName());
        sb.append(";flag=").append(this.flag).append(";mode=").append(this.mode);
        sb.append(";events=").append(String.join("|", this.events));
        sb.append(";views=").append(this.views).append(";stack=").append(this.stackDepth);
        if (view != null) {
            sb.append(";view=").append(view.getWidth()).append('x').append(view.getHeight());
        }
        if (activity != null) {
            sb.append(";activity=").append(activity.getClass().getSimpleName());
        }
        return sb.toString();
    }
}
