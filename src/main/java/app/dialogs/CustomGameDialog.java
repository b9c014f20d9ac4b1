/*
 * Lets the player pick columns, rows and mines for a custom board, then saves them and starts the
 * game screen. Each seek bar holds zero-based progress offset from its minimum (4 for columns and
 * rows, 1 for mines), and every read adds that offset back. The constructor inflates and wires the
 * view, then loads the saved values. show() must run before any button is tapped, because the play
 * and cancel handlers dismiss the dialog it creates. Moving the column or row bar recomputes the
 * mine limit.
 */
package app.dialogs;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import app.minesweeper.tiles.GamePreferences;

public class CustomGameDialog {

    private final AppCompatActivity activity;
    private View inflatedView;
    private AlertDialog dialog;
    private AppCompatSeekBar columnsSeekBar;
    private AppCompatSeekBar rowsSeekBar;
    private AppCompatSeekBar minesSeekBar;
    private AppCompatTextView columnsText;
    private AppCompatTextView rowsText;
    private AppCompatTextView minesText;

    /**
     * bindViews must come first, because loadValues reads the seek bars and text views that it
     * assigns.
     */
    public CustomGameDialog(final AppCompatActivity activity) {
        this.activity = activity;
        bindViews();
        loadValues();
    }

    private void loadValues() {
        columnsSeekBar.setProgress(GamePreferences.getCustomColumns(activity) - 4);
        rowsSeekBar.setProgress(GamePreferences.getCustomRows(activity) - 4);
        minesSeekBar.setProgress(GamePreferences.getCustomMines(activity) - 1);
        // Labels are rebuilt from getProgress rather than from the stored numbers, so they show
        // whatever the seek bar actually accepted.
        columnsText.setText(String.valueOf(columnsSeekBar.getProgress() + 4));
        rowsText.setText(String.valueOf(rowsSeekBar.getProgress() + 4));
        minesText.setText(String.valueOf(minesSeekBar.getProgress() + 1));
        // Runs last so the mine bar's maximum matches the loaded board size.
        updateMinesLimit();
    }

    // Caps the mine count for the current board size and clamps the selection to it.
    private void updateMinesLimit() {
        final int columns = columnsSeekBar.getProgress() + 4;
        final int rows = rowsSeekBar.getProgress() + 4;
        final int mines = minesSeekBar.getProgress() + 1;
        // The limit is the smaller of two bounds: cells minus nine, and (columns-1)*(rows-1). For
        // 4x4 that gives 16-9=7 and 3*3=9, so at most 7 mines. For 30x30 it gives 891 and 841, so
        // 841.
        final int firstClickSafeMines = columns * rows - 9;
        final int floodFillSafeMines = (columns - 1) * (rows - 1);
        final int calculated = Math.min(firstClickSafeMines, floodFillSafeMines);
        final int max = calculated > 999 ? 999 : calculated;
        // The bar maximum is one less than the mine limit because progress 0 means one mine, so a
        // limit of 7 gives a maximum of 6.
        minesSeekBar.setMax(max - 1);
        // When the current count exceeds the new limit, the bar and its label are both set to the
        // limit; for example, 20 mines on a 4x4 board become 7.
        if (mines > max) {
            minesSeekBar.setProgress(max - 1);
            minesText.setText(String.valueOf(max));
        }
    }

    private void bindViews() {
        inflatedView = activity.getLayoutInflater().inflate(R.layout.dialogo_personalizar, null);
        columnsSeekBar = inflatedView.findViewById(R.id.seekBar_columnas);
        rowsSeekBar = inflatedView.findViewById(R.id.seekBar_filas);
        minesSeekBar = inflatedView.findViewById(R.id.seekBar_minas);
        columnsText = inflatedView.findViewById(R.id.columnas);
        rowsText = inflatedView.findViewById(R.id.filas);
        minesText = inflatedView.findViewById(R.id.minas);

        // Maximums are written as top value minus offset: 30-4 gives progress 0..26 for 4..30
        // columns or rows, and 999-1 gives 0..998 for 1..999 mines.
        columnsSeekBar.setMax(30 - 4);
        rowsSeekBar.setMax(30 - 4);
        minesSeekBar.setMax(999 - 1);
        columnsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                columnsText.setText(String.valueOf(progress + 4));
                updateMinesLimit();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });
        rowsSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                rowsText.setText(String.valueOf(progress + 4));
                updateMinesLimit();
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });
        minesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // A mine change only relabels, because the limit depends on board size alone.
                minesText.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });

        // The plus and minus buttons step the mine bar by one, and the resulting progress change
        // updates the label through the listener above.
        inflatedView.findViewById(R.id.boton_mas).setOnClickListener(this::increaseMines);
        inflatedView.findViewById(R.id.boton_menos).setOnClickListener(this::decreaseMines);
        inflatedView.findViewById(R.id.boton_jugar).setOnClickListener(this::onPlay);
        inflatedView.findViewById(R.id.boton_cancelar).setOnClickListener(this::onCancel);
    }

    private void increaseMines(final View v) {
        final int max = this.minesSeekBar.getMax();
        final int progress = this.minesSeekBar.getProgress();
        // Stops at the current maximum, which updateMinesLimit lowers for small boards.
        if (progress < max) {
            this.minesSeekBar.setProgress(progress + 1);
        }
    }

    private void decreaseMines(final View v) {
        final int progress = this.minesSeekBar.getProgress();
        if (progress > 0) {
            this.minesSeekBar.setProgress(progress - 1);
        }
    }

    private void onPlay(final View v) {
        dialog.dismiss();
        startGame();
    }

    private void onCancel(final View v) {
        dialog.dismiss();
    }

    private void startGame() {
        final int columns = columnsSeekBar.getProgress() + 4;
        final int rows = rowsSeekBar.getProgress() + 4;
        final int mines = minesSeekBar.getProgress() + 1;
        // Saves the choices first so that loadValues shows them the next time the dialog opens.
        GamePreferences.setCustomColumns(activity, columns);
        GamePreferences.setCustomRows(activity, rows);
        GamePreferences.setCustomMines(activity, mines);

        final Intent intent = new Intent(activity, JuegoActivity.class);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.columnas", columns);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.filas", rows);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.minas", mines);
        // The difficulty travels as the enum's ordinal, so the receiver must map it back using the
        // same ordering. Story mode is always off here.
        intent.putExtra("com.torvetro.minesweeper.juego_activity.nivel", JuegoActivity.Difficulty.PERSONALIZADO.ordinal());
        intent.putExtra("com.torvetro.minesweeper.juego_activity.modo_historia", false);
        activity.startActivity(intent);
    }

    public void show() {
        // A new dialog wraps the view inflated earlier, which keeps its current selections. Unlike
        // the other dialogs here, this one is cancelable.
        dialog = new AlertDialog.Builder(activity, R.style.TemaDialogos)
                .setCancelable(true)
                .setView(inflatedView)
                .create();
        dialog.show();
    }
}
