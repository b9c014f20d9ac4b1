/*
 * Shows the classic-mode win dialog. show inflates the layout and fills in the difficulty label,
 * the elapsed seconds and the new record. It then wraps the view in a non-cancelable AlertDialog
 * and wires three buttons. Play again and menu dismiss the dialog and then run their Runnable.
 * Close only dismisses.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

public abstract class ClassicWinDialog {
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

    public static void show(AppCompatActivity activity, JuegoActivity.Difficulty difficulty, int seconds, int newRecord, Runnable playAgain, Runnable menu) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_ganar_modo_clasico, null);
        TextView dificultad = view.findViewById(R.id.dificultad);
        // Every difficulty is listed explicitly here, unlike the fallback in ClassicRecordDialog.
        // The default branch sets nothing, so an unlisted constant leaves whatever text the
        // inflated layout gave this view.
        switch (difficulty) {
            case FACIL:
                dificultad.setText(R.string.facil);
                break;
            case NORMAL:
                dificultad.setText(R.string.normal);
                break;
            case DIFICIL:
                dificultad.setText(R.string.dificil);
                break;
            case PERSONALIZADO:
                dificultad.setText(R.string.personalizado);
                break;
            default:
                break;
        }
        ((AppCompatTextView) view.findViewById(R.id.tiempo)).setText(String.valueOf(seconds));
        ((AppCompatTextView) view.findViewById(R.id.record)).setText(String.valueOf(newRecord));
        // The dialog is created after the views are filled but before the listeners are set,
        // because each button lambda captures it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        view.findViewById(R.id.boton_jugar_otra_vez).setOnClickListener(v -> onPlayAgain(dialog, playAgain, v));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
