/*
 * Wraps a signals object of type zg, held in primarySignals or fallbackSignals, and forwards each
 * zg call to whichever one currentMode picks. The constructor reads boolean flags from
 * FlagRegistry, then calls run either inline or on the yg0.a executor. run builds the signals
 * object or objects, releases initLatch in its finally block and drops context and requestConfig.
 * Calls to c, e and h, and to d when flag O9 is set, block on initLatch through awaitInit. Calls
 * to a and f that arrive before any signals object exists are queued in pendingEvents and replayed
 * in order by the next a, f, e or h that finds one.
 */
package app.ads.signals;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.c43;
import com.google.android.gms.internal.ads.ch;
import com.google.android.gms.internal.ads.dg0;
import com.google.android.gms.internal.ads.e23;
import com.google.android.gms.internal.ads.es;
import com.google.android.gms.internal.ads.h33;
import com.google.android.gms.internal.ads.kg0;
import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.qg0;
import com.google.android.gms.internal.ads.wg;
import com.google.android.gms.internal.ads.yg0;
import com.google.android.gms.internal.ads.zg;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import client.ClientRegistry;
import client.FlagRegistry;

import util.ViewUtils;

public final class AdSignalProvider implements Runnable, zg {
    /**
     * MODE_A makes currentSignals read primarySignals, and MODE_B makes it read fallbackSignals.
     */
    private static final int MODE_A = 1;
    private static final int MODE_B = 2;
    /**
     * Each entry is an Object[]. Length 1 holds a MotionEvent from a, and length 3 holds the three
     * Integer arguments of f. flushPendingEvents tells them apart by length alone.
     */
    private final List pendingEvents = new Vector();
    /**
     * Both references stay null until run stores into them, so currentSignals returns null before
     * initialization and every forwarding method checks for that.
     */
    private final AtomicReference primarySignals = new AtomicReference();
    private final AtomicReference fallbackSignals = new AtomicReference();
    /**
     * run sets this to null at its end, and prepareRemote and initPrimary read it, so those two
     * only work before that point.
     */
    private Context context;
    /**
     * Kept after context is cleared, for the background task that run may start.
     */
    private final Context appContext;
    private final Executor executor;
    private final e23 collector;
    /**
     * Chosen from a flag in the constructor. run may lower it to MODE_A when the MODE_B object
     * cannot be built or used.
     */
    private int mode;
    private final boolean useSignalsCache;
    private final boolean lazyInit;
    private final boolean useSecondary;
    /**
     * Counted down once, in run's finally block, whether or not initialization succeeded.
     */
    final CountDownLatch initLatch = new CountDownLatch(1);
    private qg0 requestConfig;
    /**
     * Unlike requestConfig it is never cleared, so the background task started by run can still
     * read it.
     */
    private final qg0 initialConfig;
    /**
     * Holds the result of prepareRemote. While it is false and useSignalsCache is true,
     * currentMode forces MODE_A.
     */
    protected boolean remoteReady;

    public AdSignalProvider(Context context, qg0 config) {
        this.context = context;
        this.appContext = context;
        this.requestConfig = config;
        this.initialConfig = config;
        this.executor = Executors.newCachedThreadPool();
        // Also passed to e23.a and to each wg.i call in run.
        this.lazyInit = ((Boolean) FlagRegistry.instance().get(ms.g2)).booleanValue();
        this.collector = e23.a(context, this.executor, this.lazyInit);
        this.useSignalsCache = ((Boolean) FlagRegistry.instance().get(ms.c2)).booleanValue();
        this.useSecondary = ((Boolean) FlagRegistry.instance().get(ms.h2)).booleanValue();
        this.mode = ((Boolean) FlagRegistry.instance().get(ms.f2)).booleanValue() ? MODE_B : MODE_A;
        // With flag j3 unset, prepareRemote runs here on the constructing thread; with it set, run
        // calls it instead.
        if (!((Boolean) FlagRegistry.instance().get(ms.j3)).booleanValue()) {
            this.remoteReady = prepareRemote();
        }
        // run executes inline only when flag c3 is unset and dg0.y() returns false, so initLatch
        // is already released when the constructor returns. Every other case hands run to yg0.a.
        if (!((Boolean) FlagRegistry.instance().get(ms.c3)).booleanValue()) {
            ClientRegistry.utilities();
            if (!dg0.y()) {
                run();
                return;
            }
        }
        yg0.a.execute(this);
    }

    static e23 collectorOf(AdSignalProvider provider) {
        return provider.collector;
    }

    private final zg currentSignals() {
        // Example: with useSignalsCache true and remoteReady false, currentMode returns MODE_A
        // even if mode is MODE_B, so primarySignals is read.
        return (zg) (currentMode() == MODE_B ? this.fallbackSignals : this.primarySignals).get();
    }

    private final void flushPendingEvents() {
        zg signals = currentSignals();
        // Nothing happens until a signals object exists. The list is cleared only after the
        // replay, and entries of any other length are dropped with it.
        if (!this.pendingEvents.isEmpty() && signals != null) {
            Iterator it = this.pendingEvents.iterator();
            while (it.hasNext()) {
                Object[] event = (Object[]) it.next();
                if (event.length == 1) {
                    signals.a((MotionEvent) event[0]);
                } else if (event.length == 3) {
                    signals.f(((Integer) event[0]).intValue(), ((Integer) event[1]).intValue(), ((Integer) event[2]).intValue());
                }
            }
            this.pendingEvents.clear();
        }
    }

    private static final Context appContextOf(Context context) {
        // getApplicationContext can return null, hence the fallback to the argument.
        Context applicationContext = context.getApplicationContext();
        return applicationContext == null ? context : applicationContext;
    }

    @Override
    public final void a(MotionEvent motionEvent) {
        zg signals = currentSignals();
        if (signals != null) {
            // Queued events are replayed first, so the signals object receives them in arrival
            // order, ahead of this one.
            flushPendingEvents();
            signals.a(motionEvent);
            return;
        }
        this.pendingEvents.add(new Object[]{motionEvent});
    }

    @Override
    public final void b(View view) {
        zg signals = currentSignals();
        if (signals != null) {
            signals.b(view);
        }
    }

    @Override
    public final void c(StackTraceElement[] stackTraceElementArr) {
        // Blocks until run has finished. An interrupt or a missing signals object drops the call.
        if (awaitInit()) {
            zg signals = currentSignals();
            if (signals != null) {
                signals.c(stackTraceElementArr);
            }
        }
    }

    @Override
    public final String d(Context context, View view, Activity activity) {
        // Flag O9 decides only whether to wait on initLatch; both branches then do the same work,
        // and neither replays pendingEvents. Returns an empty string when no signals object is
        // available.
        if (((Boolean) FlagRegistry.instance().get(ms.O9)).booleanValue()) {
            if (awaitInit()) {
                zg signals = currentSignals();
                if (((Boolean) FlagRegistry.instance().get(ms.P9)).booleanValue()) {
                    AdRuntime.viewUtils();
                    // When flag P9 is set, trackView receives the view with 2 here, while h passes
                    // 4.
                    ViewUtils.trackView(view, 2, null);
                }
                if (signals != null) {
                    return signals.d(context, view, activity);
                }
            }
        } else {
            zg signals = currentSignals();
            if (((Boolean) FlagRegistry.instance().get(ms.P9)).booleanValue()) {
                AdRuntime.viewUtils();
                ViewUtils.trackView(view, 2, null);
            }
            if (signals != null) {
                return signals.d(context, view, activity);
            }
        }
        return "";
    }

    @Override
    public final String e(Context context) {
        // Waits for initialization, replays queued events and passes the application context
        // rather than the caller's.
        if (awaitInit()) {
            zg signals = currentSignals();
            if (signals != null) {
                flushPendingEvents();
                return signals.e(appContextOf(context));
            }
        }
        return "";
    }

    @Override
    public final void f(int i, int i2, int i3) {
        zg signals = currentSignals();
        if (signals != null) {
            flushPendingEvents();
            signals.f(i, i2, i3);
            return;
        }
        this.pendingEvents.add(new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
    }

    @Override
    public final String g(Context context, String str, View view) {
        // Same as h with a null activity.
        return h(context, str, view, null);
    }

    @Override
    public final String h(Context context, String str, View view, Activity activity) {
        if (awaitInit()) {
            zg signals = currentSignals();
            if (((Boolean) FlagRegistry.instance().get(ms.P9)).booleanValue()) {
                AdRuntime.viewUtils();
                ViewUtils.trackView(view, 4, null);
            }
            if (signals != null) {
                flushPendingEvents();
                return signals.h(appContextOf(context), str, view, activity);
            }
        }
        return "";
    }

    protected final boolean prepareRemote() {
        // The boolean returned by d(1) on the new c43 becomes remoteReady, which currentMode
        // consults.
        return new c43(this.context, h33.b(this.context, this.collector), new SignalsCallback(this), ((Boolean) FlagRegistry.instance().get(ms.d2)).booleanValue()).d(1);
    }

    public final boolean awaitInit() {
        try {
            // Waits with no timeout. On interrupt the cause is logged and false tells the caller
            // to skip the signals object.
            this.initLatch.await();
            return true;
        } catch (InterruptedException e) {
            kg0.h("Interrupted during GADSignals creation.", e);
            return false;
        }
    }

    protected final int currentMode() {
        // Example: with useSignalsCache false, mode is returned as is; with useSignalsCache true
        // and remoteReady false, MODE_A is returned.
        return (!this.useSignalsCache || this.remoteReady) ? this.mode : MODE_A;
    }

    private final void initPrimary(boolean requestFlag) {
        // Reads requestConfig and context, both cleared in run's finally block, so this is only
        // called from inside run.
        this.primarySignals.set(ch.y(this.requestConfig.e, appContextOf(this.context), requestFlag, this.mode));
    }

    @Override
    public final void run() {
        try {
            if (((Boolean) FlagRegistry.instance().get(ms.j3)).booleanValue()) {
                this.remoteReady = prepareRemote();
            }
            boolean configFlag = this.requestConfig.h;
            // True only when flag V0 is unset and the request config's h field is true.
            boolean requestFlag = !((Boolean) FlagRegistry.instance().get(ms.V0)).booleanValue() && configFlag;
            if (currentMode() == MODE_A) {
                initPrimary(requestFlag);
                // This path runs with mode still MODE_B when useSignalsCache is true and
                // remoteReady is false. The primary object serves calls now, and a wg is also
                // built in the background below.
                if (this.mode != MODE_B) {
                    return;
                }
                // The task reads initialConfig and appContext because context and requestConfig
                // may already be cleared when it runs. A NullPointerException is reported to the
                // collector with 2027 and the elapsed milliseconds.
                this.executor.execute(() -> {
                    long startMillis = System.currentTimeMillis();
                    try {
                        wg.i(this.initialConfig.e, appContextOf(this.appContext), requestFlag, this.lazyInit).p();
                    } catch (NullPointerException e) {
                        this.collector.c(2027, System.currentTimeMillis() - startMillis, e);
                    }
                });
                return;
            }
            long startMillis = System.currentTimeMillis();
            try {
                wg fallback = wg.i(this.requestConfig.e, appContextOf(this.context), requestFlag, this.lazyInit);
                this.fallbackSignals.set(fallback);
                // Stays on MODE_B unless useSecondary is set and r() on the new object returns
                // false. In that case mode drops to MODE_A and a primary object is built too,
                // while fallbackSignals keeps its value but is no longer read.
                if (!this.useSecondary || fallback.r()) {
                    return;
                }
                this.mode = MODE_A;
                initPrimary(requestFlag);
            } catch (NullPointerException e) {
                // A NullPointerException while building the MODE_B object also falls back to
                // MODE_A. It is reported with 2031 and the elapsed milliseconds.
                this.mode = MODE_A;
                initPrimary(requestFlag);
                this.collector.c(2031, System.currentTimeMillis() - startMillis, e);
            }
        } finally {
            this.initLatch.countDown();
            this.context = null;
            this.requestConfig = null;
        }

    }
}
