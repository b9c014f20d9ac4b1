/*
 * Shows a non-cancelable dialog with no figures and three buttons. Menu and extra-time dismiss the
 * dialog and then run their callbacks. Close only dismisses, leaving the caller without a
 * callback.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

public abstract class StoryTimeOutDialog {
    private static void onMenu(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onExtraTime(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * menu comes before extraTime in the parameters. Swapping them would route the extra-time
     * button to the menu action.
     */
    public static void show(AppCompatActivity activity, Runnable menu, Runnable extraTime) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_perder_fin_tiempo_modo_historia, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        view.findViewById(R.id.boton_mas_tiempo).setOnClickListener(v -> onExtraTime(dialog, extraTime, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
