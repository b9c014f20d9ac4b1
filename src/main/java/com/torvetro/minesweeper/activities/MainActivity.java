/*
 * Main menu screen: it fills one card per level with the board size, mine count and saved record,
 * and sends taps to a shared launcher. startGame plays the click sound and then routes by
 * difficulty. The custom level opens a dialog, story mode opens ModoHistoriaActivity, and the
 * three fixed levels start JuegoActivity with the level in the intent. onResume rebuilds the cards
 * and shows or hides the remove-ads button, so they reflect changes made on other screens.
 */
package com.torvetro.minesweeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import common.BaseActivity;

import app.dialogs.CustomGameDialog;
import app.dialogs.RecordsDialog;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.SoundManager;

public class MainActivity extends BaseActivity
{

    /**
     * Kept as a field because onResume changes its visibility on every resume, after onCreate has
     * looked it up once.
     */
    private Button removeAdsButton;


    //***************
    //Métodos privados
    //***************



    private void bindLevelCards() {
        // The five cards reuse one layout, so their child views share ids and must be looked up
        // inside each card, not on the activity.
        ConstraintLayout easyLevelView = findViewById(R.id.nivel_principiante);
        ConstraintLayout mediumLevelView = findViewById(R.id.nivel_intermedio);
        ConstraintLayout expertLevelView = findViewById(R.id.nivel_experto);
        ConstraintLayout customLevelView = findViewById(R.id.nivel_personalizado);
        ConstraintLayout storyLevelView = findViewById(R.id.nivel_modo_historia);
        String noRecordText = getString(R.string.sin_record);

        AppCompatTextView easyNameText = easyLevelView.findViewById(R.id.nombre);
        easyNameText.setText(getString(R.string.facil));
        AppCompatTextView easyColumnsText = easyLevelView.findViewById(R.id.columnas);
        // Each row of boardPresets is read as columns, rows and mines, in that order; row 0 feeds
        // the easy card, row 1 normal and row 2 hard.
        easyColumnsText.setText(String.valueOf(JuegoActivity.boardPresets[0][0]));
        AppCompatTextView easyRowsText = easyLevelView.findViewById(R.id.filas);
        easyRowsText.setText(String.valueOf(JuegoActivity.boardPresets[0][1]));
        AppCompatTextView easyMinesText = easyLevelView.findViewById(R.id.minas);
        easyMinesText.setText(String.valueOf(JuegoActivity.boardPresets[0][2]));
        int easyRecord = GamePreferences.getEasyRecord(this);
        // A negative stored record means none was set. For example, -1 shows the no-record string,
        // while 0 or more is shown as the number.
        String easyRecordText = easyRecord < 0 ? noRecordText : String.valueOf(easyRecord);
        AppCompatTextView easyRecordTextView = easyLevelView.findViewById(R.id.record);
        easyRecordTextView.setText(easyRecordText);

        AppCompatTextView mediumNameText = mediumLevelView.findViewById(R.id.nombre);
        mediumNameText.setText(getString(R.string.normal));
        AppCompatTextView mediumColumnsText = mediumLevelView.findViewById(R.id.columnas);
        mediumColumnsText.setText(String.valueOf(JuegoActivity.boardPresets[1][0]));
        AppCompatTextView mediumRowsText = mediumLevelView.findViewById(R.id.filas);
        mediumRowsText.setText(String.valueOf(JuegoActivity.boardPresets[1][1]));
        AppCompatTextView mediumMinesText = mediumLevelView.findViewById(R.id.minas);
        mediumMinesText.setText(String.valueOf(JuegoActivity.boardPresets[1][2]));
        int mediumRecord = GamePreferences.getNormalRecord(this);
        String mediumRecordText = mediumRecord < 0 ? noRecordText : String.valueOf(mediumRecord);
        AppCompatTextView mediumRecordTextView = mediumLevelView.findViewById(R.id.record);
        mediumRecordTextView.setText(mediumRecordText);

        AppCompatTextView hardNameText = expertLevelView.findViewById(R.id.nombre);
        hardNameText.setText(getString(R.string.dificil));
        AppCompatTextView hardColumnsText = expertLevelView.findViewById(R.id.columnas);
        hardColumnsText.setText(String.valueOf(JuegoActivity.boardPresets[2][0]));
        AppCompatTextView hardRowsText = expertLevelView.findViewById(R.id.filas);
        hardRowsText.setText(String.valueOf(JuegoActivity.boardPresets[2][1]));
        AppCompatTextView hardMinesText = expertLevelView.findViewById(R.id.minas);
        hardMinesText.setText(String.valueOf(JuegoActivity.boardPresets[2][2]));
        int hardRecord = GamePreferences.getHardRecord(this);
        String hardRecordText = hardRecord < 0 ? noRecordText : String.valueOf(hardRecord);
        AppCompatTextView hardRecordTextView = expertLevelView.findViewById(R.id.record);
        hardRecordTextView.setText(hardRecordText);

        AppCompatTextView storyRecordText = storyLevelView.findViewById(R.id.record);
        int storyRecord = GamePreferences.getStoryRecord(this);
        // Same split as the other cards, written the other way round: 0 and up is a record,
        // anything below shows the no-record text.
        String storyRecordStr = storyRecord >= 0 ? String.valueOf(storyRecord) : noRecordText;
        storyRecordText.setText(storyRecordStr);

        // setOnClickListener replaces any earlier listener, so running this on every resume does
        // not stack duplicate handlers.
        easyLevelView.findViewById(R.id.boton_jugar).setOnClickListener(v -> startEasyLevel(v));
        mediumLevelView.findViewById(R.id.boton_jugar).setOnClickListener(v -> startNormalLevel(v));
        expertLevelView.findViewById(R.id.boton_jugar).setOnClickListener(v -> startHardLevel(v));
        customLevelView.findViewById(R.id.boton_jugar).setOnClickListener(v -> startCustomLevel(v));
        // The records dialog is opened from the custom card's records button; the other cards only
        // wire their play buttons.
        customLevelView.findViewById(R.id.boton_records).setOnClickListener(v -> openRecords(v));
        storyLevelView.findViewById(R.id.boton_jugar).setOnClickListener(v -> startStoryMode(v));
        // These three buttons are looked up on the whole activity, not inside a card.
        findViewById(R.id.boton_compartir).setOnClickListener(v -> shareApp(v));
        findViewById(R.id.boton_mas_juegos).setOnClickListener(v -> openMoreGames(v));
        findViewById(R.id.boton_quitar_publicidad).setOnClickListener(v -> removeAds(v));
    }

    private void startEasyLevel(View view)
    {
        startGame(JuegoActivity.Difficulty.FACIL);
    }

    private void startNormalLevel(View view)
    {
        startGame(JuegoActivity.Difficulty.NORMAL);
    }

    private void startHardLevel(View view)
    {
        startGame(JuegoActivity.Difficulty.DIFICIL);
    }

    private void startCustomLevel(View view)
    {
        startGame(JuegoActivity.Difficulty.PERSONALIZADO);
    }

    private void openRecords(View view)
    {
        SoundManager.instance.playClick();
        new RecordsDialog().show(this);
    }

    private void startStoryMode(View view)
    {
        startGame(JuegoActivity.Difficulty.MODO_HISTORIA);
    }

    private void shareApp(View view)
    {
        launchShare();
    }

    private void openMoreGames(View view)
    {
        launchMoreGames();
    }

    private void removeAds(View view)
    {
        purchaseAdRemoval();
    }

    /**
     * Single entry point for the level buttons, so each start plays the click sound before
     * anything opens.
     */
    private void startGame( JuegoActivity.Difficulty nivel )
    {
        SoundManager.instance.playClick();
        if( nivel == JuegoActivity.Difficulty.PERSONALIZADO ) {
            // The custom level starts nothing here; the dialog takes over from this point.
            new CustomGameDialog(this).show();
        }
        else if ( nivel == JuegoActivity.Difficulty.MODO_HISTORIA ){
            // Story mode goes to its own screen, which launches JuegoActivity itself with the
            // stored story level.
            Intent intent = new Intent(this, ModoHistoriaActivity.class);
            startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(this, JuegoActivity.class);
            // The flag is false for the menu's fixed levels; the story screen sends true under the
            // same key.
            intent.putExtra("com.torvetro.minesweeper.juego_activity.modo_historia", false);
            // The level travels as its enum ordinal, so reordering the Difficulty constants
            // changes which level a given number means.
            intent.putExtra("com.torvetro.minesweeper.juego_activity.nivel", nivel.ordinal());
            startActivity(intent);
        }
    }

    //*******************
    //Métodos de ciclos
    //*******************


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before anything looks up views, so the findViewById below finds the
        // button.
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        removeAdsButton = findViewById(R.id.boton_quitar_publicidad);
    }

    @Override
    protected void onResume()
    {
        // Checked on every resume, not once in onCreate, so the button and the records follow any
        // change made while another screen was in front.
        bindLevelCards();
        // Visibility is GONE rather than INVISIBLE, so a hidden button takes no space in the
        // layout.
        removeAdsButton.setVisibility(isShowingAds() ? View.VISIBLE : View.GONE);
        super.onResume();
    }
}
