package app.minesweeper.tiles;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.torvetro.minesweeper.R;

/**
 * The game's short sounds, loaded once into one SoundPool. The static fields stay null until
 * getInstance has run, which the base activity does in its onCreate.
 */
public class SoundManager {

    public static SoundManager instance;

    public static Sound click;
    public static Sound win;
    public static Sound explosion;
    public static Sound correctTap;
    public static Sound wrongTap;
    public static Sound timeOut;

    private final Player player;

    /**
     * Plays one clip through the shared player.
     */
    public static class Sound {
        private final Player player;
        private final int soundId;

        Sound(Player player, int soundId) {
            this.player = player;
            this.soundId = soundId;
        }

        public void play() {
            player.play(soundId);
        }
    }

    /**
     * While muted, every play is dropped.
     */
    public static class Player {
        private final SoundPool soundPool;
        private boolean muted;

        Player() {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
            muted = false;
        }

        Sound load(Context context, int resId) {
            return new Sound(this, soundPool.load(context, resId, 1));
        }

        void play(int soundId) {
            if (muted) return;
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }

        public void setMuted(boolean b) {
            muted = b;
        }
    }

    private SoundManager(Context context) {
        player = new Player();
        click = player.load(context, R.raw.click);
        win = player.load(context, R.raw.ganar);
        explosion = player.load(context, R.raw.explosion);
        correctTap = player.load(context, R.raw.toque_correcto);
        wrongTap = player.load(context, R.raw.toque_incorrecto);
        timeOut = player.load(context, R.raw.fin_tiempo);
    }

    /**
     * Creates the manager on the first call and returns the same one afterwards. The application
     * context is kept, so no activity is held by the static instance.
     */
    public static SoundManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoundManager(context.getApplicationContext());
        }
        return instance;
    }

    public Player getPlayer() {
        return player;
    }

    public void playClick() {
        click.play();
    }
}
