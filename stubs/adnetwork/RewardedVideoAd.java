// Stand-in for the outside ad network's SDK: a rewarded video ad unit.
package adnetwork;

public class RewardedVideoAd extends FullScreenAd {

    /**
     * The reward the stand-in's ad unit hands out for a video watched to its end.
     */
    private static final String REWARD_TYPE = "reward";
    private static final int REWARD_AMOUNT = 1;

    public interface RewardCallback {
        void onReward(String type, int amount);
    }

    public RewardedVideoAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * A video watched to its end grants its reward right after onCompleted, before onClosed.
     */
    public void show(final RewardCallback onReward, Runnable onOpened, Runnable onClosed,
                     Runnable onFailedToShow, final Runnable onCompleted) {
        play(onOpened, () -> {
            AdNetwork.run(onCompleted);
            if (onReward != null) {
                onReward.onReward(REWARD_TYPE, REWARD_AMOUNT);
            }
        }, onClosed, onFailedToShow);
    }
}
