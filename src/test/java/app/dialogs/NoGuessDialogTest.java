/*
 * Tests the no-guess question asked on the first tap and the two ways mines then get placed. On a
 * 16 x 16 intermediate board, choosing no-guess must give a layout that ConstraintSolver opens
 * with no cells left over. On the densest custom board the search is slow enough that a progress
 * dialog appears, and giving up still places every mine outside the first tap's area.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;
import com.torvetro.minesweeper.views.tableroview.Tablero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.minesweeper.tiles.ConstraintSolver;
import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;
import minesweeper.board.Cell;

@RunWith(RobolectricTestRunner.class)
public class NoGuessDialogTest {

    private static String shown(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The mines sit outside the first tap's area, which is open. */
    private static void assertStartedAt(Board b, int column, int row, int mines) {
        // Mines may be placed after the tap call has returned, so the check waits until the tapped
        // cell opens.
        Tablero.await(() -> !b.isCovered(column, row));
        int count = 0;
        // Each cell within one step of the tap must be open, and only mines outside that 3 x 3
        // area are counted.
        for (int c = 0; c < b.getWidth(); c++)
            for (int r = 0; r < b.getHeight(); r++)
                if (Math.abs(c - column) <= 1 && Math.abs(r - row) <= 1) assertFalse(b.isCovered(c, r));
                else if (b.hasMine(c, r)) count++;
        assertEquals(mines, count);
    }

    @Test
    public void theFirstTapAsksAboutNoGuessThenPlacesMinesThatNeedNoGuess() {
        MainActivity main = Tablero.menu();
        // Turning the question on makes the first tap ask it before any mine is placed.
        GamePreferences.setShowNoGuess(main, true);
        Tablero t = new Tablero(Tablero.play(main, R.id.nivel_intermedio).get());
        Board b = t.board();
        t.tap(8, 8);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(b.isCreated());
        assertEquals(main.getString(R.string.valor_normal_dialogo_no_adivinar), shown(d, R.id.valor_actual));
        // The change button switches the mode; both labels and the stored setting follow at once.
        d.findViewById(R.id.boton_cambiar).performClick();
        assertEquals(main.getString(R.string.valor_no_adivinar_dialogo_no_adivinar), shown(d, R.id.valor_actual));
        assertEquals(main.getString(R.string.cambiar_a_normal), shown(d, R.id.boton_cambiar));
        assertTrue(GamePreferences.getNoGuess(main));
        // Ticking the box before OK turns the question off for later games, as getShowNoGuess
        // shows.
        d.findViewById(R.id.checkBox).performClick();
        d.findViewById(R.id.boton_ok).performClick();
        assertFalse(d.isShowing());
        assertFalse(GamePreferences.getShowNoGuess(main));
        // Intermediate is 16 x 16 with 40 mines, all outside the open 3 x 3.
        assertStartedAt(b, 8, 8, 40);
        // Only the mine layout is copied into fresh cells, which is all solve is given here; an
        // empty result means no mine blocks deduction.
        Cell[][] cells = new Cell[16][16];
        for (int c = 0; c < 16; c++)
            for (int r = 0; r < 16; r++) {
                cells[c][r] = new Cell();
                cells[c][r].hasMine = b.hasMine(c, r);
            }
        assertTrue("the board opens by deduction alone", new ConstraintSolver(b).solve(8, 8, cells).isEmpty());

        // The densest custom board takes long: after a second the progress shows, and giving up scatters the mines.
        main.findViewById(R.id.nivel_personalizado).findViewById(R.id.boton_jugar).performClick();
        d = ShadowDialog.getLatestDialog();
        // All three bars at their maximum give 30 x 30 with 900 - 9 = 841 mines.
        for (int id : new int[]{R.id.seekBar_columnas, R.id.seekBar_filas, R.id.seekBar_minas}) {
            SeekBar bar = d.findViewById(id);
            bar.setProgress(bar.getMax());
        }
        d.findViewById(R.id.boton_jugar).performClick();
        t = new Tablero(Robolectric.buildActivity(JuegoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get());
        Board dense = t.board();
        long start = System.currentTimeMillis();
        t.tap(15, 15);
        Tablero.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.progreso) != null);
        // The progress dialog is expected only after at least a second has passed since the tap.
        assertTrue(System.currentTimeMillis() - start >= 1000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(shown(progress, R.id.progreso).matches("\\d+%"));
        assertFalse(dense.isCreated());
        // Giving up still keeps the first tap's 3 x 3 free of mines, with all 841 placed
        // elsewhere.
        progress.findViewById(R.id.boton).performClick();
        assertFalse(progress.isShowing());
        assertStartedAt(dense, 15, 15, 841);
    }
}
