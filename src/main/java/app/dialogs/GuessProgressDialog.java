/*
 * Shows a progress dialog that can't be cancelled, with a percentage label that setProgress can
 * update while it is open. Its single button dismisses it and then runs an optional give-up
 * callback. show and dismiss share the stored dialog under the object's lock, and dismiss does
 * nothing before the first show.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public class GuessProgressDialog {
    private AlertDialog dialog;
    private AppCompatTextView progressText;

    private void onOk(final AlertDialog dialog, final Runnable onGiveUp, final View view) {
        dialog.dismiss();
        if (onGiveUp != null)
            onGiveUp.run();
    }

    public synchronized void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public synchronized void show(final AppCompatActivity activity, final int percentage, final Runnable onGiveUp) {
        final View view = activity.getLayoutInflater().inflate(R.layout.dialogo_progreso_no_adivinar, null);
        progressText = view.findViewById(R.id.progreso);
        progressText.setText(String.valueOf(percentage).concat("%"));
        // The local copy is what the button closes, while the field lets dismiss() close the
        // latest dialog from outside.
        final AlertDialog dialog = this.dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos)
                .setView(view)
                .setCancelable(false)
                .create();

        view.findViewById(R.id.boton).setOnClickListener(v -> onOk(dialog, onGiveUp, v));
        dialog.show();
    }

    public void setProgress(final int percentage) {
        if (progressText != null) {
            progressText.setText(String.valueOf(percentage).concat("%"));
        }
    }
}
