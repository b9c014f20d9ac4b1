/*
 * Story-mode hub: it shows the current story level out of 20, the remaining and total time, and
 * buttons to play, buy more time or restart. All values come from GamePreferences and are re-read
 * in onResume by refreshState, which also decides whether play is allowed. Restarting and the
 * extra-time dialog both end with recreate, so the screen is rebuilt from the stored values.
 */
package com.torvetro.minesweeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import common.BaseActivity;

import app.dialogs.RestartStoryDialog;
import app.dialogs.StoryExtraTimeDialog;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.SoundManager;

public class ModoHistoriaActivity extends BaseActivity
{

    private AppCompatTextView levelNumberText;
    private AppCompatTextView timeRemainingText;
    private AppCompatTextView totalTimeText;
    private AppCompatButton playButton;
    private AppCompatButton moreTimeButton;
    /**
     * A three-slot buffer reused by every refreshState call.
     */
    private int[] levelDimensions;
    /**
     * The play button's original label and colour are saved here so refreshState can restore them
     * after showing a completed or no-time state.
     */
    private String playButtonText;
    private String completedText;
    private String noTimeText;
    private int playTextColor;
    private int completedTextColor;
    private int noTimeTextColor;


    //***************
    //Métodos públicos
    //***************

    @Override
    public boolean onSupportNavigateUp()
    {
        SoundManager.instance.playClick();
        super.onBackPressed();
        return super.onSupportNavigateUp();
    }



    //***************
    //Métodos privados
    //***************

    private void refreshState()
    {
        // Completion is tested before time, so once level is past 20 the button reads completed
        // even if no time is left.
        int level = GamePreferences.getStoryLevel(this);
        int timeRemaining = GamePreferences.getTimeRemaining(this);
        if( level > 20 )
        {
            playButton.setEnabled(false);
            playButton.setText(completedText);
            playButton.setTextColor(completedTextColor);
            // The shown level is capped at the maximum. A stored 21 displays as 20 next to the
            // fixed " / 20".
            level = 20;
        }
        else {
            if (timeRemaining == 0) {
                playButton.setEnabled(false);
                playButton.setText(noTimeText);
                playButton.setTextColor(noTimeTextColor);
            } else {
                playButton.setEnabled(true);
                playButton.setText(playButtonText);
                playButton.setTextColor(playTextColor);
            }
        }
        JuegoActivity.computeLevelDimensions(level, levelDimensions);
        levelNumberText.setText(String.valueOf(level));
        timeRemainingText.setText(String.valueOf(timeRemaining));
        totalTimeText.setText(String.valueOf(GamePreferences.getTimeTotal(this)));
        // Extra time can only be requested when the remaining time is exactly 0. This check does
        // not look at completion.
        moreTimeButton.setEnabled(timeRemaining == 0);
    }

    private void initViews()
    {
        levelDimensions = new int[3];
        levelNumberText = findViewById(R.id.numero_nivel);
        timeRemainingText = findViewById(R.id.tiempo_restante);
        totalTimeText = findViewById(R.id.tiempo_total);
        playButton = findViewById(R.id.boton_jugar);
        moreTimeButton = findViewById(R.id.boton_mas_tiempo);
        // Read from the layout before refreshState ever changes the button, so this is the label
        // set in XML; initViews must run first.
        playButtonText = String.valueOf(playButton.getText());
        playTextColor = playButton.getCurrentTextColor();
        completedText = getString(R.string.juego_completado);
        noTimeText = getString(R.string.sin_tiempo);
        completedTextColor = ResourcesCompat.getColor(getResources(), R.color.color_texto_boton_jugar_completado, null);
        noTimeTextColor = ResourcesCompat.getColor(getResources(), R.color.color_texto_boton_jugar_sin_tiempo, null);
        AppCompatTextView maxNumNivelesText = findViewById(R.id.max_num_niveles);
        maxNumNivelesText.setText(String.format(" / %s", 20));
    }

    private void startStoryLevel()
    {
        Intent intent = new Intent(this, JuegoActivity.class);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.modo_historia", true);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.nivel", GamePreferences.getStoryLevel(this));
        startActivity(intent);
    }

    private void requestMoreTime()
    {
        // On completion the screen is recreated, so the new remaining time and the button states
        // are reloaded.
        StoryExtraTimeDialog.show(this, this::recreate);
    }

    private void confirmRestart()
    {
        // doNothing fills the other callback slot, so that choice leaves the state untouched.
        RestartStoryDialog.show(this, ModoHistoriaActivity::doNothing, this::restartStory);
    }

    private void restartStory()
    {
        // Timers are reset before recreate, so the rebuilt screen reads the reset values.
        GamePreferences.resetTimers(this);
        recreate();
    }

    private static void doNothing() {
    }

    private void setupListeners()
    {
        findViewById(R.id.boton_jugar).setOnClickListener(view -> onPlayClicked(view));
        findViewById(R.id.boton_mas_tiempo).setOnClickListener(view -> onMoreTimeClicked(view));
        findViewById(R.id.boton_empezar_de_nuevo).setOnClickListener(view -> onRestartClicked(view));
    }

    private void onPlayClicked(View view)
    {
        // The level is read again from GamePreferences at launch rather than from the text on
        // screen.
        startStoryLevel();
        SoundManager.instance.playClick();
    }

    private void onMoreTimeClicked(View view)
    {
        requestMoreTime();
        SoundManager.instance.playClick();
    }

    private void onRestartClicked(View view)
    {
        confirmRestart();
        SoundManager.instance.playClick();
    }



    //*******************
    //Métodos de ciclos
    //*******************

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_modo_historia);
        super.onCreate(savedInstanceState);
        initViews();
        setupListeners();
        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null )
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.modo_historia);
        }
        loadRewardedVideo(R.string.rewarded_video_id, null, null);
    }

    @Override
    protected void onResume()
    {
        // refreshState runs after super.onResume each time the screen returns, for example after a
        // played level changes the stored time.
        super.onResume();
        refreshState();
    }
}
