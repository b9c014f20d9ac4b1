/*
 * Asks in a non-cancelable alert whether to abandon the game, and reports the choice through one
 * of two Runnable callbacks. Each button handler first dismisses the alert and then runs its
 * callback.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

public abstract class AbandonGameDialog {
    private static void onAbandonConfirm(Runnable abandon, DialogInterface dialog, int which) {
        dialog.dismiss();
        abandon.run();
    }

    private static void onAbandonCancel(Runnable cancel, DialogInterface dialog, int which) {
        dialog.dismiss();
        cancel.run();
    }

    public static void show(AppCompatActivity activity, Runnable abandon, Runnable cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        // The back key and outside taps do not close the alert, so a button press and its callback
        // is the only way out.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialogo_abandonar_partida_titulo);
        builder.setPositiveButton(R.string.dialogo_abandonar_partida_abandonar, (dialog, which) -> onAbandonConfirm(abandon, dialog, which));
        builder.setNegativeButton(R.string.dialogo_abandonar_partida_no_abandonar, (dialog, which) -> onAbandonCancel(cancel, dialog, which));
        builder.show();
    }
}
