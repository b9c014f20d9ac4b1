/*
 * Shows a non-cancelable loss dialog with three second counts and menu, retry and close buttons.
 * Menu and retry dismiss the dialog and then run their callbacks. Close only dismisses, so neither
 * callback runs and the caller is not notified.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public abstract class StoryMineLostDialog {
    private static void onMenu(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onRetry(AlertDialog dialog, Runnable action, View v) {
        dialog.dismiss();
        action.run();
    }

    private static void onClose(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * seconds, secondsLeft and secondsTotal go to the tiempo_consumido, tiempo_restante and
     * tiempo_total views as plain integers. Nothing is added or checked here, so seconds 40 and
     * secondsLeft 20 show exactly 40 and 20 whatever secondsTotal is.
     */
    public static void show(AppCompatActivity activity, int seconds, int secondsLeft, int secondsTotal, Runnable menu, Runnable retry) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_perder_mina_modo_historia, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(false).create();
        ((AppCompatTextView) view.findViewById(R.id.tiempo_consumido)).setText(String.valueOf(seconds));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_restante)).setText(String.valueOf(secondsLeft));
        ((AppCompatTextView) view.findViewById(R.id.tiempo_total)).setText(String.valueOf(secondsTotal));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, menu, v));
        view.findViewById(R.id.boton_reintentar).setOnClickListener(v -> onRetry(dialog, retry, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));
        dialog.show();
    }
}
