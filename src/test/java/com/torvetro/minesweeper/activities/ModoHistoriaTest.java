/*
 * Tests the story screen: the level, time left and total it shows from stored values, the states
 * of its play button, and the more-time flow tied to a rewarded video. It also covers restarting
 * the story and what the screen shows past the last level. screen() stores a level, time and total
 * through GamePreferences, then opens the story card from a fresh menu, so the screen is created
 * with those values. The AdNetwork switches are set through static calls and are reset after each
 * test, so a no-fill or early-close setting cannot reach other tests.
 */
package com.torvetro.minesweeper.activities;

import static com.torvetro.minesweeper.activities.juegoactivity.StoryGameTest.*;
import static com.torvetro.minesweeper.views.tableroview.Tablero.idle;
import static com.torvetro.minesweeper.views.tableroview.Tablero.menu;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.TextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adnetwork.AdNetwork;
import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
public class ModoHistoriaTest {

    @After
    public void fill() {
        AdNetwork.setNoFill(false);
        AdNetwork.setClosedEarly(false);
    }

    /**
     * Values go in before the card is clicked, because the story screen reads them when it is
     * created.
     */
    private static ActivityController<ModoHistoriaActivity> screen(int level, int time, int total) {
        MainActivity m = menu();
        GamePreferences.setStoryLevel(m, level);
        GamePreferences.setTimeRemaining(m, time);
        GamePreferences.setTimeTotal(m, total);
        return play(m, R.id.nivel_modo_historia, ModoHistoriaActivity.class);
    }

    private static String shown(ActivityController<ModoHistoriaActivity> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    /**
     * Asserts that more time is offered, clicks it, and idles so the explanation dialog exists
     * before its message is compared. The positive button then leads into the video flow.
     */
    private static void askMoreTime(ModoHistoriaActivity h) {
        assertTrue(h.findViewById(R.id.boton_mas_tiempo).isEnabled());
        h.findViewById(R.id.boton_mas_tiempo).performClick();
        idle(10);
        assertEquals(h.getString(R.string.dialogo_mas_tiempo_modo_historia_activity_mensaje), text(android.R.id.message));
        button(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void storyScreenPlaysTheLevelAndGivesMoreTimeForAVideo() {
        // With nothing stored, the screen starts at level 1 of 20, with 3600 seconds left and a
        // total of 0. More time is disabled while time remains.
        ActivityController<ModoHistoriaActivity> c = play(menu(), R.id.nivel_modo_historia, ModoHistoriaActivity.class);
        ModoHistoriaActivity h = c.get();
        assertEquals("1", shown(c, R.id.numero_nivel));
        assertEquals(" / 20", shown(c, R.id.max_num_niveles));
        assertEquals("3600", shown(c, R.id.tiempo_restante));
        assertEquals("0", shown(c, R.id.tiempo_total));
        Button play = h.findViewById(R.id.boton_jugar);
        assertTrue(play.isEnabled());
        assertFalse(h.findViewById(R.id.boton_mas_tiempo).isEnabled());
        play.performClick();
        Board b = board(next(JuegoActivity.class).get());
        // computeLevelDimensions fills d as {width, height, mines} for level 1. The board started
        // from the story screen must match it, and its counter must start at the 3600 seconds
        // left.
        int[] d = new int[3];
        JuegoActivity.computeLevelDimensions(1, d);
        assertEquals(d[0], b.getWidth());
        assertEquals(d[1], b.getHeight());
        assertEquals(d[2], b.getMineCount());
        assertEquals(3600, b.getCounter());

        // Zeroing the stored time and resuming disables play and relabels it. The more-time flow
        // then stores 1800 seconds, and the next resume shows them and enables play again.
        GamePreferences.setTimeRemaining(h, 0);
        c.pause().resume();
        assertFalse(play.isEnabled());
        assertEquals(h.getString(R.string.sin_tiempo), play.getText().toString());
        askMoreTime(h);
        assertEquals("1800", text(R.id.tiempo_extra));
        click(R.id.boton_aceptar);
        assertEquals(1800, GamePreferences.getTimeRemaining(h));
        c.pause().resume();
        assertEquals("1800", shown(c, R.id.tiempo_restante));
        assertTrue(play.isEnabled());
    }

    @Test
    public void aVideoNotLoadedOrClosedEarlyGivesNoTime() {
        // With no fill, the flow ends in the video-not-loaded message.
        AdNetwork.setNoFill(true);
        ModoHistoriaActivity h = screen(4, 0, 500).get();
        askMoreTime(h);
        assertEquals(h.getString(R.string.dialogo_video_no_cargado_mensaje), text(android.R.id.message));

        AdNetwork.setNoFill(false);
        // When the video is closed early, the dialog asks for the full video and the stored time
        // stays 0. Pressing its positive button with the switch cleared then grants the 1800
        // seconds.
        AdNetwork.setClosedEarly(true);
        h = screen(4, 0, 500).get();
        askMoreTime(h);
        assertEquals(h.getString(R.string.dialogo_ver_video_completo_mensaje), text(android.R.id.message));
        assertEquals(0, GamePreferences.getTimeRemaining(h));
        AdNetwork.setClosedEarly(false);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1800", text(R.id.tiempo_extra));
        assertEquals(1800, GamePreferences.getTimeRemaining(h));
    }

    @Test
    public void restartAsksThenStartsOverAtLevelOne() {
        // Level 7 with 100 seconds left. The negative answer leaves both values unchanged, and the
        // positive one resets to level 1, 3600 seconds and a total of 0.
        ActivityController<ModoHistoriaActivity> c = screen(7, 100, 900);
        c.get().findViewById(R.id.boton_empezar_de_nuevo).performClick();
        idle(10);
        button(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("7", shown(c, R.id.numero_nivel));
        assertEquals(100, GamePreferences.getTimeRemaining(c.get()));
        c.get().findViewById(R.id.boton_empezar_de_nuevo).performClick();
        idle(10);
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", shown(c, R.id.numero_nivel));
        assertEquals("3600", shown(c, R.id.tiempo_restante));
        assertEquals("0", shown(c, R.id.tiempo_total));
    }

    @Test
    public void pastLevelTwentyTheStoryIsCompletedAndUpGoesBack() {
        // A stored level of 21, past the last of 20, disables play with the completed text, while
        // the shown level stays at 20. Up (android.R.id.home) finishes the screen.
        ActivityController<ModoHistoriaActivity> c = screen(21, 0, 7000);
        ModoHistoriaActivity h = c.get();
        Button play = h.findViewById(R.id.boton_jugar);
        assertFalse(play.isEnabled());
        assertEquals(h.getString(R.string.juego_completado), play.getText().toString());
        assertEquals("20", shown(c, R.id.numero_nivel));
        shadowOf(h).clickMenuItem(android.R.id.home);
        assertTrue(h.isFinishing());
    }
}
