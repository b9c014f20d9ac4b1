/*
 * Runs story-mode back, win and loss handling, keeping the time left, the total time played and
 * the reached level in GamePreferences across levels. The time left on the Board's counter carries
 * into the next level with a fixed 60-second bonus, and the ticks spent on each level are added to
 * the running total. Winning level 20 ends the story and compares the total with the stored story
 * record; other wins offer the next level. Losses save the time state first, then show either a
 * time-out dialog that can offer a rewarded video or a mine dialog that offers a restart.
 */
package com.torvetro.minesweeper.activities.juegoactivity;

import android.content.Intent;

import com.torvetro.minesweeper.activities.ModoHistoriaActivity;

import app.dialogs.AbandonGameDialog;
import app.dialogs.LastLevelRecordDialog;
import app.dialogs.LastLevelWinDialog;
import app.dialogs.StoryMineLostDialog;
import app.dialogs.StoryTimeOutDialog;
import app.dialogs.StoryWinDialog;

import minesweeper.board.Board;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.RewardedVideoFlow;
import app.minesweeper.tiles.SoundManager;

/**
 * Especialización propia del modo historia.
 */
class StoryModeController
{
    private final JuegoActivity activity;
    private final Board game;
    private final int level;

    StoryModeController(JuegoActivity activity, Board game, int level)
    {
        this.activity = activity;
        this.game = game;
        this.level = level;
    }

    /**
     * Every level adds the same 60 to the remaining time, whatever level is.
     */
    private int getTimeLimit(int level)
    {
        return 60;
    }

    private void launchStoryMenu()
    {
        Intent intent = new Intent(activity, ModoHistoriaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * The counter is stored as the time left and this level's ticks are added to the total, so
     * leaving mid-level keeps progress; JuegoActivity.startFromIntent reads the time left back
     * when a story level starts.
     */
    private void saveAndExit()
    {
        int counter = game.getCounter();
        int currentLevelTime = game.getTicks();
        int timeTotal = GamePreferences.getTimeTotal(activity) + currentLevelTime;

        GamePreferences.setTimeRemaining(activity, counter);
        GamePreferences.setTimeTotal(activity, timeTotal);

        launchStoryMenu();
    }

    private void returnToStoryMenu()
    {
        Intent intent = new Intent(activity, ModoHistoriaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Example: from level 3, computeLevelDimensions(4) gives 11 columns, 17 rows and 40 mines. In
     * story mode startFromIntent recomputes the board from the level extra and does not read the
     * size extras set here.
     */
    private void launchNextLevel()
    {
        int[] dimensions = new int[3];
        JuegoActivity.computeLevelDimensions(level + 1, dimensions);

        int width = dimensions[0];
        int height = dimensions[1];
        int mines = dimensions[2];

        Intent intent = new Intent(activity, JuegoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.columnas", width);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.filas", height);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.minas", mines);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.modo_historia", true);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.nivel", level + 1);

        activity.startActivity(intent);
    }

    private void returnToStoryMenuAfterEnd()
    {
        Intent intent = new Intent(activity, ModoHistoriaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void openStoryMenu()
    {
        Intent intent = new Intent(activity, ModoHistoriaActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    private void offerRewardedVideo()
    {
        RewardedVideoFlow flow = new RewardedVideoFlow();
        // On success, restoreTimeRemaining reloads the counter from the remaining time stored in
        // handleLoss and redraws.
        flow.showAd(activity, this::launchStoryMenu, activity::restoreTimeRemaining);
    }

    /**
     * Example: 25 seconds left after 35 ticks, with a stored total of 100, gives 85 seconds
     * remaining and a total of 135, and both appear in the win dialog.
     */
    private void advanceToNextLevel()
    {
        GamePreferences.setStoryLevel(activity, level + 1);

        int counter = game.getCounter();
        int currentLevelTime = game.getTicks();
        int timeLimit = getTimeLimit(level);
        int timeTotal = GamePreferences.getTimeTotal(activity) + currentLevelTime;
        int newTimeRemaining = counter + timeLimit;

        GamePreferences.setTimeRemaining(activity, newTimeRemaining);
        GamePreferences.setTimeTotal(activity, timeTotal);

        StoryWinDialog.show(
            activity,
            level,
            timeLimit,
            currentLevelTime,
            newTimeRemaining,
            timeTotal,
            activity.wrapWithLinkDialog(this::returnToStoryMenu),
            activity.wrapWithLinkDialog(this::launchNextLevel));
    }

    private void finishStory()
    {
        int currentLevelTime = game.getTicks();
        int timeTotal = GamePreferences.getTimeTotal(activity) + currentLevelTime;
        int bestTotal = GamePreferences.getStoryRecord(activity);

        // Here the time left comes from the stored value minus this level's ticks, not from the
        // Board's counter as on the other paths.
        int timeRemaining = GamePreferences.getTimeRemaining(activity) - currentLevelTime;
        GamePreferences.setTimeRemaining(activity, timeRemaining);
        GamePreferences.setTimeTotal(activity, timeTotal);

        // -1 means no story record yet. Only a strictly lower total replaces the record, which
        // showRecordDialog stores.
        if (bestTotal != -1 && timeTotal >= bestTotal)
            showCompletionDialog(timeTotal, bestTotal);
        else
            showRecordDialog(timeTotal);
    }

    private void showCompletionDialog(int timeTotal, int bestTotal)
    {
        LastLevelWinDialog.show(
            activity, timeTotal, bestTotal, this::returnToStoryMenuAfterEnd);
    }

    private void showRecordDialog(int timeTotal)
    {
        GamePreferences.setStoryRecord(activity, timeTotal);
        LastLevelRecordDialog.show(activity, timeTotal, this::openStoryMenu);
    }

    private void showTimeOutDialog()
    {
        SoundManager.timeOut.play();
        StoryTimeOutDialog.show(activity, this::launchStoryMenu, this::offerRewardedVideo);
    }

    void handleBack()
    {
        if (!game.isFinished())
        {
            // Confirming saves the time state before going to the story menu; cancelling resumes
            // the ticker stopped here.
            game.stopTicker();
            AbandonGameDialog.show(activity, this::saveAndExit, game::resumeTicker);
        } else
        {
            launchStoryMenu();
        }
    }

    void handleWin()
    {
        // The level is stored as level + 1 before branching, so finishing level 20 stores 21.
        GamePreferences.setStoryLevel(activity, level + 1);

        boolean finalLevel = level == 20;
        if (finalLevel)
            finishStory();
        else
            advanceToNextLevel();
    }

    void handleLoss(boolean noTiempo)
    {
        // The time state is saved before either dialog, so a restart's new game and
        // restoreTimeRemaining after a rewarded video both read this counter.
        int counter = game.getCounter();
        int currentLevelTime = game.getTicks();
        int timeTotal = GamePreferences.getTimeTotal(activity) + currentLevelTime;

        GamePreferences.setTimeRemaining(activity, counter);
        GamePreferences.setTimeTotal(activity, timeTotal);

        if (noTiempo)
        {
            // Shown through runOnUiThread, so a time-out reported from another thread can still
            // show its dialog.
            activity.runOnUiThread(this::showTimeOutDialog);
        } else
        {
            StoryMineLostDialog.show(
                activity,
                currentLevelTime,
                counter,
                timeTotal,
                this::launchStoryMenu,
                activity::restartLevel);
        }
    }
}
