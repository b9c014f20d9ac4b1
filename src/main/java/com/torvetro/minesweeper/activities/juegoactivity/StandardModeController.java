/*
 * Runs the end of a classic (non-story) game for JuegoActivity, which builds it with the shared
 * Board and the level index read from the intent. Back presses, wins and losses are forwarded here
 * by the activity. A win compares the Board's counter with the stored record for the preset
 * difficulty, or for the custom width, height and mine count, and stores the time when it is lower
 * or when no record exists (-1). Every dialog then either restarts the level through the activity
 * or returns to MainActivity.
 */
package com.torvetro.minesweeper.activities.juegoactivity;

import android.content.Intent;

import com.torvetro.minesweeper.activities.MainActivity;

import app.dialogs.AbandonGameDialog;
import app.dialogs.ClassicLossDialog;
import app.dialogs.ClassicRecordDialog;
import app.dialogs.ClassicWinDialog;

import minesweeper.board.Board;

import app.minesweeper.tiles.GamePreferences;

/**
 * Espeicialización propia del modo normal.
 */
class StandardModeController
{
    private final JuegoActivity activity;
    private final Board game;
    /**
     * Index into JuegoActivity.Difficulty, read through values() in handleWin, so it must be a
     * valid ordinal of that enum.
     */
    private final int levelIndex;

    StandardModeController(JuegoActivity activity, Board game, int levelIndex)
    {
        this.activity = activity;
        this.game = game;
        this.levelIndex = levelIndex;
    }

    private void launchMenu()
    {
        Intent i = new Intent(activity, MainActivity.class);
        // CLEAR_TOP removes the activities above an existing MainActivity in the task, so the
        // finished game screen is not left on the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }

    void handleBack()
    {
        // Si el juego está en progreso, preguntar antes de salir
        if (!game.isFinished())
        {
            // The ticker stays stopped while the abandon dialog is up; confirming leaves for the
            // menu, and cancelling resumes the ticker.
            game.stopTicker();
            AbandonGameDialog.show(activity, this::launchMenu, game::resumeTicker);
        } else
        {
            launchMenu();
        }
    }

    /**
     * Indexes 0 to 2 use the preset records; any other index falls to default and uses a record
     * keyed by the board's size and mine count. Example: on easy with a record of 50 and a counter
     * of 42, 42 < 50, so 42 is saved and the record dialog is shown.
     */
    void handleWin()
    {
        // Obteniendo el tiempo utilizado
        int time = game.getCounter();
        // Obteniendo el record correspondiente
        JuegoActivity.Difficulty difficulty = JuegoActivity.Difficulty.values()[levelIndex];
        int record;
        switch (difficulty)
        {
            case FACIL:
                record = GamePreferences.getEasyRecord(activity);
                break;

            case NORMAL:
                record = GamePreferences.getNormalRecord(activity);
                break;

            case DIFICIL:
                record = GamePreferences.getHardRecord(activity);
                break;

            default:
                record = GamePreferences.getCustomRecord(
                  activity, game.getWidth(), game.getHeight(), game.getMineCount());
        }
        // Comprobando si se hizo un nuevo récord o no
        if (record == -1 || (time < record))
        {
            // Guardando nuevo récord
            switch (difficulty)
            {
                case FACIL:
                    GamePreferences.setEasyRecord(activity, time);
                    break;

                case NORMAL:
                    GamePreferences.setNormalRecord(activity, time);
                    break;

                case DIFICIL:
                    GamePreferences.setHardRecord(activity, time);
                    break;

                default:
                    GamePreferences.saveCustomRecord(activity, game.getWidth(), game.getHeight(), game.getMineCount(), time);
            }

            // Mostrando cuadro de nuevo récord
            ClassicRecordDialog.show(
              activity,
              difficulty,
              time,
              activity.wrapWithLinkDialog(activity::restartLevel),
              activity.wrapWithLinkDialog(this::launchMenu));
        } else
        {
            // Sin nuevo récord: se muestra el tiempo junto al récord vigente
            ClassicWinDialog.show(
              activity,
              difficulty,
              time,
              record,
              activity.wrapWithLinkDialog(activity::restartLevel),
              activity.wrapWithLinkDialog(this::launchMenu));
        }

    }

    /**
     * A loss offers restart or menu directly, without the link dialog that follows a win.
     */
    void handleLoss()
    {
        // Preguntando si se desea reiniciar o no
        ClassicLossDialog.show(activity, activity::restartLevel, this::launchMenu);
    }
}
