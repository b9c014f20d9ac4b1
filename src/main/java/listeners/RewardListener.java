package listeners;

import rewards.Reward;

/**
 * Called when a rewarded video has been watched to its end, before the video reports closed.
 */
public interface RewardListener {
    void onReward(Reward reward);
}
