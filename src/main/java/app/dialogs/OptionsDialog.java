/*
 * Edits game preferences in a dialog and writes them through GamePreferences only when accept is
 * pressed. show loads the stored values into seven switches. Three sound switches (casilla, mina,
 * long press) depend on the general sound switch: while it is off they show unchecked, but the
 * user's choices stay in the three boolean fields. Turning general back on therefore restores the
 * earlier choices. OptionsSwitchClickListener sends general-switch clicks back here. Both buttons
 * dismiss the dialog and then run the optional action, but cancel saves nothing.
 */
package app.dialogs;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.torvetro.minesweeper.R;

import app.minesweeper.tiles.GamePreferences;

public class OptionsDialog {
    /**
     * Used to inflate the view, to build the dialog, and as the context for every GamePreferences
     * read and write.
     */
    private final AppCompatActivity context;
    // Sound choices kept while the general sound switch is off
    private boolean casillaSound;
    private boolean longPressSound;
    private boolean minaSound;

    public OptionsDialog(AppCompatActivity context) {
        this.context = context;
    }

    /**
     * Static entry point used by OptionsSwitchClickListener; it forwards to the private instance
     * method on the given owner.
     */
    public static void onGeneralSwitchClicked(OptionsDialog owner, SwitchCompat casillaSwitch, SwitchCompat generalSwitch, SwitchCompat minaSwitch, SwitchCompat longPressSwitch, View v) {
        owner.updateDependentSwitches(casillaSwitch, generalSwitch, minaSwitch, longPressSwitch, v);
    }

    /**
     * With general checked, each dependent switch shows its remembered field. With general
     * unchecked, all three are forced off but the fields are left alone. So casillaSound true
     * stays true while hidden and reappears when general is switched back on.
     */
    private void updateDependentSwitches(SwitchCompat casillaSwitch, SwitchCompat generalSwitch, SwitchCompat minaSwitch, SwitchCompat longPressSwitch, View v) {
        casillaSwitch.setChecked(generalSwitch.isChecked() ? this.casillaSound : false);
        minaSwitch.setChecked(generalSwitch.isChecked() ? this.minaSound : false);
        longPressSwitch.setChecked(generalSwitch.isChecked() ? this.longPressSound : false);
    }

    /**
     * A click while general is off is undone by forcing the switch back off, and casillaSound
     * keeps its earlier value. Only with general on does the click record the new state.
     */
    private void onCasillaSwitchClicked(SwitchCompat generalSwitch, SwitchCompat casillaSwitch, View v) {
        if (!generalSwitch.isChecked()) {
            casillaSwitch.setChecked(false);
        } else {
            this.casillaSound = casillaSwitch.isChecked();
        }
    }

    /**
     * Same rule as the casilla switch: clicks are undone while general is off and stored in
     * minaSound only while it is on.
     */
    private void onMinaSwitchClicked(SwitchCompat generalSwitch, SwitchCompat minaSwitch, View v) {
        if (!generalSwitch.isChecked()) {
            minaSwitch.setChecked(false);
        } else {
            this.minaSound = minaSwitch.isChecked();
        }
    }

    /**
     * Same rule again: clicks are undone while general is off and stored in longPressSound only
     * while it is on.
     */
    private void onLongPressSwitchClicked(SwitchCompat generalSwitch, SwitchCompat longPressSwitch, View v) {
        if (!generalSwitch.isChecked()) {
            longPressSwitch.setChecked(false);
        } else {
            this.longPressSound = longPressSwitch.isChecked();
        }
    }

    /**
     * Nothing is written, so every switch change is dropped. The fields keep their edits, but the
     * next show reloads them from preferences. The action may be null.
     */
    private static void onCancel(AlertDialog dialog, Runnable runnable, View v) {
        dialog.dismiss();
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * noGuess, general sound and both vibrate options are read from their switches. The three
     * dependent sounds are read from the fields instead, because the switches show false whenever
     * general is off. For example, general off with casillaSound true saves sound disabled and
     * tile sound true. The vibrate switches do not depend on general.
     */
    private void onAccept(AlertDialog dialog, SwitchCompat noGuessSwitch, SwitchCompat generalSwitch, SwitchCompat mineVibrateSwitch, SwitchCompat longPressVibrateSwitch, Runnable runnable, View v) {
        dialog.dismiss();
        GamePreferences.setNoGuess(this.context, noGuessSwitch.isChecked());
        GamePreferences.setSoundEnabled(this.context, generalSwitch.isChecked());
        GamePreferences.setTileSound(this.context, this.casillaSound);
        GamePreferences.setMineSound(this.context, this.minaSound);
        GamePreferences.setMineVibrate(this.context, mineVibrateSwitch.isChecked());
        GamePreferences.setLongPressSound(this.context, this.longPressSound);
        GamePreferences.setLongPressVibrate(this.context, longPressVibrateSwitch.isChecked());
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Each call inflates a fresh view and dialog and reloads the three fields from preferences, so
     * edits left by an earlier cancelled dialog do not carry over.
     */
    public void show(Runnable action) {
        LayoutInflater layoutInflater = this.context.getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.opciones, null);
        final AlertDialog dialog = new AlertDialog.Builder(this.context, R.style.TemaDialogos).setCancelable(false).setView(view).create();
        SwitchCompat generalSwitch = view.findViewById(R.id.switch_sonido_general);
        SwitchCompat casillaSwitch = view.findViewById(R.id.switch_sonido_casilla);
        SwitchCompat minaSwitch = view.findViewById(R.id.switch_sonido_mina);
        SwitchCompat mineVibrateSwitch = view.findViewById(R.id.switch_vibrar_mina);
        SwitchCompat longPressSwitch = view.findViewById(R.id.switch_sonido_long_press);
        SwitchCompat longPressVibrateSwitch = view.findViewById(R.id.switch_vibrar_long_press);
        SwitchCompat noGuessSwitch = view.findViewById(R.id.switch_no_adivinar);
        noGuessSwitch.setChecked(GamePreferences.getNoGuess(this.context));
        generalSwitch.setChecked(GamePreferences.getSoundEnabled(this.context));
        this.casillaSound = GamePreferences.getTileSound(this.context);
        this.minaSound = GamePreferences.getMineSound(this.context);
        this.longPressSound = GamePreferences.getLongPressSound(this.context);
        // The general switch is set first because these three lines read its checked state to
        // decide whether to show the stored value or false.
        casillaSwitch.setChecked(generalSwitch.isChecked() ? this.casillaSound : false);
        minaSwitch.setChecked(generalSwitch.isChecked() ? this.minaSound : false);
        mineVibrateSwitch.setChecked(GamePreferences.getMineVibrate(this.context));
        longPressSwitch.setChecked(generalSwitch.isChecked() ? this.longPressSound : false);
        longPressVibrateSwitch.setChecked(GamePreferences.getLongPressVibrate(this.context));
        // The general switch gets a separate listener class; the other switches use lambdas. The
        // argument order must match the OptionsSwitchClickListener constructor.
        generalSwitch.setOnClickListener(new OptionsSwitchClickListener(this, casillaSwitch, generalSwitch, minaSwitch, longPressSwitch));
        casillaSwitch.setOnClickListener(v -> onCasillaSwitchClicked(generalSwitch, casillaSwitch, v));
        minaSwitch.setOnClickListener(v -> onMinaSwitchClicked(generalSwitch, minaSwitch, v));
        longPressSwitch.setOnClickListener(v -> onLongPressSwitchClicked(generalSwitch, longPressSwitch, v));
        view.findViewById(R.id.boton_cancelar).setOnClickListener(v -> onCancel(dialog, action, v));
        // The same action runs after accept as after cancel, so the caller cannot tell from the
        // callback whether anything was saved.
        view.findViewById(R.id.boton_aceptar).setOnClickListener(v -> onAccept(dialog, noGuessSwitch, generalSwitch, mineVibrateSwitch, longPressVibrateSwitch, action, v));
        dialog.show();
    }
}
