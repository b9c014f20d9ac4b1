/*
 * Asks for confirmation in a non-cancelable yes/no alert with a title and message. The positive
 * button dismisses and runs confirm; the negative button dismisses and runs cancel. The back key
 * and outside taps do nothing.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

public abstract class RestartStoryDialog {
    private static void onConfirm(Runnable confirm, DialogInterface dialog, int which) {
        dialog.dismiss();
        confirm.run();
    }

    private static void onCancel(Runnable cancel, DialogInterface dialog, int which) {
        dialog.dismiss();
        cancel.run();
    }

    /**
     * show takes cancel before confirm, the reverse of the positive-then-negative button order.
     * Callers that swap the two arguments would invert the answer.
     */
    public static void show(AppCompatActivity activity, Runnable cancel, Runnable confirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialogo_confirmar_comenzar_de_nuevo_modo_historia_titulo);
        builder.setMessage(R.string.dialogo_confirmar_comenzar_de_nuevo_modo_historia_mensaje);
        builder.setPositiveButton(R.string.dialogo_confirmar_comenzar_de_nuevo_modo_historia_boton_si, (dialog, which) -> onConfirm(confirm, dialog, which));
        builder.setNegativeButton(R.string.dialogo_confirmar_comenzar_de_nuevo_modo_historia_boton_no, (dialog, which) -> onCancel(cancel, dialog, which));
        builder.show();
    }
}
