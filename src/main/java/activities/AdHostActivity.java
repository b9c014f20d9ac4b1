package activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import adnetwork.RewardedVideoAd;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.SoundManager;

import listeners.RewardListener;
import rewards.Reward;

/**
 * Base of every screen that can play a rewarded video. It also sets up the sounds before any
 * screen plays one.
 */
public class AdHostActivity extends AppCompatActivity
{

    /**
     * Created by the first load, so a show before any load finds nothing loaded.
     */
    private RewardedVideoAd rewardedVideo;


    //***************
    //Métodos públicos
    //***************

    /**
     * Asks the ad network for a video of the ad unit named by adUnitRes. Either callback may be
     * null; the one that applies runs later on the main thread.
     */
    public void loadRewardedVideo(int adUnitRes, Runnable onLoaded, Runnable onFailed)
    {
        if( rewardedVideo == null )
            rewardedVideo = new RewardedVideoAd(getString(adUnitRes));
        rewardedVideo.load(onLoaded, onFailed);
    }

    public boolean isRewardedVideoLoaded()
    {
        return rewardedVideo != null && rewardedVideo.isLoaded();
    }

    /**
     * Plays the loaded video. A video watched to its end runs onCompleted and then onReward; onClosed
     * runs last whether or not the reward came. With nothing loaded only onFailedToShow runs. Any
     * callback may be null.
     */
    public void showRewardedVideo(RewardListener onReward, Runnable onOpened, Runnable onClosed,
                                  Runnable onFailedToShow, Runnable onCompleted)
    {
        if( rewardedVideo == null )
        {
            if( onFailedToShow != null )
                onFailedToShow.run();
            return;
        }
        rewardedVideo.show(
            () -> grantReward(onReward),
            onOpened,
            onClosed,
            onFailedToShow,
            onCompleted);
    }


    //***************
    //Métodos privados
    //***************

    private static void grantReward(RewardListener onReward)
    {
        if( onReward != null )
            onReward.onReward(new Reward());
    }


    //*******************
    //Métodos de ciclos
    //*******************

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The general sound switch is read on every screen start, so the sounds always follow it.
        SoundManager.getInstance(this).getPlayer().setMuted(!GamePreferences.getSoundEnabled(this));
    }
}
