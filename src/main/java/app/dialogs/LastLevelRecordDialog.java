/*
 * Shows the record dialog for the last story level, which can't be cancelled, with the best time
 * as a plain number. The menu button dismisses it and then runs the caller's callback, while close
 * only dismisses it.
 */
package app.dialogs;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;

public abstract class LastLevelRecordDialog {
    private static void onMenu(AlertDialog dialog, Runnable onMenu, View view) {
        dialog.dismiss();
        onMenu.run();
    }

    private static void onClose(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    public static void show(AppCompatActivity activity, int besttime, Runnable onMenu) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_ganar_modo_historia_ultimo_nivel_record, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos)
                .setView(view)
                .setCancelable(false)
                .create();

        ((AppCompatTextView) view.findViewById(R.id.mejor_tiempo)).setText(String.valueOf(besttime));
        // The handler runs onMenu without a null check, so callers must supply it.
        view.findViewById(R.id.boton_menu).setOnClickListener(v -> onMenu(dialog, onMenu, v));
        view.findViewById(R.id.boton_cerrar).setOnClickListener(v -> onClose(dialog, v));

        dialog.show();
    }
}
