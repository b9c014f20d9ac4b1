/*
 * Checks that AdWebViewHost.load adds the signals to the URL when the future already holds them,
 * and loads the bare URL when the future never completes.
 */
package app.ads.signals;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.dh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlLoadTaskTest {
    @Test
    public void loadsTheUrlWithTheSignalsOrWithoutThemAfterOneSecond() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WebView webView = new WebView(context);
        // A completed future holding "a=1" is expected to give the query ms=a%3D1, the value
        // URL-encoded so '=' becomes %3D.
        new AdWebViewHost(webView, "https://ads.test/page", CompletableFuture.completedFuture(new dh("a=1"))).load();
        WebView late = new WebView(context);
        new AdWebViewHost(late, "https://ads.test/page", new CompletableFuture<>()).load();
        // Robolectric runs posted main-thread work only when the looper is idled, so the loop
        // idles every 50 ms for up to 200 rounds, about ten seconds, until the late view loads
        // something.
        for (int i = 0; i < 200 && shadowOf(late).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://ads.test/page?ms=a%3D1", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://ads.test/page", shadowOf(late).getLastLoadedUrl());
    }
}
