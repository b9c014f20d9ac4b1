// Stand-in for the outside ad network's SDK: a rewarded video ad unit.
package adnetwork;

public class RewardedVideoAd extends FullScreenAd {

    public RewardedVideoAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * A video watched to its end grants its reward right after onCompleted, before onClosed.
     */
    public void show(final Runnable onReward, Runnable onOpened, Runnable onClosed,
                     Runnable onFailedToShow, final Runnable onCompleted) {
        play(onOpened, () -> {
            AdNetwork.run(onCompleted);
            AdNetwork.run(onReward);
        }, onClosed, onFailedToShow);
    }
}
