package com.torvetro.minesweeper.activities.juegoactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.views.tableroview.TableroView;

import ads.AdActivity;

import app.dialogs.GuessProgressDialog;
import app.dialogs.NoGuessDialog;
import app.dialogs.OptionsDialog;

import intro.IntroDialog;

import links.LinkDialog;

import app.minesweeper.tiles.GamePreferences;
import app.minesweeper.tiles.SoundManager;
import app.minesweeper.tiles.TileBitmaps;

import minesweeper.board.Board;

import java.nio.ByteBuffer;

/** Pantalla principal de la partida.
 *  Orquesta el Board, el TableroView y delega la
 *  lógica de victoria/derrota al estándar o historia. **/
public class JuegoActivity extends AdActivity
{
    //region Constantes

    // columnas, filas, minas de cada dificultad predefinida
    public static final int[][] boardPresets = {{9, 9, 10}, {16, 16, 40}, {16, 30, 99}};

    //endregion

    //region Miembros

    /** Tablero base de minas que está usando la partida. **/
    private Board game;

    /** Vista del tablero de la partida **/
    private TableroView board;
    /**
     * In standard mode level holds a Difficulty ordinal; in story mode it holds the story level
     * number, starting from the first story level.
     */
    private boolean storyMode;
    private int level;

    private StandardModeController standardController;
    private StoryModeController storyController;

    /** Rotación actual de la pantalla **/
    private int rotation;

    /**
     * True only until the intro has been shown once in this instance. While the intro is open, the
     * ticker is resumed by the intro's close callback rather than by onResume.
     */
    private boolean showIntro;

    private boolean tileSoundEnabled, longPressSoundEnabled, mineSoundEnabled;
    private boolean longPressVibrationEnabled, explosionVibrationEnabled;
    private Vibrator vibrator;
    private VibrationEffect shortVibration, longVibration;

    /**
     * Set by onLevelWon and cleared by onPause just before an interstitial is shown, so each win
     * triggers at most one interstitial.
     */
    private boolean levelWon;

    /**
     * Created once per instance so askNoGuess can check whether its dialog is already on screen.
     */
    private NoGuessDialog noGuessDialog;

    //endregion

    //region Clases anidadas

    public enum Difficulty
    {
        /**
         * The ordinals are the level numbers sent in intents and the row indexes of boardPresets,
         * so FACIL, NORMAL and DIFICIL must stay first and in that order. PERSONALIZADO is 3.
         */
        FACIL, NORMAL, DIFICIL, PERSONALIZADO, MODO_HISTORIA
    }

    //endregion

    //region Métodos

    //region Configuración
    private void loadSettings()
    {
        // Reloaded on every onResume so preference changes made in other screens take effect when
        // play resumes.
        tileSoundEnabled = GamePreferences.getTileSound(this);
        longPressSoundEnabled = GamePreferences.getLongPressSound(this);
        mineSoundEnabled = GamePreferences.getMineSound(this);
        longPressVibrationEnabled = GamePreferences.getLongPressVibrate(this);
        explosionVibrationEnabled = GamePreferences.getMineVibrate(this);
    }
    //endregion

    //region Ciclo de vida (onCreate, onDestroy, onResume, onPause...)

    private int mapRotation(int saved, int current)
    {
        // Returns the quarter turns between the saved and current display rotation, normalised to
        // -1..2 (saved minus current, modulo 4). For example, saved ROTATION_0 and current
        // ROTATION_270 give 0 - 3 = -3, which becomes +1. Any value outside the four Surface
        // constants gives 0, so the board is not rotated.
        switch (saved)
        {
            case Surface.ROTATION_0:
                switch (current)
                {
                    case Surface.ROTATION_0:
                        return 0;

                    case Surface.ROTATION_90:
                        return -1;

                    case Surface.ROTATION_180:
                        return 2;

                    case Surface.ROTATION_270:
                        return +1;
                }
                break;

            case Surface.ROTATION_90:
                switch (current)
                {
                    case Surface.ROTATION_0:
                        return +1;

                    case Surface.ROTATION_90:
                        return 0;

                    case Surface.ROTATION_180:
                        return -1;

                    case Surface.ROTATION_270:
                        return 2;
                }
                break;

            case Surface.ROTATION_180:
                switch (current)
                {
                    case Surface.ROTATION_0:
                        return 2;

                    case Surface.ROTATION_90:
                        return +1;

                    case Surface.ROTATION_180:
                        return 0;

                    case Surface.ROTATION_270:
                        return -1;
                }
                break;

            case Surface.ROTATION_270:
                switch (current)
                {
                    case Surface.ROTATION_0:
                        return -1;

                    case Surface.ROTATION_90:
                        return 2;

                    case Surface.ROTATION_180:
                        return +1;

                    case Surface.ROTATION_270:
                        return 0;
                }
                break;
        }

        return 0;
    }

    /**
     * Configura la vista y los controladores de estado (lógica, dibujo, victoria/derrota).
     * **/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juego);

        // Asignando dibujante de juego
        board = findViewById(R.id.activity_juego_tablero_view);
        board.setActivity(this);

        boolean gameReady;

        // If the bundle holds no board data, restoreState returns false and the game is rebuilt
        // from the launching intent.
        if (savedInstanceState != null)
        {
            // Recuperar de estado guardado, o crear partida si no hay
            gameReady = restoreState(savedInstanceState) || startFromIntent(getIntent());
        } else
        {
            // Crear/Recuperar partida a partir de la información del intent
            gameReady = startFromIntent(getIntent());
        }

        // Returns before the controllers are created, so no later lifecycle step should be relied
        // on for this instance.
        if (!gameReady)
        {
            // Violación del comportamiento normal
            finish();
            return;
        }

        board.setPartida(game);

        // Exactly one controller is created, chosen by storyMode. onLevelWon, onLevelLost and
        // onBackPressed dereference only the matching one.
        if (storyMode)
        {
            storyController = new StoryModeController(this, game, level);

            //carga anticipada
            loadRewardedVideo(R.string.rewarded_video_id, null, null);
        }
        else
        {
            standardController = new StandardModeController(this, game, level);
        }

        //Evitando que el celular entre en modo de suspensión
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Capturando la rotación inicial para poder rotar el tablero al restaurar el estado
        rotation = getWindowManager().getDefaultDisplay().getRotation();

        // Recuperando estado de guardado para saber si se muestra la introducción o no
        showIntro = GamePreferences.getShowInstructions(this);

        // Vibración
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26. On older devices both effects stay null and the
        // vibrate methods use the millisecond overloads instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            shortVibration = VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE);
            longVibration = VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE);
        }

        //carga anticipada
        if (interstitialsEnabled())
            loadInterstitial(R.string.interstitial_ad_id, null, null);

        levelWon = false;

        noGuessDialog = new NoGuessDialog();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        board.recycleTiles();
    }

    @Override
    protected void onPause()
    {
        // Deteniendo el ticker
        game.stopTicker();

        // Suspendiendo el dibujo
        board.suspendDrawing();

        //intento de mostrar un interstitial cada vez que el jugador pierde el foco de la aplicación mientras ganó un nivel
        if (levelWon)
            if(isInterstitialLoaded())
            {
                // The flag is cleared before showing, so a second pause during the same win does
                // not show another interstitial.
                levelWon = false;
                showInterstitial(null, null, null, null);
            }

        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Mostrando introducción si fue indicado
        if (showIntro)
        {
            // The ticker stays stopped while the intro is visible; resumeAfterIntro restarts it
            // when the intro closes.
            IntroDialog.show(this, this::resumeAfterIntro);
            showIntro = false;
        } else
        {
            // Reanudando ticker
            game.resumeTicker();
        }

        // Reanudando dibujo
        board.resumeDrawing();

        loadSettings();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // Si no hay una partida creada, lo indicamos
        if (!game.isCreated())
        {
            // A null entry makes restoreState fall back to the intent, so mode, level and rotation
            // are written only when a board exists.
            outState.putByteArray("com.torvetro.minesweeper.saved_instance_partida", null);
        } else
        {
            // Salvamos la partida como un arreglo de bytes
            outState.putByteArray("com.torvetro.minesweeper.saved_instance_partida", game.save());
            outState.putBoolean("com.torvetro.minesweeper.saved_instance_is_modo_historia", storyMode);
            outState.putInt("com.torvetro.minesweeper.saved_instance_nivel", level);
            // The rotation saved here is compared with the rotation at restore time to turn the
            // board back to its earlier layout.
            outState.putInt("com.torvetro.minesweeper.saved_instance_rotation", rotation);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Load All Bitmaps
        TileBitmaps.loadAll(getResources());

    }

    @Override
    protected void onStop()
    {
        super.onStop();

        // Recycle each Bitmap
        TileBitmaps.recycleAll();

    }

    private boolean restoreState(Bundle savedInstanceState)
    {
        byte[] data = savedInstanceState.getByteArray("com.torvetro.minesweeper.saved_instance_partida");
        // Mode and level are read only when board data is present, because they are written only
        // in that case.
        if (data == null) return false;

        storyMode = savedInstanceState.getBoolean("com.torvetro.minesweeper.saved_instance_is_modo_historia");
        level = savedInstanceState.getInt("com.torvetro.minesweeper.saved_instance_nivel");

        int savedRotation = savedInstanceState.getInt("com.torvetro.minesweeper.saved_instance_rotation");

        // Tratando de mantener el arreglo intacto entre rotaciones
        rotation = getWindowManager().getDefaultDisplay().getRotation();

        // For example, a board saved at ROTATION_90 and restored at ROTATION_0 gives +1.
        int rot = mapRotation(savedRotation, rotation);

        ByteBuffer bb = ByteBuffer.wrap(data);
        // The zero sizes are only a starting point; every board value comes from game.load(bb).
        createGame(0, 0, 0, 0, false, null);
        game.load(bb);
        game.rotate(rot);

        return true;
    }

    /**
     * Listener for the no-guess generation. shouldCancel and onProgress are called from the
     * generation thread, while the dialog is touched only through runOnUiThread.
     */
    private Board.ProgressListener createGameListener()
    {
        return new Board.ProgressListener()
        {
            /**
             * Instancia del diálogo de progreso del Guess
             */
            private GuessProgressDialog progressDialog = null;

            /**
             * Indica si se debe cancelar o no porque se le haya dado al botón Cancel en el progressDialog
             */
            private volatile boolean cancelled = false;

            /**
             * Ultimo progreso guardado entre bloques de ejecución del Guess
             */
            private int lastProgress = 0;

            /**
             * Runnable que se le da al Activity para actualizar los datos en el UI thread
             */
            private final Runnable progressUpdate = this::updateProgress;

            /**
             * Actualizando el progreso en el hilo correspondiente pues este cubre 2 threads distintos:<br/>
             * La ejecución del Guess y el hilo UI
             */
            private void updateProgress()
            {
                progressDialog.setProgress(lastProgress);
            }

            /**
             * Cancelando
             */
            private void cancel()
            {
                cancelled = true;
            }

            /**
             * Mostrando el diálogo en el hilo correspondiente
             */
            private void showProgress()
            {
                progressDialog.show(JuegoActivity.this, lastProgress, this::cancel);
            }

            @Override
            public boolean shouldCancel()
            {
                return cancelled;
            }

            // Nothing is shown for runs shorter than one second. The first report after that
            // creates the dialog; later reports only post the new value.
            @Override
            public void onProgress(int progress, long elapsedMillis)
            {
                // Espere al menos un segundo
                if (elapsedMillis > 1000)
                {
                    // This is written on the generation thread and read by showProgress and
                    // updateProgress on the UI thread.
                    lastProgress = progress;
                    if (progressDialog == null)
                    {
                        progressDialog = new GuessProgressDialog();
                        runOnUiThread(this::showProgress);
                    } else
                    {
                        runOnUiThread(progressUpdate);
                    }
                }

                // Si fue 100 cerramos el diálogo de progreso
                if (progress == 100)
                    if (progressDialog != null)
                        progressDialog.dismiss();
            }

        };
    }

    /**
     * Story size for a level. It keeps a mine density equal to the hard preset (99/480 = 0.20625),
     * because the interpolation factor is 1.0, and a 0.65 column-to-row ratio. The mine count is
     * 10 per level. For level 1: 10/0.20625 = 48.5 cells, height = sqrt(48.5/0.65) = 8.64, giving
     * 6 columns, 9 rows and 10 mines. For level 20, the result is 25 x 39 with 200 mines.
     */
    public static void computeLevelDimensions(int level, int[] dimensions)
    {
        int[] easy = boardPresets[Difficulty.FACIL.ordinal()];
        int[] hard = boardPresets[Difficulty.DIFICIL.ordinal()];
        double dFraction = easy[2] / (double) (easy[0] * easy[1]);
        double hFraction = hard[2] / (double) (hard[0] * hard[1]);
        double baseCells = 10 * (double) level / (dFraction + (hFraction - dFraction) * 1.0);
        double height = Math.sqrt(baseCells / 0.65); // relación de aspecto 0.65 entre columnas y filas

        // Adding 0.5 before the int cast rounds to the nearest whole number for positive values.
        dimensions[0] = (int) (height * 0.65 + 0.5);
        dimensions[1] = (int) (height + 0.5);
        dimensions[2] = 10 * level;
    }

    //endregion

    //region Juego y acciones sobre juego

    /**
     * Crea la partida con sus callbacks de dibujo y victoria.
     *
     * @param columnas     de que tendrá el tablero de juego
     * @param filas        de que tendrá el tablero de juego
     * @param minas        cantidad de minas del tablero
     * @param tiempo       tiempo disponible (modo historia)
     * @param modoHistoria si la partida es del modo historia
     */
    private void createGame(
        int columnas,
        int filas,
        int minas,
        int tiempo,
        boolean modoHistoria,
        Board.ProgressListener progressListener)
    {
        game = new Board(
            columnas,
            filas,
            minas,
            tiempo,
            modoHistoria,
            this::onTimeOut,
            this::invalidateBoard,
            this::onBoardUpdated,
            progressListener);
    }

    /**
     * Trata de inicializar el juego a partir de la información proveniente del intent
     *
     * @param intent intent invocador
     * @return `true` si el juego fue creado, `false` de lo contrario
     */
    private boolean startFromIntent(Intent intent)
    {
        if (intent == null)
            return false;

        storyMode = intent.getBooleanExtra("com.torvetro.minesweeper.juego_activity.modo_historia", false);
        // -1 means the extra is missing. In standard mode a missing or out-of-range level makes
        // the boardPresets lookup throw.
        level = intent.getIntExtra("com.torvetro.minesweeper.juego_activity.nivel", -1);

        int x, y, mines, time = 0;

        if (storyMode)
        {
            // Story boards continue from the stored remaining time and ignore any size extras; the
            // size is recomputed from the level alone.
            time = GamePreferences.getTimeRemaining(this);
            int[] levels = new int[3];
            computeLevelDimensions(level, levels);
            x = levels[0];
            y = levels[1];
            mines = levels[2];
        } else
        {
            // Only the custom difficulty reads the size extras, so restartLevel's size extras
            // matter only for custom games.
            if (level == Difficulty.PERSONALIZADO.ordinal())
            {
                x = intent.getIntExtra("com.torvetro.minesweeper.juego_activity.columnas", -1);
                y = intent.getIntExtra("com.torvetro.minesweeper.juego_activity.filas", -1);
                mines = intent.getIntExtra("com.torvetro.minesweeper.juego_activity.minas", -1);
            } else
            {
                x = boardPresets[level][0];
                y = boardPresets[level][1];
                mines = boardPresets[level][2];
            }
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        double rel = metrics.widthPixels / (double) metrics.heightPixels;

        // Swaps so the longer board side lies along the longer screen side. For example, the 16 x
        // 30 preset on a landscape screen becomes 30 columns by 16 rows. A square screen (rel ==
        // 1) never swaps.
        boolean swap = (rel < 1) && (x > y) || (rel > 1) && (y > x);

        createGame(swap ? y : x, swap ? x : y, mines, time, storyMode, createGameListener());

        // The no-guess preference decides whether the board is generated asynchronously, which is
        // what drives the progress listener.
        game.setAsync(GamePreferences.getNoGuess(this));

        return true;
    }

    /** Notifica a la vista del tablero. **/
    private void onTimeOut()
    {
        board.notifyTimeOut();
    }

    /** Invalida el tablero desde
     *  cualquier hilo. **/
    private void invalidateBoard()
    {
        board.postInvalidate();
    }

    /**
     * Invalida el dibujo y comprueba condición de victoria.
     * **/
    private void onBoardUpdated()
    {
        board.postInvalidate();
        // May be called off the UI thread, so the win handling is posted to it.
        if (game.isWon())
            synchronized (this)
            {
                runOnUiThread(this::onLevelWon);
            }
    }

    /**
     * Aplica la preferencia de no-guess y ejecuta la operación
     *
     * @param callback función a ejecutar luego del guess
     */
    private void continueAfterNoGuess(Runnable callback)
    {
        // Reads the preference as it stands when the gate dialog closes, before the pending action
        // runs.
        game.setAsync(GamePreferences.getNoGuess(this));

        if (callback != null)
            callback.run();
    }

    /**
     * Reanuda el contador tras cerrar la introducción
     */
    private void resumeAfterIntro()
    {
        game.resumeTicker();
    }

    /**
     * Reanuda el contador al cerrar el diálogo de opciones
     */
    private void resumeGame()
    {
        // The options may have changed the sound and vibration settings.
        loadSettings();
        game.resumeTicker();
    }

    /**
     * Ejecuta la operación al cerrarse el diálogo de enlaces
     *
     * @param callback ejecutar cuando el diálogo se halla cerrado
     * @param option   opción elegida en el diálogo
     */
    private static void runOnDialogResult(Runnable callback, LinkDialog.Option option)
    {
        if (callback != null)
            callback.run();
    }

    /**
     * Muestra el diálogo de enlaces (market/web); si no se muestra, ejecuta la operación de inmediato
     *
     * @param callback ejecutar cuando el diálogo se halla cerrado
     */
    private void showLinkDialog(Runnable callback)
    {
        // show returns false when no dialog appears; the callback then runs here. Otherwise it
        // runs from the dialog's result.
        if (!LinkDialog.show(
                this,
                4,
                R.string.enlace_market,
                R.string.enlace_web,
                -1,
                option -> runOnDialogResult(callback, option)))
            if (callback != null)
                callback.run();
    }

    //endregion

    //region Acciones específicas (restartLevel, showOptions, transiciones, dialogos, menu, sound,...)

    /**
     * Pausa la partida y muestra el diálogo de opciones; al cerrarlo se reanuda.
     */
    public void showOptions()
    {
        SoundManager.click.play();
        // The ticker is stopped while the options dialog is open; resumeGame restarts it on close.
        game.stopTicker();
        new OptionsDialog(this).show(this::resumeGame);
    }

    /**
     * Asigna al contador el tiempo restante guardado y redibuja el tablero
     */
    public void restoreTimeRemaining()
    {
        // Resets the counter from the stored remaining time.
        game.setCounter(GamePreferences.getTimeRemaining(this), board);
        board.invalidate();
    }

    /**
     * Plays touch sound.
     */
    public void playTapSound()
    {
        if(tileSoundEnabled)
            SoundManager.click.play();
    }

    /**
     * Muestra el diálogo Guess y espera una decisión para ejecutar la operación, en caso que no lo muestre esta se ejecuta de una vez
     *
     * @param runnable operación asociada al dialogo
     */
    public boolean askNoGuess(Runnable runnable)
    {
        // Si el diálogo ya está visible no se hace nada más
        if (noGuessDialog.isDialogShowing())
            return true;

        // The gate is offered only before the board has been created and only while its preference
        // is on.
        if (!game.isCreated() && GamePreferences.getShowNoGuess(this))
        {
            noGuessDialog.show(this, () -> continueAfterNoGuess(runnable));
            return true;
        }

        // False tells the caller to perform the action itself. True means the gate handles it or
        // is already showing.
        return false;
    }

    /**
     * Reinicia el nivel actual
     */
    public void restartLevel()
    {
        // Creando la instancia del intent
        Intent intent = new Intent(this, JuegoActivity.class);
        // The current dimensions are passed so a custom restart reproduces the same board. Preset
        // and story restarts recompute the size from the level.
        intent.putExtra("com.torvetro.minesweeper.juego_activity.columnas", game.getWidth());
        intent.putExtra("com.torvetro.minesweeper.juego_activity.filas", game.getHeight());
        intent.putExtra("com.torvetro.minesweeper.juego_activity.minas", game.getMineCount());
        intent.putExtra("com.torvetro.minesweeper.juego_activity.nivel", level);
        intent.putExtra("com.torvetro.minesweeper.juego_activity.modo_historia", storyMode);

        // Indicando que elimine todas las Activity existentes manteniendo presente la que se está creando
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    /**
     * Reproduce el sonido de victoria, marca el nivel como ganado
     * y delega el flujo al controlador del modo activo.
     * **/
    public void onLevelWon()
    {
        synchronized (this)
        {
            SoundManager.win.play();

            // This is read by onPause to decide whether an interstitial may be shown.
            levelWon = true;
            if (storyMode)
                storyController.handleWin();
            else
                standardController.handleWin();
        }
    }

    /**
     * Delega el manejo de la derrota
     * al controlador del modo activo.
     *
     * @param noTiempo si la perdida fue por que se le agoto el tiempo
     * **/
    public void onLevelLost(boolean noTiempo)
    {
        if (storyMode)
            storyController.handleLoss(noTiempo);
        else
            standardController.handleLoss();
    }

    /**
     * Envuelve la operación para mostrar antes el diálogo de enlaces
     *
     * @param callback función
     */
    Runnable wrapWithLinkDialog(Runnable callback)
    {
        // The link dialog is shown only when the returned Runnable runs, not when this method is
        // called.
        return () -> showLinkDialog(callback);
    }

    //endregion

    //region Vibración

    /**
     * Sonido y vibración al perder el nivel.
     */
    public void vibrateExplosion()
    {
        if (mineSoundEnabled)
            SoundManager.explosion.play();
        if (explosionVibrationEnabled)
        {
            // Returning here is safe for the sound, because it was already played above.
            if (!vibrator.hasVibrator())
                return;

            // Before API 26 the effect fields are null, so the millisecond overload with the same
            // 500 ms is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (longVibration != null)
                    vibrator.vibrate(longVibration);
            } else
                vibrator.vibrate(500);
        }
    }

    /**
     * Sonido y vibración al tocar una casilla.
     */
    public void vibrateTouch(boolean correcto)
    {
        if (longPressSoundEnabled) {
            if (correcto) {
                SoundManager.correctTap.play();
            } else {
                SoundManager.wrongTap.play();
            }
        }
        if (longPressVibrationEnabled)
        {
            // The sound above has already played even when the device has no vibrator.
            if (!vibrator.hasVibrator())
                return;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                if (shortVibration != null)
                    vibrator.vibrate(shortVibration);
            } else
                vibrator.vibrate(100);
        }
    }

    //endregion

    //region Eventos de interfaz (ej. boton atrás presionado)

    /**
     * Procesa acción de atras.
     * Muestra o ejecuta decisión del jugador.
     * **/
    @Override
    public void onBackPressed()
    {
        if (storyMode)
            storyController.handleBack();
        else
            standardController.handleBack();
    }

    //endregion

    //endregion
}
