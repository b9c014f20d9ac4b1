/*
 * Tests story levels on the game screen, and holds the static helpers that MainMenuTest and
 * ModoHistoriaTest import. Each helper works on the last intent the application started. A click
 * starts an activity, and next() pops that intent, checks its target class and builds the activity
 * from it, so clicks and next() calls must follow the order of the app's starts. The dialog
 * helpers act on whichever dialog ShadowDialog saw last. get() reads private fields by reflection
 * to reach the sound pool and the board view's tile bitmap. The tests cover winning, losing,
 * running out of time and buying more with a video, going back, the one-time intro, interstitial
 * loading, and which sounds and vibrations the settings allow.
 */
package com.torvetro.minesweeper.activities.juegoactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.torvetro.minesweeper.views.tableroview.Tablero.await;
import static com.torvetro.minesweeper.views.tableroview.Tablero.idle;
import static com.torvetro.minesweeper.views.tableroview.Tablero.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.activities.ModoHistoriaActivity;
import com.torvetro.minesweeper.views.tableroview.Tablero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.SoundManager;
import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
public class StoryGameTest {

    // ---- helpers shared by the screen tests ----

    /** Builds the activity the app started last, with the intent it sent. */
    public static <T extends Activity> ActivityController<T> next(Class<T> c) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        ActivityController<T> ac = Robolectric.buildActivity(c, i).setup();
        // Tablero.idle(10) after setup gives work posted during creation a chance to run before
        // the caller checks the screen.
        idle(10);
        return ac;
    }

    /** Opens a card's play button and builds the screen it starts. */
    public static <T extends Activity> ActivityController<T> play(Activity a, int card, Class<T> c) {
        a.findViewById(card).findViewById(R.id.boton_jugar).performClick();
        return next(c);
    }

    /** Story level through the menu and the story screen, from the stored level, time and total. */
    public static ActivityController<JuegoActivity> story(MainActivity m, int level, int time, int total) {
        // Stored before the story card is opened, because the story screen shows these values and
        // passes them on when it starts the game.
        GamePreferences.setStoryLevel(m, level);
        GamePreferences.setTimeRemaining(m, time);
        GamePreferences.setTimeTotal(m, total);
        ModoHistoriaActivity h = play(m, R.id.nivel_modo_historia, ModoHistoriaActivity.class).get();
        h.findViewById(R.id.boton_jugar).performClick();
        return next(JuegoActivity.class);
    }

    /**
     * getDeclaredField looks only at the object's own class, so inherited fields are not found.
     * Any reflection failure becomes an AssertionError that fails the test.
     */
    public static Object get(Object o, String f) {
        try {
            Field x = o.getClass().getDeclaredField(f);
            x.setAccessible(true);
            return x.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Board board(JuegoActivity a) {
        return new Tablero(a).board();
    }

    /** A tap, or a long press when hold is given, on a cell of the TableroView. */
    public static void touch(JuegoActivity a, int c, int r, long hold) {
        if (hold > 0) new Tablero(a).longPress(c, r);
        else new Tablero(a).tap(c, r);
    }

    /** Taps every safe covered cell, after a first tap if the board has no mines yet. */
    public static void win(JuegoActivity a) {
        // On a board that is not created yet, the tap at (0, 0) comes first so that clear() has a
        // laid-out board to open. The assertion checks that the level really ended won.
        Tablero t = new Tablero(a);
        if (!t.board().isCreated()) t.tap(0, 0);
        t.clear();
        assertTrue(t.board().isWon());
    }

    /** Cell {column, row} of a covered cell with (or without) a mine. */
    static int[] find(Board b, boolean mine) {
        // Column-by-column scan that throws a bare AssertionError when no covered cell matches.
        for (int c = 0; c < b.getWidth(); c++)
            for (int r = 0; r < b.getHeight(); r++)
                if (b.isCovered(c, r) && b.hasMine(c, r) == mine) return new int[]{c, r};
        throw new AssertionError();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static String text(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }

    /**
     * click and button both idle afterwards, so the next dialog or started activity is in place
     * for the following helper.
     */
    public static void click(int id) {
        dialog().findViewById(id).performClick();
        idle(10);
    }

    public static void button(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        idle(10);
    }

    /**
     * Reaches the private soundPool field of SoundManager's player to get its Robolectric shadow.
     * The shadow records played resources until clearPlayed().
     */
    public static ShadowSoundPool sounds() {
        return shadowOf((SoundPool) get(SoundManager.instance.getPlayer(), "soundPool"));
    }

    // ---- story game ----

    @Test
    public void winningALevelStoresProgressAndOffersTheNext() {
        MainActivity m = menu();
        JuegoActivity a = story(m, 3, 500, 100).get();
        Board b = board(a);
        int[] d = new int[3];
        JuegoActivity.computeLevelDimensions(3, d);
        assertEquals(d[2], b.getMineCount());
        // At level 3, the board's counter starts at the 500 stored seconds.
        assertEquals(500, b.getCounter());
        // Clearing the played sounds first means the win-sound check only sees what happens from
        // here on.
        sounds().clearPlayed();
        win(a);
        assertTrue(sounds().wasResourcePlayed(R.raw.ganar));
        // A win raises the stored level to 4, stores the counter plus 60, and adds the played
        // ticks to the total. For example, a counter of 480 after 20 ticks stores 540 and a total
        // of 120.
        assertEquals(4, GamePreferences.getStoryLevel(a));
        assertEquals(b.getCounter() + 60, GamePreferences.getTimeRemaining(a));
        assertEquals(100 + b.getTicks(), GamePreferences.getTimeTotal(a));
        assertEquals("3", text(R.id.dialogo_ganar_modo_historia_nivel));
        assertEquals("60", text(R.id.tiempo_ganado));
        assertEquals(String.valueOf(b.getCounter() + 60), text(R.id.tiempo_restante));
        // The next-level button starts level 4 with that level's mine count and the carried-over
        // time.
        click(R.id.boton_siguiente);
        JuegoActivity n = next(JuegoActivity.class).get();
        JuegoActivity.computeLevelDimensions(4, d);
        assertEquals(d[2], board(n).getMineCount());
        assertEquals(b.getCounter() + 60, board(n).getCounter());
    }

    @Test
    public void theLastLevelEndsTheStoryAndKeepsTheBestTotal() {
        MainActivity m = menu();
        JuegoActivity a = story(m, 20, 900, 2000).get();
        // Winning level 20 from a total of 2000 stores 2000 plus the ticks as the story record.
        // The dialog shows the best time and has no total view.
        win(a);
        int total = 2000 + board(a).getTicks();
        assertEquals(total, GamePreferences.getStoryRecord(a));
        assertEquals(String.valueOf(total), text(R.id.mejor_tiempo));
        assertNull(dialog().findViewById(R.id.tiempo_total));
        // The menu button opens the story screen, with the stored level now at 21.
        click(R.id.boton_menu);
        assertEquals(21, GamePreferences.getStoryLevel(next(ModoHistoriaActivity.class).get()));

        // Starting from total + 5 makes this run's total worse, so the record stays. The dialog
        // shows both the new total and the kept best.
        a = story(m, 20, 900, total + 5).get();
        win(a);
        assertEquals(total, GamePreferences.getStoryRecord(a));
        assertEquals(String.valueOf(total + 5 + board(a).getTicks()), text(R.id.tiempo_total));
        assertEquals(String.valueOf(total), text(R.id.mejor_tiempo));
    }

    @Test
    public void aMineLosesTheLevelAndRetryStartsItAgain() {
        MainActivity m = menu();
        JuegoActivity a = story(m, 2, 300, 40).get();
        Board b = board(a);
        // The first tap creates the board, and the second lands on a mine.
        touch(a, 0, 0, 0);
        int[] c = find(b, true);
        touch(a, c[0], c[1], 0);
        // A loss stores the counter as the time left and adds the ticks to the total, but keeps
        // level 2. Retry starts the same level with the same mine count and counter.
        assertEquals(b.getCounter(), GamePreferences.getTimeRemaining(a));
        assertEquals(40 + b.getTicks(), GamePreferences.getTimeTotal(a));
        assertEquals(String.valueOf(b.getCounter()), text(R.id.tiempo_restante));
        assertEquals(String.valueOf(40 + b.getTicks()), text(R.id.tiempo_total));
        assertEquals(2, GamePreferences.getStoryLevel(a));
        click(R.id.boton_reintentar);
        Board again = board(next(JuegoActivity.class).get());
        assertEquals(b.getMineCount(), again.getMineCount());
        assertEquals(b.getCounter(), again.getCounter());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void runningOutOfTimeOffersAVideoThatLetsTheSameBoardGoOn() throws Exception {
        MainActivity m = menu();
        // With one second left, the clock started by the first tap runs out. That ends the level
        // with the out-of-time sound and a dialog offering more time.
        JuegoActivity a = story(m, 1, 1, 70).get();
        Board b = board(a);
        touch(a, 0, 0, 0);
        sounds().clearPlayed();
        await(() -> dialog() != null && dialog().findViewById(R.id.boton_mas_tiempo) != null);
        assertEquals(0, b.getCounter());
        assertTrue(sounds().wasResourcePlayed(R.raw.fin_tiempo));
        assertEquals(0, GamePreferences.getTimeRemaining(a));
        // The total grows by that single second: 70 + 1 = 71.
        assertEquals(71, GamePreferences.getTimeTotal(a));
        // The video grants 1800 seconds, stored right away.
        click(R.id.boton_mas_tiempo);
        assertEquals("1800", text(R.id.tiempo_extra));
        assertEquals(1800, GamePreferences.getTimeRemaining(a));
        // The view's blankTile is captured before accepting, so after the counter grows it can be
        // compared by identity.
        Object tiles = get(get(a.findViewById(R.id.activity_juego_tablero_view), "layout"), "blankTile");
        click(R.id.boton_aceptar);
        assertFalse(b.isFinished());
        assertEquals(1800, b.getCounter());
        // The clock gets a fourth digit place; the layout pass keeps the tile bitmaps.
        assertTrue(new Tablero(a).counters()[1] > 999);
        assertSame(tiles, get(get(a.findViewById(R.id.activity_juego_tablero_view), "layout"), "blankTile"));
        win(a);
        // Every second of the level counts once in the total.
        assertEquals(71 + 1800 - b.getCounter(), GamePreferences.getTimeTotal(a));
        assertEquals(b.getCounter() + 60, GamePreferences.getTimeRemaining(a));
    }

    @Test
    public void backDuringALevelStoresTheTimeAndReturnsToTheStoryScreen() {
        MainActivity m = menu();
        JuegoActivity a = story(m, 5, 400, 30).get();
        touch(a, 0, 0, 0);
        // Back and then the positive answer leave the level. The story screen shows the counter at
        // that moment as the time left, and 30 plus the ticks as the total.
        a.onBackPressed();
        button(AlertDialog.BUTTON_POSITIVE);
        int left = board(a).getCounter();
        ModoHistoriaActivity h = next(ModoHistoriaActivity.class).get();
        assertEquals(String.valueOf(left), ((TextView) h.findViewById(R.id.tiempo_restante)).getText().toString());
        assertEquals(String.valueOf(30 + board(a).getTicks()), ((TextView) h.findViewById(R.id.tiempo_total)).getText().toString());
    }

    // ---- intro, interstitial, sounds ----

    @Test
    public void theFirstGameShowsHowToPlayOnce() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        GamePreferences.setShowNoGuess(m, false);
        ActivityController<JuegoActivity> c = play(m, R.id.nivel_principiante, JuegoActivity.class);
        JuegoActivity a = c.get();
        Dialog intro = dialog();
        // The intro dialog must be showing once the first game is built, with its message ending
        // on the clock sentence.
        assertTrue(intro.isShowing());
        assertEquals(a.getString(R.string.dialogo_introduccion_mensaje), text(android.R.id.message));
        assertTrue(text(android.R.id.message).endsWith("El reloj empieza con el primer toque en el tablero."));
        button(AlertDialog.BUTTON_POSITIVE);
        assertFalse(intro.isShowing());
        // Waits over a second after dismissing the intro: the counter is still 0, so the clock
        // only starts with the first touch on the board.
        Thread.sleep(1100);
        idle(10);
        assertEquals(0, board(a).getCounter());
        touch(a, 0, 0, 0);
        await(() -> board(a).getCounter() > 0);
        // After pausing and opening a second game, the intro is still the latest dialog, so it was
        // not shown again.
        c.pause();
        play(m, R.id.nivel_principiante, JuegoActivity.class);
        assertSame(intro, dialog());
    }

    @Test
    public void leavingAfterAWinShowsTheLoadedInterstitialOnce() {
        ModoHistoriaActivity h = play(menu(), R.id.nivel_modo_historia, ModoHistoriaActivity.class).get();
        // The story screen and the game each have a rewarded video loaded, and the game also has
        // an interstitial. The interstitial survives a pause and resume, but pausing after a win
        // leaves it no longer loaded.
        assertTrue(h.isRewardedVideoLoaded());
        h.findViewById(R.id.boton_jugar).performClick();
        ActivityController<JuegoActivity> c = next(JuegoActivity.class);
        JuegoActivity a = c.get();
        assertTrue(a.isRewardedVideoLoaded());
        assertTrue(a.isInterstitialLoaded());
        c.pause().resume();
        assertTrue(a.isInterstitialLoaded());
        win(a);
        c.pause();
        idle(10);
        assertFalse(a.isInterstitialLoaded());
    }

    @Test
    public void soundsAndVibrationsFollowTheSettings() {
        Vibrator v = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        MainActivity m = menu();
        // With the tile, long-press and mine sounds and both vibrations off, a flag, an unflag and
        // an explosion play none of the four sounds and vibrate for 0 ms.
        GamePreferences.setTileSound(m, false);
        GamePreferences.setLongPressSound(m, false);
        GamePreferences.setMineSound(m, false);
        GamePreferences.setLongPressVibrate(m, false);
        GamePreferences.setMineVibrate(m, false);
        int[] off = {R.raw.click, R.raw.toque_correcto, R.raw.toque_incorrecto, R.raw.explosion};
        JuegoActivity a = play(m, R.id.nivel_principiante, JuegoActivity.class).get();
        sounds().clearPlayed();
        flagAndExplode(a);
        for (int s : off) assertFalse(sounds().wasResourcePlayed(s));
        assertEquals(0, shadowOf(v).getMilliseconds());

        GamePreferences.setTileSound(m, true);
        GamePreferences.setLongPressSound(m, true);
        GamePreferences.setMineSound(m, true);
        GamePreferences.setLongPressVibrate(m, true);
        GamePreferences.setMineVibrate(m, true);
        // With them on, a tap plays the click and flagging a mine plays the correct-touch sound
        // and vibrates for 100 ms. Unflagging plays the incorrect-touch sound, and the explosion
        // vibrates for 500 ms.
        a = play(m, R.id.nivel_principiante, JuegoActivity.class).get();
        sounds().clearPlayed();
        touch(a, 0, 0, 0);
        assertTrue(sounds().wasResourcePlayed(R.raw.click));
        int[] c = find(board(a), true);
        touch(a, c[0], c[1], 1000);
        assertTrue(sounds().wasResourcePlayed(R.raw.toque_correcto));
        assertEquals(100, shadowOf(v).getMilliseconds());
        touch(a, c[0], c[1], 1000);
        assertTrue(sounds().wasResourcePlayed(R.raw.toque_incorrecto));
        touch(a, c[0], c[1], 0);
        assertTrue(sounds().wasResourcePlayed(R.raw.explosion));
        assertEquals(500, shadowOf(v).getMilliseconds());

        // With the general sound switch off, all four sounds stay silent even though each sound
        // setting is on.
        GamePreferences.setSoundEnabled(m, false);
        sounds().clearPlayed();
        flagAndExplode(play(m, R.id.nivel_principiante, JuegoActivity.class).get());
        for (int s : off) assertFalse(sounds().wasResourcePlayed(s));
    }

    /**
     * Taps to create the board, flags a mine, unflags it, then taps it so that the game ends.
     */
    private static void flagAndExplode(JuegoActivity a) {
        touch(a, 0, 0, 0);
        int[] c = find(board(a), true);
        touch(a, c[0], c[1], 1000);
        touch(a, c[0], c[1], 1000);
        touch(a, c[0], c[1], 0);
        assertTrue(board(a).isFinished());
    }
}
