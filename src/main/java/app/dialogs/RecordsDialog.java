/*
 * Lists saved custom-board records in a cancelable dialog. show reads the records from
 * GamePreferences. A null result adds a single text line to the container. Otherwise each record
 * gets a row inflated from its own layout and appended in list order. The OK button, the back key
 * or an outside tap dismisses the dialog, with no callback.
 */
package app.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.torvetro.minesweeper.R;

import java.util.ArrayList;

import app.minesweeper.tiles.GamePreferences;

public class RecordsDialog {
    private static void onOk(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    public void show(AppCompatActivity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialogo_records, null);
        // This dialog is cancelable, so back and outside taps close it just as OK does. No caller
        // action depends on how it closes.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos).setView(view).setCancelable(true).create();
        view.findViewById(R.id.boton_ok).setOnClickListener(v -> onOk(dialog, v));
        LinearLayoutCompat contenedor = view.findViewById(R.id.linear_layout);
        ArrayList<ArrayList<Integer>> records = GamePreferences.getCustomRecords(activity);
        // Only null produces the message. An empty list skips both branches' content and leaves
        // the container without rows or text.
        if (records == null) {
            AppCompatTextView sinRecords = new AppCompatTextView(activity);
            sinRecords.setText(activity.getString(R.string.dialogo_records_presonalizado_sin_records));
            contenedor.addView(sinRecords);
        } else {
            // Each inner list is read by position: index 0 to the columnas view, 1 to filas, 2 to
            // minas and 3 to record. For example, [9, 9, 10, 57] shows 9, 9, 10 and 57. A list
            // with fewer than four entries throws IndexOutOfBoundsException.
            for (ArrayList<Integer> record : records) {
                View recordView = activity.getLayoutInflater().inflate(R.layout.registro_dialogo_records, null);
                TextView textViewColumnas = recordView.findViewById(R.id.columnas);
                TextView textViewFilas = recordView.findViewById(R.id.filas);
                TextView textViewMinas = recordView.findViewById(R.id.minas);
                TextView textViewRecord = recordView.findViewById(R.id.record);
                textViewColumnas.setText(String.valueOf(record.get(0)));
                textViewFilas.setText(String.valueOf(record.get(1)));
                textViewMinas.setText(String.valueOf(record.get(2)));
                textViewRecord.setText(String.valueOf(record.get(3)));
                contenedor.addView(recordView);
            }
        }
        dialog.show();
    }
}
