/*
 * Drives the custom game card from the main menu: opens its dialog, checks the limits the seek
 * bars and the plus and minus buttons keep, starts the chosen board, wins it, and checks the saved
 * record and the reopened dialog. shown and press read the dialog held in d, so open must run
 * before either of them.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.Arrays;

import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
public class CustomGameDialogTest {
    private Dialog d;

    private String shown(int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private void press(int id, int times) {
        for (int i = 0; i < times; i++) d.findViewById(id).performClick();
    }

    private void open(MainActivity main) {
        // The card's play button opens the setup dialog, and ShadowDialog hands back the newest
        // dialog.
        main.findViewById(R.id.nivel_personalizado).findViewById(R.id.boton_jugar).performClick();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }

    @Test
    public void theCustomCardPlaysTheChosenBoardAndAWinKeepsItsRecord() {
        MainActivity main = Tablero.menu();
        open(main);
        // With no earlier choice, the dialog shows 4 columns, 4 rows and 1 mine.
        assertEquals(Arrays.asList("4", "4", "1"), Arrays.asList(shown(R.id.columnas), shown(R.id.filas), shown(R.id.minas)));
        SeekBar columns = d.findViewById(R.id.seekBar_columnas), rows = d.findViewById(R.id.seekBar_filas);
        // Progress p shows p + 4: 0 gives 4, 1 gives 5, 2 gives 6, and the maximum gives 30.
        columns.setProgress(columns.getMax());
        rows.setProgress(rows.getMax());
        assertEquals("30", shown(R.id.columnas));
        assertEquals("30", shown(R.id.filas));
        columns.setProgress(0);
        rows.setProgress(0);
        assertEquals("4", shown(R.id.columnas));
        // 4 x 4 leaves room for 7 mines: 16 cells less the first tap's 9.
        press(R.id.boton_mas, 10);
        assertEquals("7", shown(R.id.minas));
        press(R.id.boton_menos, 10);
        assertEquals("1", shown(R.id.minas));
        // Columns 5 and rows 6 for the cap checked below.
        columns.setProgress(1);
        rows.setProgress(2);
        press(R.id.boton_mas, 30);
        // 5 x 6: 30 - 9 = 21, but at most (5 - 1) x (6 - 1) = 20.
        assertEquals("20", shown(R.id.minas));
        // At 5 x 5 both limits agree: 25 - 9 = 16 and (5 - 1) x (5 - 1) = 16, so the 20 drops to
        // 16.
        rows.setProgress(1);
        assertEquals("16", shown(R.id.minas));
        // 16 - 14 leaves 2 mines, and setting rows back to 6 keeps 2, which the saved 5, 6, 2
        // confirms.
        press(R.id.boton_menos, 14);
        rows.setProgress(2);
        d.findViewById(R.id.boton_jugar).performClick();
        assertFalse(d.isShowing());

        // Play is expected to save the choice to GamePreferences and start JuegoActivity with an
        // Intent, which the test launches itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Arrays.asList(5, 6, 2), Arrays.asList(GamePreferences.getCustomColumns(main),
                GamePreferences.getCustomRows(main), GamePreferences.getCustomMines(main)));
        Tablero t = new Tablero(Robolectric.buildActivity(JuegoActivity.class, intent).setup().get());
        Board b = t.board();
        assertEquals(Arrays.asList(5, 6, 2), Arrays.asList(b.getWidth(), b.getHeight(), b.getMineCount()));
        // A tap at 2, 2 starts the game, and clear is expected to bring the board to a win.
        t.tap(2, 2);
        t.clear();
        assertTrue(b.isWon());
        var records = GamePreferences.getCustomRecords(main);
        assertEquals(1, records.size());
        assertEquals(Arrays.asList(5, 6, 2), records.get(0).subList(0, 3));
        // The saved time may not exceed the board's counter as read after the win.
        assertTrue(records.get(0).get(3) <= b.getCounter());
        Dialog record = ShadowDialog.getLatestDialog();
        // The record dialog shown after the win labels the level with the custom level's name.
        assertEquals(main.getString(R.string.personalizado), ((TextView) record.findViewById(R.id.dificultad)).getText().toString());

        // Reopening the dialog shows the last board played rather than 4, 4, 1.
        open(main);
        assertEquals(Arrays.asList("5", "6", "2"), Arrays.asList(shown(R.id.columnas), shown(R.id.filas), shown(R.id.minas)));
    }
}
