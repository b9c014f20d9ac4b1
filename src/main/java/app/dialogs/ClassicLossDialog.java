/*
 * Shows a loss dialog that can't be cancelled, with three buttons. Play again and menu each
 * dismiss it and then run the caller's callback, while close only dismisses it.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

public abstract class ClassicLossDialog {
    private static void onPlayAgain(AlertDialog dialog, Runnable onPlayAgain, View view) {
        dialog.dismiss();
        onPlayAgain.run();
    }

    private static void onMenu(AlertDialog dialog, Runnable onMenu, View view) {
        dialog.dismiss();
        onMenu.run();
    }

    private static void onClose(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void show(AppCompatActivity activity, Runnable onPlayAgain, Runnable onMenu) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_perder_modo_clasico, null);
        // setCancelable(false) means back presses and outside taps do nothing, so the three
        // buttons are the only way out.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos)
                .setView(view)
                .setCancelable(false)
                .create();

        view.findViewById(R.id.boton_jugar_otra_vez).setOnClickListener(v -> onPlayAgain(dialog, onPlayAgain, v));
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, onMenu, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));

        dialog.show();
    }
}
