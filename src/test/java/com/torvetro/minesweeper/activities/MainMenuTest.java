/*
 * Drives the main menu under Robolectric. It checks each level card's name, board size, mine count
 * and stored record, and the share, more-games and remove-ads buttons. It checks the ad-removal
 * purchase state and the privacy policy screen opened from the overflow menu. Screens are reached
 * by clicking a view and then building whatever activity the app last started, through the
 * StoryGameTest helpers (play, next, click, win), so each helper call depends on the click before
 * it having started that activity. Stored values are set through GamePreferences first, because
 * the cards show what is stored when the menu is built or resumed.
 */
package com.torvetro.minesweeper.activities;

import static com.torvetro.minesweeper.activities.juegoactivity.StoryGameTest.*;
import static com.torvetro.minesweeper.views.tableroview.Tablero.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.minesweeper.tiles.GamePreferences;
import billing.BillingService;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Runs after every test so that a purchase set true by one test does not carry into the next.
     * The purchase is set through a static call, so it outlives each activity.
     */
    @After
    public void unpaid() {
        BillingService.setPurchased("quitar_publicidad", false);
    }

    /**
     * Every card reuses the same child ids, so the card view is looked up first and the child id
     * only inside it.
     */
    private static String cardText(Activity m, int card, int id) {
        return ((TextView) m.findViewById(card).findViewById(id)).getText().toString();
    }

    /**
     * Each call consumes one recorded start, so these calls must come in the same order as the
     * clicks that started the activities.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void levelCardsShowSizesAndRecordsAndAWinUpdatesThem() {
        // Stored before the menu is built, so the middle card shows 77 while the other two show
        // the no-record string.
        GamePreferences.setNormalRecord(menu(), 77);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = c.get();
        int[] cards = {R.id.nivel_principiante, R.id.nivel_intermedio, R.id.nivel_experto};
        int[] names = {R.string.facil, R.string.normal, R.string.dificil};
        // Columns, rows and mines per card, compared as the strings the cards display.
        String[][] sizes = {{"9", "9", "10"}, {"16", "16", "40"}, {"16", "30", "99"}};
        String none = m.getString(R.string.sin_record);
        String[] records = {none, "77", none};
        for (int i = 0; i < 3; i++) {
            assertEquals(m.getString(names[i]), cardText(m, cards[i], R.id.nombre));
            assertEquals(sizes[i][0], cardText(m, cards[i], R.id.columnas));
            assertEquals(sizes[i][1], cardText(m, cards[i], R.id.filas));
            assertEquals(sizes[i][2], cardText(m, cards[i], R.id.minas));
            assertEquals(records[i], cardText(m, cards[i], R.id.record));
        }
        assertEquals(none, cardText(m, R.id.nivel_modo_historia, R.id.record));

        // The story screen goes back to this menu, which shows the story record won meanwhile.
        win(story(m, 20, 900, 2000).get());
        // The menu button on the story win dialog opens the story screen, and backing out of it
        // returns here. Pausing and resuming the first controller makes the story card show the
        // record stored by that win.
        click(R.id.boton_menu);
        next(ModoHistoriaActivity.class).get().onBackPressed();
        c.pause().resume();
        assertEquals(String.valueOf(GamePreferences.getStoryRecord(m)), cardText(m, R.id.nivel_modo_historia, R.id.record));

        // After an easy win, the menu button starts a new MainActivity, whose easy card must show
        // the stored record rather than the no-record text.
        win(play(m, R.id.nivel_principiante, JuegoActivity.class).get());
        click(R.id.boton_menu);
        m = next(MainActivity.class).get();
        String record = cardText(m, R.id.nivel_principiante, R.id.record);
        assertEquals(String.valueOf(GamePreferences.getEasyRecord(m)), record);
        assertNotEquals(none, record);
    }

    @Test
    public void shareMoreGamesAndRemoveAds() {
        MainActivity m = menu();
        m.findViewById(R.id.boton_compartir).performClick();
        // The share button starts a chooser that wraps an ACTION_SEND intent, whose text is the
        // web link string.
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(m.getString(R.string.enlace_web), send.getStringExtra(Intent.EXTRA_TEXT));

        m.findViewById(R.id.boton_mas_juegos).performClick();
        // More games starts an ACTION_VIEW intent whose data is the parsed market link string.
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(m.getString(R.string.enlace_market_mas_juegos)), store.getData());

        // With no purchase recorded, the remove-ads click ends with the not-completed toast. A
        // newly built menu still shows the button, and the game still loads its interstitial.
        m.findViewById(R.id.boton_quitar_publicidad).performClick();
        assertEquals(m.getString(R.string.compra_no_completada), ShadowToast.getTextOfLatestToast());
        m = menu();
        assertEquals(View.VISIBLE, m.findViewById(R.id.boton_quitar_publicidad).getVisibility());
        assertTrue(play(m, R.id.nivel_principiante, JuegoActivity.class).get().isInterstitialLoaded());
    }

    @Test
    public void paidAdRemovalHidesTheButtonAndTheInterstitials() {
        // The purchase is set before the menu is built, so the button is GONE and the game has no
        // interstitial loaded.
        BillingService.setPurchased("quitar_publicidad", true);
        MainActivity m = menu();
        assertEquals(View.GONE, m.findViewById(R.id.boton_quitar_publicidad).getVisibility());
        assertFalse(play(m, R.id.nivel_principiante, JuegoActivity.class).get().isInterstitialLoaded());
    }

    @Test
    public void privacyPolicyFromTheOverflowMenu() {
        MainActivity m = menu();
        // The overflow item is first found on the appcompat action bar toolbar, then clicked
        // through the shadow activity.
        androidx.appcompat.widget.Toolbar bar = m.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(bar.getMenu().findItem(R.id.menu_politica_privacidad));
        assertTrue(shadowOf(m).clickMenuItem(R.id.menu_politica_privacidad));
        PoliticaPrivacidadActivity p = next(PoliticaPrivacidadActivity.class).get();
        TextView t = p.findViewById(R.id.textview_texo);
        // The policy text must begin with its title and keep no literal paragraph tags.
        assertTrue(t.getText().toString().startsWith("Política de privacidad"));
        assertFalse(t.getText().toString().contains("<p>"));
        assertTrue(t.getMovementMethod() instanceof LinkMovementMethod);
        // Exactly one link span is present. Clicking it starts an intent whose data is that span's
        // URL, and the OK button finishes the policy screen.
        URLSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(t);
        assertEquals(Uri.parse(links[0].getURL()), started().getData());
        p.findViewById(R.id.boton_ok).performClick();
        assertTrue(p.isFinishing());
    }
}
