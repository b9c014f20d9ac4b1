/*
 * Shows a non-cancelable dialog for winning the last level, with the caller's seconds and topScore
 * printed as plain integers. It has only two buttons. Menu dismisses and runs its callback; close
 * only dismisses. There is no play-again or next-level action.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public abstract class LastLevelWinDialog {
    private static void onMenu(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void show(AppCompatActivity activity, int seconds, int topScore, Runnable menu) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_ganar_modo_historia_ultimo_nivel, null);
        // The dialog must exist before the listeners below, which capture it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        ((AppCompatTextView) view.findViewById(R.id.tiempo_total)).setText(String.valueOf(seconds));
        ((AppCompatTextView) view.findViewById(R.id.mejor_tiempo)).setText(String.valueOf(topScore));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
