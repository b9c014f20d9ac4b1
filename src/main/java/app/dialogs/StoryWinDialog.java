/*
 * Shows a non-cancelable dialog for a won level with the level number and four second counts, plus
 * menu, next-level and close buttons. Menu and next level dismiss the dialog and then run their
 * callbacks. Close only dismisses.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public abstract class StoryWinDialog {
    private static void onMenu(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onNextLevel(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * secondsGained precedes secondsUsed in the parameters, but each value goes to its own view by
     * id. For example, level 3, secondsGained 20, secondsUsed 45 shows 3 in the level view, 45 in
     * tiempo_consumido and 20 in tiempo_ganado. No totals are computed here.
     */
    public static void show(AppCompatActivity activity, int level, int secondsGained, int secondsUsed, int secondsLeft, int secondsTotal, Runnable menu, Runnable nextLevel) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_ganar_modo_historia, null);
        // The dialog is created before the listeners because each button lambda captures it.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        ((AppCompatTextView) view.findViewById(R.id.dialogo_ganar_modo_historia_nivel)).setText(String.valueOf(level));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_consumido)).setText(String.valueOf(secondsUsed));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_ganado)).setText(String.valueOf(secondsGained));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_restante)).setText(String.valueOf(secondsLeft));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_total)).setText(String.valueOf(secondsTotal));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        view.findViewById(R.id.boton_siguiente).setOnClickListener(v -> onNextLevel(dialog, nextLevel, v));
        // Close runs no callback, so after it the caller gets neither the menu nor the next-level
        // action.
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
