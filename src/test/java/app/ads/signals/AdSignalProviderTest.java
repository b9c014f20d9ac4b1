/*
 * Tests how AdSignalProvider defers building its delegate, replays the input it gets before then,
 * and which delegate the flags in FlagRegistry pick. holdExecutor occupies yg0.a with a task that
 * waits on a latch, so whatever the provider hands to yg0.a stays pending until the test counts
 * the latch down. createOnOtherThread runs the constructor on a fresh thread and joins it, so the
 * constructor sees a thread other than main. The flags live in one shared registry, so resetFlags
 * clears it after every test and no test inherits another's flags.
 */
package app.ads.signals;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.internal.ads.ms;
import com.google.android.gms.internal.ads.qg0;
import com.google.android.gms.internal.ads.yg0;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import client.FlagRegistry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdSignalProviderTest {
    /**
     * The application context is passed to every provider, and the last test writes its program
     * file under this context's files directory.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetFlags() {
        // Without this, a flag set in one test would still be set in whichever test runs next.
        FlagRegistry.instance().clear();
    }

    /** Holds yg0.a until the returned latch is counted down. */
    private static CountDownLatch holdExecutor() {
        CountDownLatch gate = new CountDownLatch(1);
        // The task blocks until countDown; on interrupt it sets the interrupt status again rather
        // than dropping it.
        yg0.a.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        return gate;
    }

    private static AdSignalProvider createOnOtherThread(Context context, qg0 config) throws Exception {
        AtomicReference<AdSignalProvider> provider = new AtomicReference<>();
        // The AtomicReference carries the provider out of the worker thread, and join makes the
        // read below wait until the constructor has returned.
        Thread thread = new Thread(() -> provider.set(new AdSignalProvider(context, config)));
        thread.start();
        thread.join();
        return provider.get();
    }

    @Test
    public void queuesEventsUntilTheDelegateExistsThenReplaysThemInOrder() {
        CountDownLatch gate = holdExecutor();
        // On the main thread the delegate is made on yg0.a, which the gate holds.
        AdSignalProvider provider = new AdSignalProvider(context, new qg0("app-1", false));
        // All three calls reach the provider while its delegate cannot exist yet; the later
        // events=t1.0,2.0|f3,4,5 shows the touch at x 1, y 2 and the triple 3, 4, 5 queued in call
        // order.
        provider.a(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 2f, 0));
        provider.f(3, 4, 5);
        provider.b(new View(context));
        // With no delegate yet, d is expected to give an empty string.
        assertEquals("", provider.d(context, null, null));
        // Releasing the gate lets the queued delegate build go ahead; e is called right afterwards
        // and is expected to return the delegate's output with the queued events replayed.
        gate.countDown();

        String signals = provider.e(context);
        assertTrue(signals, signals.startsWith("ch:query;id=app-1;"));
        assertTrue(signals, signals.contains(";events=t1.0,2.0|f3,4,5;views=0;"));
        // An event given after the delegate exists is appended after the replayed ones, so h shows
        // f6,7,8 last.
        provider.f(6, 7, 8);
        assertTrue(provider.h(context, "x", null, null).contains("events=t1.0,2.0|f3,4,5|f6,7,8;"));
    }

    @Test
    public void createsTheDelegateInlineOnlyOffTheMainThreadWithoutFlagC3() throws Exception {
        // With yg0.a held, a "ch:click" result from d must come from a delegate built on the
        // constructing thread; once c3 is set, the same construction is expected to leave d empty.
        CountDownLatch gate = holdExecutor();
        try {
            assertTrue(createOnOtherThread(context, new qg0("app-1", false)).d(context, null, null).startsWith("ch:click"));
            FlagRegistry.instance().set(ms.c3, true);
            assertEquals("", createOnOtherThread(context, new qg0("app-1", false)).d(context, null, null));
        } finally {
            // Releasing in finally keeps yg0.a from staying blocked for later tests when an
            // assertion above fails.
            gate.countDown();
        }
    }

    @Test
    public void flagsPickTheDelegateAndAFailedFallbackFallsBackToThePrimary() throws Exception {
        // With f2 set and true as the second qg0 argument, the expected output starts with
        // wg:query and carries flag=true and mode=2; setting V0 as well turns it to flag=false.
        FlagRegistry.instance().set(ms.f2, true);
        assertTrue(new AdSignalProvider(context, new qg0("app-1", true)).e(context).startsWith("wg:query;id=app-1;pkg=com.torvetro.minesweeper;flag=true;mode=2"));
        FlagRegistry.instance().set(ms.V0, true);
        assertTrue(new AdSignalProvider(context, new qg0("app-1", true)).e(context).contains(";flag=false;"));

        // A null first argument to qg0 is expected to make the wg delegate fail, leave the output
        // on ch:, and leave exactly one code, 2031, in the provider's collector.
        AdSignalProvider failed = new AdSignalProvider(context, new qg0(null, false));
        assertTrue(failed.e(context).startsWith("ch:"));
        assertEquals(Collections.singletonList(2031), AdSignalProvider.collectorOf(failed).codes());

        // A lazy fallback is not ready, so with h2 the provider turns to the primary.
        FlagRegistry.instance().set(ms.h2, true);
        FlagRegistry.instance().set(ms.g2, true);
        assertTrue(new AdSignalProvider(context, new qg0("app-1", false)).e(context).startsWith("ch:"));
    }

    @Test
    public void withTheSignalsCacheTheFallbackNeedsAReadyProgram() throws Exception {
        // f2 with c2 set still gives ch: while no file exists under signals.
        FlagRegistry.instance().set(ms.f2, true);
        FlagRegistry.instance().set(ms.c2, true);
        assertTrue(new AdSignalProvider(context, new qg0("app-1", false)).e(context).startsWith("ch:"));

        File program = new File(context.getFilesDir(), "signals/1");
        program.getParentFile().mkdirs();
        // A one-byte file at signals/1 in the files directory, together with j3, is what lets the
        // output switch to wg:.
        Files.write(program.toPath(), new byte[]{1});
        FlagRegistry.instance().set(ms.j3, true);
        assertTrue(new AdSignalProvider(context, new qg0("app-1", false)).e(context).startsWith("wg:"));
    }
}
