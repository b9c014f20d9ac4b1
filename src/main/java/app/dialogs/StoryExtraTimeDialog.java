/*
 * Offers extra time in story mode through an alert that can't be cancelled. Accepting dismisses it
 * and passes the activity and onContinue to showAd on a new RewardedVideoFlow, with null as the
 * third argument. Declining only dismisses, so this dialog does not run onContinue.
 */
package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.torvetro.minesweeper.R;

import common.BaseActivity;
import app.minesweeper.tiles.RewardedVideoFlow;

public abstract class StoryExtraTimeDialog {
    private static void onConfirm(final BaseActivity activity, final Runnable onContinue, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // A new flow object is created for each acceptance, and this class keeps no reference to
        // it.
        RewardedVideoFlow flow = new RewardedVideoFlow();
        flow.showAd(activity, onContinue, null);
    }

    private static void onCancel(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }

    public static void show(final BaseActivity activity, final Runnable onContinue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        builder.setTitle(R.string.dialogo_mas_tiempo_modo_historia_activity_titulo);
        builder.setMessage(R.string.dialogo_mas_tiempo_modo_historia_activity_mensaje);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialogo_mas_tiempo_modo_historia_activity_boton_ok,
                (dialog, which) -> onConfirm(activity, onContinue, dialog, which));
        builder.setNegativeButton(R.string.dialogo_mas_tiempo_modo_historia_activity_cancelar,
                (dialog, which) -> onCancel(dialog, which));
        builder.show();
    }
}
