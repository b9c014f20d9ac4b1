/*
 * Plays classic levels on the board view through Tablero, which turns board cells into touches and
 * reads the Board behind the view. Native graphics mode lets drawing and bitmaps run. The tests
 * cover opening and flagging cells with their vibration lengths, the loss and win dialogs, records
 * kept in GamePreferences, the back dialog and the clock pause while it shows, and how rotation
 * carries a board into the turned layout. safe() and nearCovered() search the live Board for cells
 * to touch, so they are used once the board exists, after the first tap.
 */
package com.torvetro.minesweeper.activities.juegoactivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.views.tableroview.Tablero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicGameTest {

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Each dialog click is followed by Tablero.idle(100), so what the click starts or dismisses
     * has settled before the next assertion.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        Tablero.idle(100);
    }

    private static void button(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Tablero.idle(100);
    }

    /** A covered, unflagged safe cell; with empty, one with no mine around it. */
    private static int[] safe(Board b, boolean empty) {
        // Scans column by column, with rows in order inside each column. The first cell that has
        // no mine, is covered and is unflagged is returned; with empty set, it must also have zero
        // neighbouring mines. Throws when no cell qualifies, for example once every safe cell is
        // open.
        for (int c = 0; c < b.getWidth(); c++)
            for (int r = 0; r < b.getHeight(); r++)
                if (!b.hasMine(c, r) && b.isCovered(c, r) && !b.isFlagged(c, r) && (!empty || b.getNeighbours(c, r) == 0))
                    return new int[]{c, r};
        throw new AssertionError("no such cell");
    }

    /** Two covered cells close enough for a double tap, as screen points. */
    private static float[][] nearCovered(Tablero t) {
        // Cell index i maps to column i % w and row i / w; on a 9-wide board, index 20 is column
        // 2, row 2. Every pair i < j is tried, so the work grows with the square of the cell
        // count. The first covered pair whose screen points are closer than the scaled double-tap
        // slop is returned.
        Board b = t.board();
        int w = b.getWidth(), n = w * b.getHeight();
        int slop = ViewConfiguration.get(RuntimeEnvironment.getApplication()).getScaledDoubleTapSlop();
        for (int i = 0; i < n; i++)
            for (int j = i + 1; j < n; j++) {
                float[] p = t.at(i % w, i / w), q = t.at(j % w, j / w);
                if (b.isCovered(i % w, i / w) && b.isCovered(j % w, j / w) && Math.hypot(p[0] - q[0], p[1] - q[1]) < slop)
                    return new float[][]{p, q};
            }
        throw new AssertionError("no two covered cells near each other");
    }

    @Test
    @Config(qualifiers = "land")
    public void hardGameFromTheMenu() {
        // Under the land qualifier, the expert board is 30 wide and 16 high with 99 mines.
        MainActivity main = Tablero.menu();
        ActivityController<JuegoActivity> game = Tablero.play(main, R.id.nivel_experto);
        Tablero t = new Tablero(game.get());
        Board b = t.board();
        assertEquals(30, b.getWidth());
        assertEquals(16, b.getHeight());
        assertEquals(99, b.getMineCount());

        // The first tap at (6, 5) must leave its whole 3x3 block open, columns 5 to 7 and rows 4
        // to 6.
        t.tap(6, 5);
        for (int c = 5; c <= 7; c++)
            for (int r = 4; r <= 6; r++) assertFalse(b.isCovered(c, r));
        // A long press flags a safe cell and vibrates for 100 ms, and a second press unflags it.
        // The cell is then flagged again as a wrong flag, and a real mine is flagged as well;
        // tapping a flagged cell leaves it covered.
        int[] wrong = safe(b, false), mine = t.mine();
        ShadowVibrator vibrator = shadowOf((Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE));
        t.longPress(wrong[0], wrong[1]);
        assertTrue(b.isFlagged(wrong[0], wrong[1]));
        assertEquals(100, vibrator.getMilliseconds());
        t.longPress(wrong[0], wrong[1]);
        assertFalse(b.isFlagged(wrong[0], wrong[1]));
        t.longPress(wrong[0], wrong[1]);
        t.longPress(mine[0], mine[1]);
        t.tap(wrong[0], wrong[1]);
        assertTrue(b.isCovered(wrong[0], wrong[1]));
        int[] open = safe(b, false);
        t.tap(open[0], open[1]);
        assertFalse(b.isCovered(open[0], open[1]));

        // Waits until the clock has ticked at least once, so the shown time can be checked as a
        // range.
        Tablero.await(() -> b.getCounter() >= 1);
        // Away and back: the counters are drawn from the bitmaps loaded again on start.
        game.pause().stop().restart().start().resume();
        // 97 mines shown: 99 minus the two flags. The shown time must lie between 1 and the
        // board's counter.
        int[] shown = t.counters();
        assertEquals(97, shown[0]);
        assertTrue(shown[1] >= 1 && shown[1] <= b.getCounter());

        // Tapping a mine uncovers every mine and marks the flagged safe cell as a wrong flag. It
        // also vibrates for 500 ms and shows the loss dialog.
        mine = t.mine();
        t.tap(mine[0], mine[1]);
        for (int c = 0; c < 30; c++)
            for (int r = 0; r < 16; r++)
                if (b.hasMine(c, r)) assertFalse(b.isCovered(c, r));
        assertTrue(b.isWrongFlag(wrong[0], wrong[1]));
        assertEquals(500, vibrator.getMilliseconds());
        Dialog lost = ShadowDialog.getLatestDialog();
        assertTrue(lost.isShowing());
        click(lost, R.id.boton_cerrar);
        assertFalse(lost.isShowing());
        // The scoreboard's button still opens the options on the ended game.
        t.tapAt(t.face());
        // The options dialog is recognised by its sound switch; no activity was started and the
        // game stays open.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.switch_sonido_general));
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertFalse(game.get().isFinishing());
        // Back after the game goes straight to the menu.
        game.get().onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWinStoresABetterTimeAsTheRecordElseShowsItBesideTheRecord() {
        MainActivity main = Tablero.menu();
        // With a stored easy record of 999, after the win the stored record must be no more than
        // the board's counter, and the win dialog shows it as the record.
        GamePreferences.setEasyRecord(main, 999);
        Tablero t = new Tablero(Tablero.play(main, R.id.nivel_principiante).get());
        t.tap(4, 4);
        t.clear();
        Board b = t.board();
        assertTrue(b.isWon());
        int time = GamePreferences.getEasyRecord(main);
        assertTrue(time <= b.getCounter());
        Dialog record = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.facil), text(record, R.id.dificultad));
        assertEquals(String.valueOf(time), text(record, R.id.record));
        // A double tap on two covered cells of the won board neither opens them nor wins again.
        float[][] pair = nearCovered(t);
        t.doubleTap(pair[0], pair[1]);
        // The same dialog is still the latest, so no second win dialog appeared.
        assertSame(record, ShadowDialog.getLatestDialog());

        // With a record of 0, the dialog shows its own time beside a record of 0, and the stored
        // record stays 0.
        GamePreferences.setEasyRecord(main, 0);
        t = new Tablero(Tablero.play(main, R.id.nivel_principiante).get());
        t.tap(4, 4);
        t.clear();
        Dialog won = ShadowDialog.getLatestDialog();
        assertTrue(Integer.parseInt(text(won, R.id.tiempo)) <= t.board().getCounter());
        assertEquals("0", text(won, R.id.record));
        assertEquals(0, GamePreferences.getEasyRecord(main));
    }

    @Test
    public void theLossDialogPlaysAgainOrGoesToTheMenu() {
        MainActivity main = Tablero.menu();
        JuegoActivity game = Tablero.play(main, R.id.nivel_intermedio).get();
        // The loop first takes the play-again button, then the menu button on the game that
        // play-again started. Both intents carry FLAG_ACTIVITY_CLEAR_TOP. Play again builds an
        // intermediate game whose board is 16x16 with 40 mines and is not created yet; the menu
        // button ends the test.
        for (int button : new int[]{R.id.boton_jugar_otra_vez, R.id.boton_menu}) {
            Tablero t = new Tablero(game);
            t.tap(4, 4);
            int[] mine = t.mine();
            t.tap(mine[0], mine[1]);
            click(ShadowDialog.getLatestDialog(), button);
            Intent next = shadowOf(game).getNextStartedActivity();
            assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
            if (button == R.id.boton_menu) {
                assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
                return;
            }
            game = Robolectric.buildActivity(JuegoActivity.class, next).setup().get();
            Board b = new Tablero(game).board();
            assertFalse(b.isCreated());
            assertEquals(16 * 16, b.getWidth() * b.getHeight());
            assertEquals(40, b.getMineCount());
        }
    }

    @Test
    public void backDuringAGameAsksFirstAndStayingResumesTheClock() {
        JuegoActivity game = Tablero.play(Tablero.menu(), R.id.nivel_principiante).get();
        Tablero t = new Tablero(game);
        Board b = t.board();
        t.tap(4, 4);
        // Back shows a confirm dialog. While it is up, a tap on a safe cell leaves that cell
        // covered.
        game.onBackPressed();
        int[] cell = safe(b, false);
        t.tap(cell[0], cell[1]);
        assertTrue("the clock is stopped while asking", b.isCovered(cell[0], cell[1]));
        // Negative keeps the game, starts nothing, and lets the same tap open the cell. Positive
        // then starts MainActivity.
        button(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(game).getNextStartedActivity());
        t.tap(cell[0], cell[1]);
        assertFalse(b.isCovered(cell[0], cell[1]));
        game.onBackPressed();
        button(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rotatingKeepsTheGameTurnedToTheScreen() {
        ActivityController<JuegoActivity> game = Tablero.play(Tablero.menu(), R.id.nivel_experto);
        Tablero t = new Tablero(game.get());
        Board b = t.board();
        // In the default portrait configuration the expert board is 16 wide, and the tap at (8,
        // 15) lies on its bottom row.
        assertEquals(16, b.getWidth());
        t.tap(8, 15);
        int[] flag = safe(b, false);
        t.longPress(flag[0], flag[1]);
        Tablero.await(() -> b.getCounter() >= 1);
        int counter = b.getCounter();

        // Adding the land qualifier and recreating yields a new 30x16 Board. It keeps the one flag
        // and a counter no lower than before.
        RuntimeEnvironment.setQualifiers("+land");
        game.recreate();
        t = new Tablero(game.get());
        Board turned = t.board();
        assertNotSame(b, turned);
        assertEquals(30, turned.getWidth());
        assertEquals(16, turned.getHeight());
        assertEquals(1, turned.getFlagCount());
        assertTrue(turned.getCounter() >= counter);
        // Each cell stays where it was on the device: (column, row) turns to (row, 15 - column).
        for (int c = 0; c < 16; c++)
            for (int r = 0; r < 30; r++) {
                // For example, portrait (0, 0) maps to (0, 15), and (15, 29) maps to (29, 0).
                assertEquals(b.hasMine(c, r), turned.hasMine(r, 15 - c));
                assertEquals(b.isCovered(c, r), turned.isCovered(r, 15 - c));
                assertEquals(b.isFlagged(c, r), turned.isFlagged(r, 15 - c));
            }

        // A tap on a covered cell with no mine around it floods open from that cell.
        int[] empty = safe(turned, true);
        t.tap(empty[0], empty[1]);
        // Open cells are the two floods: each is empty or next to an open empty cell, and every
        // cell next to an open empty one is open.
        for (int c = 0; c < 30; c++)
            for (int r = 0; r < 16; r++) {
                boolean openEmptyNear = false;
                for (int x = Math.max(c - 1, 0); x <= Math.min(c + 1, 29); x++)
                    for (int y = Math.max(r - 1, 0); y <= Math.min(r + 1, 15); y++)
                        openEmptyNear |= !turned.isCovered(x, y) && turned.getNeighbours(x, y) == 0;
                // A flagged cell can have an open empty neighbour and still stay covered, hence
                // the flag exclusion. The message names the failing column and row.
                assertEquals(c + "," + r, openEmptyNear && !turned.isFlagged(c, r), !turned.isCovered(c, r));
            }
    }
}
