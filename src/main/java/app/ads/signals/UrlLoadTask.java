/*
 * Background task that waits for the host's signals, asks the host to build a URL, then loads that
 * URL into the host's web view on the UI thread.
 */
package app.ads.signals;

import android.os.AsyncTask;

import com.google.android.gms.internal.ads.dh;
import com.google.android.gms.internal.ads.kg0;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class UrlLoadTask extends AsyncTask {
    final AdWebViewHost host;

    @Override
    protected final Object doInBackground(Object[] objArr) {
        try {
            // Waits at most 1000 ms. On timeout, interrupt or failure the exception is logged and
            // buildUrl still runs with whatever the host already holds.
            AdWebViewHost.setSignals(this.host, (dh) AdWebViewHost.signalsFuture(this.host).get(1000, TimeUnit.MILLISECONDS));
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            kg0.h("", e);
        }
        return this.host.buildUrl();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String url = (String) obj;
        // Skips loading when the web view is gone or buildUrl returned null.
        if (AdWebViewHost.webView(this.host) != null && url != null) {
            AdWebViewHost.webView(this.host).loadUrl(url);
        }
    }

    UrlLoadTask(AdWebViewHost host) {
        super();
        this.host = host;
    }
}
