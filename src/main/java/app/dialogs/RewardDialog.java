/*
 * Shows a non-cancelable dialog with the extraTime value printed as a plain integer and a single
 * accept button. The button dismisses the dialog and then runs accept.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public abstract class RewardDialog {
    private static void dismissAndRun(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        // accept may be null; the button then only closes the dialog.
        if (action != null) {
            action.run();
        }
    }

    public static void show(AppCompatActivity activity, int extraTime, Runnable accept) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_recompensa, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        ((AppCompatTextView) view.findViewById(R.id.tiempo_extra)).setText(String.valueOf(extraTime));
        view.findViewById(R.id.boton_aceptar).setOnClickListener(v -> dismissAndRun(dialog, accept, v));
        dialog.show();
    }
}
