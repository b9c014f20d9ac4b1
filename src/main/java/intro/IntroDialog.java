package intro;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

import app.minesweeper.tiles.GamePreferences;

/**
 * Shows how to play. Once it is closed the stored flag is off, so it is not shown again.
 */
public abstract class IntroDialog {

    private static void onClose(final AppCompatActivity activity, final Runnable onClosed,
                                final DialogInterface dialog, final int which) {
        dialog.dismiss();
        GamePreferences.setShowInstructions(activity, false);
        onClosed.run();
    }

    public static void show(final AppCompatActivity activity, final Runnable onClosed) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        builder.setTitle(R.string.dialogo_introduccion_titulo);
        builder.setMessage(R.string.dialogo_introduccion_mensaje);
        // Only the button closes it, so onClosed always runs and the clock always starts.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.dialogo_introduccion_boton_ok,
                (dialog, which) -> onClose(activity, onClosed, dialog, which));
        builder.show();
    }
}
