// Stand-in for the outside ad network's SDK: the load and show steps its full-screen ads share.
package adnetwork;

/**
 * One ad unit. A load answers through the main Looper; a loaded ad can be shown once, and then
 * it must be loaded again.
 */
public abstract class FullScreenAd {

    private final String adUnitId;
    private boolean loaded;

    FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.loaded = false;
    }

    /**
     * An empty ad unit id is an invalid request and fails like a load with no ad.
     */
    public void load(final Runnable onLoaded, final Runnable onFailed) {
        AdNetwork.post(() -> {
            if (AdNetwork.isNoFill() || adUnitId.isEmpty()) {
                loaded = false;
                AdNetwork.run(onFailed);
            } else {
                loaded = true;
                AdNetwork.run(onLoaded);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Takes the loaded ad and plays it through the main Looper: opened, then (when watched to its
     * end) completed and whatever the kind of ad adds there, then closed. With no ad loaded only
     * onFailedToShow runs.
     */
    void play(final Runnable onOpened, final Runnable onCompleted, final Runnable onClosed,
              final Runnable onFailedToShow) {
        if (!loaded) {
            AdNetwork.post(() -> AdNetwork.run(onFailedToShow));
            return;
        }
        loaded = false;
        AdNetwork.post(() -> {
            AdNetwork.run(onOpened);
            if (!AdNetwork.isClosedEarly()) {
                AdNetwork.run(onCompleted);
            }
            AdNetwork.run(onClosed);
        });
    }
}
