package common;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.PoliticaPrivacidadActivity;

import activities.AdHostActivity;

import billing.BillingService;

import links.LinkDialog;

/**
 * Base of the menu screens: share, more games, ad removal and the privacy policy in the action
 * bar's overflow menu.
 */
public class BaseActivity extends AdHostActivity
{

    //***************
    //Métodos públicos
    //***************

    /**
     * Sends the store link as plain text through the system's share chooser.
     */
    public void launchShare()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.enlace_web));
        startActivity(Intent.createChooser(intent, getString(R.string.compartir_titulo)));
    }

    /**
     * Opens the maker's page in the store app, or in the browser when no store app is installed.
     */
    public void launchMoreGames()
    {
        LinkDialog.openLink(this, R.string.enlace_market_mas_juegos, R.string.enlace_web_mas_juegos);
    }

    /**
     * Asks the billing service for the ad removal. Until it is paid, ads and the button stay and
     * the player is told the purchase was not completed.
     */
    public void purchaseAdRemoval()
    {
        if( !BillingService.purchase(getString(R.string.id_producto_quitar_publicidad)) )
            Toast.makeText(this, R.string.compra_no_completada, Toast.LENGTH_SHORT).show();
    }

    public boolean isShowingAds()
    {
        return !BillingService.isPurchased(getString(R.string.id_producto_quitar_publicidad));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_base, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if( item.getItemId() == R.id.menu_politica_privacidad )
        {
            startActivity(new Intent(this, PoliticaPrivacidadActivity.class));
            return true;
        }
        // Anything else, such as the Up arrow, goes on to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
