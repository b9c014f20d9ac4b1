package links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

/**
 * Asks the player to rate the game in the store. It counts its calls in its own preferences file
 * and shows only on every frequency-th call.
 */
public abstract class LinkDialog {

    private static final String PREFERENCIAS =
            "com.torvetro.minesweeper.link_dialog";
    private static final String PREF_LLAMADAS =
            "com.torvetro.minesweeper.link_dialog.llamadas";

    public enum Option {
        RATE, LATER
    }

    public interface Listener {
        void onResult(Option option);
    }

    /**
     * Opens marketUrlRes in the store app, or webUrlRes in the browser when no app takes the
     * market link.
     */
    public static void openLink(final Context context, final int marketUrlRes, final int webUrlRes) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(marketUrlRes))));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(webUrlRes))));
        }
    }

    private static void onRate(final AppCompatActivity activity, final int marketUrlRes, final int webUrlRes,
                               final Listener listener, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        openLink(activity, marketUrlRes, webUrlRes);
        listener.onResult(Option.RATE);
    }

    private static void onLater(final Listener listener, final DialogInterface dialog, final int which) {
        dialog.dismiss();
        listener.onResult(Option.LATER);
    }

    /**
     * Counts this call and shows the dialog on every frequency-th one (the 4th, 8th... for 4),
     * while it has been shown fewer than maxTimes times; a negative maxTimes sets no limit. Returns
     * whether it showed. When it shows, listener runs once with the button chosen, after the store
     * page was opened for RATE; when it does not, listener is not called.
     */
    public static boolean show(final AppCompatActivity activity, final int frequency, final int marketUrlRes,
                               final int webUrlRes, final int maxTimes, final Listener listener) {
        final int calls = activity.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_LLAMADAS, 0) + 1;
        activity.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_LLAMADAS, calls)
                .apply();

        // calls / frequency is how many times it has shown, counting this call when it is due.
        if (calls % frequency != 0 || (maxTimes >= 0 && calls / frequency > maxTimes)) {
            return false;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        // Back and outside touches are ignored, so the listener always gets one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialogo_enlace_titulo);
        builder.setMessage(R.string.dialogo_enlace_mensaje);
        builder.setPositiveButton(R.string.dialogo_enlace_boton_valorar,
                (dialog, which) -> onRate(activity, marketUrlRes, webUrlRes, listener, dialog, which));
        builder.setNegativeButton(R.string.dialogo_enlace_boton_mas_tarde,
                (dialog, which) -> onLater(listener, dialog, which));
        builder.show();
        return true;
    }
}
