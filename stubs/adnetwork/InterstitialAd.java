// Stand-in for the outside ad network's SDK: an interstitial ad unit.
package adnetwork;

public class InterstitialAd extends FullScreenAd {

    public InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void show(Runnable onOpened, Runnable onClosed, Runnable onFailedToShow, Runnable onCompleted) {
        play(onOpened, onCompleted, onClosed, onFailedToShow);
    }
}
