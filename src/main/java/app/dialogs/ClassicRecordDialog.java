/*
 * Shows a custom-layout dialog with a difficulty label, a record number and three buttons. show
 * inflates the view and wraps it in a non-cancelable AlertDialog. It fills the two text views and
 * wires the buttons. Play again and menu dismiss the dialog and then run the caller's Runnable.
 * Close only dismisses, so the caller gets no notice.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

public abstract class ClassicRecordDialog {
    private static void onPlayAgain(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onMenu(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void show(AppCompatActivity activity, JuegoActivity.Difficulty difficulty, int record, Runnable playAgain, Runnable menu) {
        int stringId;
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_record_modo_clasico, null);
        // The dialog is created before the listeners are set because the button lambdas below
        // capture it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        // Maps the enum to a string resource. Anything other than FACIL, NORMAL or DIFICIL falls
        // to the default, so PERSONALIZADO and any later constant both show
        // R.string.personalizado.
        switch (difficulty) {
            case FACIL:
                stringId = R.string.facil;
                break;
            case NORMAL:
                stringId = R.string.normal;
                break;
            case DIFICIL:
                stringId = R.string.dificil;
                break;
            default:
                stringId = R.string.personalizado;
                break;
        }
        // The record is printed as a bare integer with String.valueOf, so 42 shows as "42" with no
        // unit or formatting.
        String dificultad = activity.getString(stringId);
        ((AppCompatTextView) view.findViewById(R.id.dificultad)).setText(dificultad);
        ((AppCompatTextView) view.findViewById(R.id.record)).setText(String.valueOf(record));
        view.findViewById(R.id.boton_jugar_otra_vez).setOnClickListener(v -> onPlayAgain(dialog, playAgain, v));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        // Close has no callback, so the caller is not told that the dialog went away.
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
