/*
 * Tests the options dialog opened by tapping the face during a game: it stops the clock while it
 * is open, shows the stored settings, links the three sound switches to the general sound switch,
 * and either stores the changes and applies them at once or drops them. stored reads the saved
 * settings and shown reads the switches in the same order as SWITCHES, so the two lists can be
 * compared one to one. The dialog under test is kept in d by open.
 */
package app.dialogs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Vibrator;
import android.widget.CompoundButton;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;
import com.torvetro.minesweeper.activities.juegoactivity.StoryGameTest;
import com.torvetro.minesweeper.views.tableroview.Tablero;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
public class OptionsDialogTest {
    // In the order of stored() below.
    private static final int[] SWITCHES = {R.id.switch_no_adivinar, R.id.switch_sonido_general, R.id.switch_sonido_casilla,
            R.id.switch_sonido_mina, R.id.switch_sonido_long_press, R.id.switch_vibrar_mina, R.id.switch_vibrar_long_press};
    private Dialog d;

    /**
     * The order here must match SWITCHES, since tests compare this list with shown() one to one.
     */
    private static List<Boolean> stored(JuegoActivity a) {
        return List.of(GamePreferences.getNoGuess(a), GamePreferences.getSoundEnabled(a), GamePreferences.getTileSound(a),
                GamePreferences.getMineSound(a), GamePreferences.getLongPressSound(a), GamePreferences.getMineVibrate(a),
                GamePreferences.getLongPressVibrate(a));
    }

    private List<Boolean> shown() {
        List<Boolean> shown = new ArrayList<>();
        for (int id : SWITCHES) shown.add(((CompoundButton) d.findViewById(id)).isChecked());
        return shown;
    }

    private void click(int id) {
        d.findViewById(id).performClick();
    }

    /**
     * Tapping the face opens the dialog, and d then holds it for shown and click.
     */
    private void open(Tablero t) {
        t.tapAt(t.face());
        d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
    }

    @Test
    public void theFaceOpensTheOptionsWithTheClockStopped() {
        MainActivity main = Tablero.menu();
        // Tile sound and mine vibration are turned off before the game, so the first shown list
        // holds false at indices 2 and 5.
        GamePreferences.setTileSound(main, false);
        GamePreferences.setMineVibrate(main, false);
        JuegoActivity game = Tablero.play(main, R.id.nivel_experto).get();
        Tablero t = new Tablero(game);
        Board b = t.board();
        // The first tap on the expert board starts the game, and cell holds the coordinates that
        // t.mine returns.
        t.tap(8, 15);
        int[] cell = t.mine();
        open(t);
        // While the dialog is open the tap leaves the cell covered.
        t.tap(cell[0], cell[1]);
        assertTrue("the clock is stopped: taps do nothing", b.isCovered(cell[0], cell[1]));
        assertEquals(List.of(false, true, false, true, true, false, true), shown());

        // General sound off shows the three sounds off and holds them there; on brings the choices back.
        click(R.id.switch_sonido_general);
        assertEquals(List.of(false, false, false, false, false, false, true), shown());
        // While general sound is off, clicking the mine sound switch changes nothing.
        click(R.id.switch_sonido_mina);
        assertEquals(List.of(false, false, false, false, false, false, true), shown());
        click(R.id.switch_sonido_general);
        assertEquals(List.of(false, true, false, true, true, false, true), shown());
        // Tile sound goes on, then no-guess on, mine vibration on, long-press vibration off and
        // general sound off, which gives the list below.
        click(R.id.switch_sonido_casilla);
        for (int id : new int[]{R.id.switch_no_adivinar, R.id.switch_vibrar_mina, R.id.switch_vibrar_long_press, R.id.switch_sonido_general})
            click(id);
        assertEquals(List.of(true, false, false, false, false, true, false), shown());
        click(R.id.boton_aceptar);
        assertFalse(d.isShowing());
        // Each sound keeps its choice while general sound is off.
        assertEquals(List.of(true, false, true, true, true, true, false), stored(game));
        // The accepted settings apply at once: the long press no longer vibrates, and general sound
        // off mutes the flag sound that its own switch keeps on.
        StoryGameTest.sounds().clearPlayed();
        // Two long presses are expected to give zero vibration time and to play no toque_correcto
        // sound.
        t.longPress(cell[0], cell[1]);
        t.longPress(cell[0], cell[1]);
        assertEquals(0, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(StoryGameTest.sounds().wasResourcePlayed(R.raw.toque_correcto));

        open(t);
        assertEquals(List.of(true, false, false, false, false, true, false), shown());
        // Every switch is flipped and then the dialog is cancelled, and the stored list must be
        // the same as before.
        for (int id : SWITCHES) click(id);
        click(R.id.boton_cancelar);
        assertFalse(d.isShowing());
        assertEquals(List.of(true, false, true, true, true, true, false), stored(game));
        // Once the dialog is closed, the same tap opens the cell.
        t.tap(cell[0], cell[1]);
        assertFalse("the clock goes on", b.isCovered(cell[0], cell[1]));
    }
}
