/*
 * Tests the records button on the custom card: with nothing saved, the list holds one text line
 * saying so; with records saved, each gets one row of columns, rows, mines and time, sorted by
 * board.
 */
package app.dialogs;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.views.tableroview.Tablero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.minesweeper.tiles.GamePreferences;

@RunWith(RobolectricTestRunner.class)
public class RecordsDialogTest {

    /**
     * The records button opens the dialog, and the rows sit in linear_layout.
     */
    private static ViewGroup open(MainActivity main) {
        main.findViewById(R.id.nivel_personalizado).findViewById(R.id.boton_records).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d.findViewById(R.id.linear_layout);
    }

    /**
     * The four fields of one row are joined with single spaces, such as "5 6 2 3".
     */
    private static String row(ViewGroup list, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(index);
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.columnas, R.id.filas, R.id.minas, R.id.record})
            sb.append(((TextView) row.findViewById(id)).getText()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void theRecordsButtonListsEachCustomRecordOrSaysThereIsNone() {
        MainActivity main = Tablero.menu();
        ViewGroup list = open(main);
        // With no records the list holds just one TextView, the empty message.
        assertEquals(1, list.getChildCount());
        assertEquals(main.getString(R.string.dialogo_records_presonalizado_sin_records),
                ((TextView) list.getChildAt(0)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.boton_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The records are saved as 12 x 7 first and then 5 x 6, yet 5 x 6 is listed first, so the
        // order follows the board and not the save order.
        GamePreferences.saveCustomRecord(main, 12, 7, 20, 85);
        GamePreferences.saveCustomRecord(main, 5, 6, 2, 3);
        list = open(main);
        assertEquals(2, list.getChildCount());
        assertEquals("5 6 2 3", row(list, 0));
        assertEquals("12 7 20 85", row(list, 1));
    }
}
