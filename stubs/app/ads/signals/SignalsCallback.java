// Stand-in for the ad client's callback of the signals program loader: it hands each outcome to
// the provider's collector.
package app.ads.signals;

public final class SignalsCallback {
    private final AdSignalProvider provider;

    SignalsCallback(AdSignalProvider provider) {
        this.provider = provider;
    }

    public void a(int code, long millis) {
        AdSignalProvider.collectorOf(this.provider).c(code, millis, null);
    }
}
