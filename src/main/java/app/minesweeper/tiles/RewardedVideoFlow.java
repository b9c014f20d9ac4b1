/*
 * Runs one rewarded-video attempt. showAd shows the host's loaded video, or a not-loaded dialog
 * when none is loaded. A reward adds 1800 to the stored time remaining and shows a reward dialog,
 * and each close of the video starts loading the next one. Every retry action offered by the
 * dialogs calls showAd again, starting the flow afresh.
 */
package app.minesweeper.tiles;

import com.torvetro.minesweeper.R;

import activities.AdHostActivity;
import app.dialogs.RewardDialog;
import app.dialogs.VideoNotLoadedDialog;
import app.dialogs.WatchVideoDialog;
import listeners.RewardListener;
import rewards.Reward;

/**
 * rewarded is set when a reward arrives and reset by each showAd. It stops the video's close from
 * opening the watch dialog after a reward.
 */
public class RewardedVideoFlow {

    private boolean rewarded;

    public RewardedVideoFlow() {
        super();
        rewarded = false;
    }

    private void grantReward(final AdHostActivity host, final Runnable afterReward, Reward reward) {
        rewarded = true;
        // Reads the stored value, adds 1800 and writes it back; the dialog shows the same amount.
        GamePreferences.setTimeRemaining(host, GamePreferences.getTimeRemaining(host) + 1800);
        RewardDialog.show(host, 1800, afterReward);
    }

    private void retryLoad(AdHostActivity host, Runnable onMenu, Runnable afterReward) {
        showAd(host, onMenu, afterReward);
    }

    private void onVideoClosed(AdHostActivity host, Runnable onMenu, Runnable afterReward) {
        // A new load starts on every close, rewarded or not, so a later showAd can find a video
        // ready.
        host.loadRewardedVideo(R.string.rewarded_video_id, null, null);
        if (!rewarded) {
            WatchVideoDialog.show(host, onMenu, () -> retryLoad(host, onMenu, afterReward));
        }
    }

    private void retryAfterFail(AdHostActivity host, Runnable onMenu, Runnable afterReward) {
        showAd(host, onMenu, afterReward);
    }

    public void showAd(final AdHostActivity host, final Runnable onMenu, final Runnable afterReward) {
        rewarded = false;
        // A fresh pair of callbacks is built on each call, capturing this call's host and
        // runnables.
        RewardListener onReward = (Reward reward) -> grantReward(host, afterReward, reward);
        Runnable onClosed = () -> onVideoClosed(host, onMenu, afterReward);
        if (host.isRewardedVideoLoaded()) {
            host.showRewardedVideo(onReward, null, onClosed, null, null);
        } else {
            VideoNotLoadedDialog.show(host, onMenu, () -> retryAfterFail(host, onMenu, afterReward));
        }
    }
}
