// Stand-in for the ad client's web-view host: loads its ad URL into its WebView through
// UrlLoadTask, with the signals when they come in time.
package app.ads.signals;

import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.dh;

import java.util.concurrent.Future;

public final class AdWebViewHost {
    private final WebView webView;
    private final String baseUrl;
    private final Future signalsFuture;
    private dh signals;

    public AdWebViewHost(WebView webView, String baseUrl, Future signalsFuture) {
        this.webView = webView;
        this.baseUrl = baseUrl;
        this.signalsFuture = signalsFuture;
    }

    static void setSignals(AdWebViewHost host, dh signals) {
        host.signals = signals;
    }

    static Future signalsFuture(AdWebViewHost host) {
        return host.signalsFuture;
    }

    static WebView webView(AdWebViewHost host) {
        return host.webView;
    }

    /**
     * Starts UrlLoadTask, which waits for the signals, builds the URL and loads it.
     */
    public void load() {
        new UrlLoadTask(this).execute();
    }

    /**
     * The base URL, with the signals' query as parameter "ms" when signals were set.
     */
    String buildUrl() {
        if (this.signals == null) {
            return this.baseUrl;
        }
        return Uri.parse(this.baseUrl).buildUpon().appendQueryParameter("ms", this.signals.query()).build().toString();
    }
}
