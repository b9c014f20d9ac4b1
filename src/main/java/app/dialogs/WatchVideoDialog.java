package app.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.torvetro.minesweeper.R;

/**
 * Shows a non-cancelable alert with a title and message. The positive button dismisses and runs
 * watchVideo; the negative button dismisses and runs menu. The back key and outside taps do not
 * close it, so one of the two callbacks always follows.
 */
public abstract class WatchVideoDialog {
    private static void onWatchVideo(Runnable watchVideo, DialogInterface dialog, int which) {
        dialog.dismiss();
        watchVideo.run();
    }

    private static void onMenu(Runnable menu, DialogInterface dialog, int which) {
        dialog.dismiss();
        menu.run();
    }

    /**
     * menu is taken before watchVideo, the reverse of the positive-then-negative button order, so
     * swapped arguments would invert the buttons.
     */
    public static void show(AppCompatActivity activity, Runnable menu, Runnable watchVideo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.TemaDialogosAlerta);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialogo_ver_video_completo_titulo);
        builder.setMessage(R.string.dialogo_ver_video_completo_mensaje);
        builder.setPositiveButton(R.string.dialogo_ver_video_completo_boton_ver_video, (dialog, which) -> onWatchVideo(watchVideo, dialog, which));
        builder.setNegativeButton(R.string.dialogo_ver_video_completo_boton_menu, (dialog, which) -> onMenu(menu, dialog, which));
        builder.show();
    }
}
