package app.minesweeper.tiles;

import com.torvetro.minesweeper.R;

import activities.AdHostActivity;
import app.dialogs.RewardDialog;
import app.dialogs.VideoNotLoadedDialog;
import app.dialogs.WatchVideoDialog;
import listeners.RewardListener;
import rewards.Reward;

/**
 * cooling is set when a reward arrives and reset by each showAd. It stops a later load failure
 * from opening the watch dialog again.
 */
public class RewardedVideoFlow {

    private boolean cooling;

    public RewardedVideoFlow() {
        super();
        cooling = false;
    }

    private void scheduleRetry(final AdHostActivity host, final Runnable onFail, Reward reward) {
        cooling = true;
        // Adds 1800 to the stored time and shows the same amount in the dialog.
        GamePreferences.setTimeRemaining(host, GamePreferences.getTimeRemaining(host) + 1800);
        RewardDialog.show(host, 1800, onFail);
    }

    private void retryLoad(AdHostActivity host, Runnable showCallback, Runnable onFail) {
        showAd(host, showCallback, onFail);
    }

    private void showWhenReady(AdHostActivity host, Runnable showCallback, Runnable onFail) {
        // Starts a fresh load before asking. The retry goes back through showAd, which checks
        // whether the video loaded.
        host.loadRewardedVideo(R.string.rewarded_video_id, null, null);
        if (!cooling) {
            WatchVideoDialog.show(host, showCallback, () -> retryLoad(host, showCallback, onFail));
        }
    }

    private void retryAfterFail(AdHostActivity host, Runnable showCallback, Runnable onFail) {
        showAd(host, showCallback, onFail);
    }

    public void showAd(final AdHostActivity host, final Runnable showCallback, final Runnable onFail) {
        cooling = false;
        RewardListener onReward = (Reward reward) -> scheduleRetry(host, onFail, reward);
        Runnable onLoadFail = () -> showWhenReady(host, showCallback, onFail);
        if (host.isRewardedVideoLoaded()) {
            host.showRewardedVideo(onReward, null, onLoadFail, null, null);
        } else {
            // Not loaded yet: the dialog's second action retries the whole flow.
            VideoNotLoadedDialog.show(host, showCallback, () -> retryAfterFail(host, showCallback, onFail));
        }
    }
}
