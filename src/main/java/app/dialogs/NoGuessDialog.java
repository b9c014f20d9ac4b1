/*
 * Explains the no-guess mode and lets the player switch it, also remembering whether to show this
 * dialog again. Toggling writes the preference at once rather than on confirm, and relabels both
 * the current-value text and the toggle button. Confirming dismisses the dialog, clears the
 * showing flag, stores the opposite of the checkbox as the show setting, and runs an optional
 * callback.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

import app.minesweeper.tiles.GamePreferences;

public class NoGuessDialog {

    /**
     * Set only by show() and cleared only by confirming, since the dialog can't be closed any
     * other way.
     */
    private boolean dialogShowing;

    /**
     * Flips the stored mode on every click. The labels are set to describe the new mode, and
     * noGuess holds that new value.
     */
    private static void toggleGuessMode(final AppCompatActivity activity, final AppCompatTextView currentValueText,
                                        final AppCompatTextView toggleButton, final View v) {
        final boolean noGuess;
        if (GamePreferences.getNoGuess(activity)) {
            currentValueText.setText(R.string.valor_normal_dialogo_no_adivinar);
            toggleButton.setText(R.string.cambiar_a_no_adivinar);
            noGuess = false;
        } else {
            currentValueText.setText(R.string.valor_no_adivinar_dialogo_no_adivinar);
            toggleButton.setText(R.string.cambiar_a_normal);
            noGuess = true;
        }
        GamePreferences.setNoGuess(activity, noGuess);
    }

    private void onConfirm(final AlertDialog dialog, final AppCompatActivity activity,
                           final AppCompatCheckBox checkBox, final Runnable onConfirm, final View v) {
        dialog.dismiss();
        dialogShowing = false;
        // A checked box means do not show again, so its value is stored inverted.
        GamePreferences.setShowNoGuess(activity, !checkBox.isChecked());
        if (onConfirm != null) {
            onConfirm.run();
        }
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void show(final AppCompatActivity activity, final Runnable onConfirm) {
        final View view = activity.getLayoutInflater().inflate(R.layout.dialogo_no_adivinar, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos)
                .setView(view)
                .setCancelable(false)
                .create();

        final AppCompatCheckBox checkBox = view.findViewById(R.id.checkBox);
        // The box always starts unchecked, so confirming without ticking it keeps the dialog
        // enabled.
        checkBox.setChecked(false);
        final AppCompatTextView currentValueText = view.findViewById(R.id.valor_actual);
        final boolean noGuess = GamePreferences.getNoGuess(activity);
        // Both labels are chosen from the stored mode here, matching what toggleGuessMode writes
        // after each flip.
        currentValueText.setText(noGuess
                ? R.string.valor_no_adivinar_dialogo_no_adivinar
                : R.string.valor_normal_dialogo_no_adivinar);

        view.findViewById(R.id.boton_ok).setOnClickListener(v -> onConfirm(dialog, activity, checkBox, onConfirm, v));

        final AppCompatTextView toggleButton = view.findViewById(R.id.boton_cambiar);
        toggleButton.setText(noGuess
                ? R.string.cambiar_a_normal
                : R.string.cambiar_a_no_adivinar);
        toggleButton.setOnClickListener(v -> toggleGuessMode(activity, currentValueText, toggleButton, v));

        dialog.show();
        // The flag is raised only after dialog.show() is called.
        dialogShowing = true;
    }
}
