package ads;

import com.torvetro.minesweeper.R;

import activities.AdHostActivity;

import adnetwork.InterstitialAd;

import billing.BillingService;

/**
 * A screen that can also show interstitials between games, unless the ad removal was bought.
 */
public class AdActivity extends AdHostActivity
{

    /**
     * Created by the first load, so a show before any load finds nothing loaded.
     */
    private InterstitialAd interstitial;


    //***************
    //Métodos públicos
    //***************

    public boolean interstitialsEnabled()
    {
        return !BillingService.isPurchased(getString(R.string.id_producto_quitar_publicidad));
    }

    /**
     * Asks the ad network for an interstitial of the ad unit named by adUnitRes. Either callback
     * may be null; the one that applies runs later on the main thread.
     */
    public void loadInterstitial(int adUnitRes, Runnable onLoaded, Runnable onFailed)
    {
        if( interstitial == null )
            interstitial = new InterstitialAd(getString(adUnitRes));
        interstitial.load(onLoaded, onFailed);
    }

    public boolean isInterstitialLoaded()
    {
        return interstitial != null && interstitial.isLoaded();
    }

    /**
     * Plays the loaded interstitial: onOpened, then onCompleted if it is watched to its end, then
     * onClosed. With nothing loaded only onFailedToShow runs. Any callback may be null.
     */
    public void showInterstitial(Runnable onOpened, Runnable onClosed, Runnable onFailedToShow,
                                 Runnable onCompleted)
    {
        if( interstitial == null )
        {
            if( onFailedToShow != null )
                onFailedToShow.run();
            return;
        }
        interstitial.show(onOpened, onClosed, onFailedToShow, onCompleted);
    }
}
