/*
 * Drives a game screen under Robolectric the way a player would. menu() opens the launcher from
 * its launch intent and switches off two startup prompts, play() clicks a level card and builds
 * the game activity from the intent that click started, and a Tablero wraps that activity's board
 * view. The touch helpers turn a column and row into screen coordinates from the view's cell
 * rectangles, zoom scale and pan offsets, then dispatch synthetic MotionEvents and advance the
 * main looper so gesture timeouts elapse. counters() renders the view to a bitmap and matches
 * pixels against the digit drawables to read both counters.
 */
package com.torvetro.minesweeper.views.tableroview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.torvetro.minesweeper.R;
import com.torvetro.minesweeper.activities.MainActivity;
import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.minesweeper.tiles.GamePreferences;
import minesweeper.board.Board;

/** Test helper: starts games the way the menu does, aims real touches at cells, reads the drawn counters. */
public final class Tablero {
    /**
     * The board view whose partida, layout and gestures fields every helper below reads.
     */
    final TableroView v;

    /**
     * findViewById returns null when the activity has no board view, and every later helper then
     * fails on v.
     */
    public Tablero(Activity game) { v = game.findViewById(R.id.activity_juego_tablero_view); }

    /** The launcher, started from its launch intent, with the intro and the no-guess question already answered. */
    public static MainActivity menu() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the launch intent resolves to anything but MainActivity, so the test
        // starts where a user would.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Both prompts are switched off through this activity's context before any game is started
        // from it.
        GamePreferences.setShowInstructions(main, false);
        GamePreferences.setShowNoGuess(main, false);
        return main;
    }

    /** Clicks a level card's play button and starts the game it asks for. */
    public static ActivityController<JuegoActivity> play(MainActivity main, int card) {
        main.findViewById(card).findViewById(R.id.boton_jugar).performClick();
        // getNextStartedActivity consumes the intent that the click recorded, so a second call
        // would not see it again.
        return Robolectric.buildActivity(JuegoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due in
     * that span, which lets tap, double-tap and long-press timeouts expire.
     */
    public static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** Waits for work on other threads (clock, mine placement, zoom), running the main looper meanwhile. */
    public static void await(BooleanSupplier done) {
        // Thirty-second limit; each pass runs the main looper for 10 ms and then really sleeps 10
        // ms, so background threads progress in real time while the results they post get run.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(10);
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // Fails the test if the condition never held before the limit.
        assertTrue(done.getAsBoolean());
    }

    public Board board() { return v.partida; }

    /** Screen point of a cell's centre at the current zoom and pan. */
    public float[] at(int c, int r) {
        // The cell rectangle is in unzoomed view coordinates and is scaled, then shifted by the
        // pan offset, which is ignored at scale 1; for example a centre of (40, 60) at scale 2
        // with offsets (-30, -50) gives (50, 70).
        Rect rc = v.layout.cells[c][r];
        float s = v.gestures.scale;
        return new float[]{rc.exactCenterX() * s + (s == 1 ? 0 : v.gestures.offsetX),
                rc.exactCenterY() * s + (s == 1 ? 0 : v.gestures.offsetY)};
    }

    /**
     * Unlike at(), this applies no scale or offset to the face rectangle.
     */
    public float[] face() { return new float[]{v.layout.faceRect.exactCenterX(), v.layout.faceRect.exactCenterY()}; }

    void send(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, for a single pointer; the event is recycled once
        // dispatch returns.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public void tapAt(float[] p) {
        send(MotionEvent.ACTION_DOWN, p[0], p[1]);
        send(MotionEvent.ACTION_UP, p[0], p[1]);
        // Waiting past the double-tap timeout settles this as a single tap, so the next tap cannot
        // be paired with it.
        idle(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    public void tap(int c, int r) { tapAt(at(c, r)); }

    public void doubleTap(float[] first, float[] second) {
        send(MotionEvent.ACTION_DOWN, first[0], first[1]);
        send(MotionEvent.ACTION_UP, first[0], first[1]);
        // A 60 ms gap keeps the second tap well inside the double-tap timeout.
        idle(60);
        send(MotionEvent.ACTION_DOWN, second[0], second[1]);
        send(MotionEvent.ACTION_UP, second[0], second[1]);
        idle(400);
    }

    public void longPress(int c, int r) {
        float[] p = at(c, r);
        send(MotionEvent.ACTION_DOWN, p[0], p[1]);
        // The finger is held 100 ms beyond the long-press timeout before it lifts.
        idle(ViewConfiguration.getLongPressTimeout() + 100);
        send(MotionEvent.ACTION_UP, p[0], p[1]);
        idle(50);
    }

    /** Taps every safe cell still covered. */
    public void clear() {
        // Mine positions are read straight from the board; because isCovered is checked at each
        // cell, cells opened by an earlier tap's flood are skipped.
        Board b = board();
        for (int c = 0; c < b.getWidth(); c++)
            for (int r = 0; r < b.getHeight(); r++)
                if (!b.hasMine(c, r) && b.isCovered(c, r)) tap(c, r);
    }

    public int[] mine() {
        // The column loop has no bound, so this relies on at least one unflagged mine existing; it
        // returns the first one in column-major order.
        for (int c = 0; ; c++)
            for (int r = 0; r < board().getHeight(); r++)
                if (board().hasMine(c, r) && !board().isFlagged(c, r)) return new int[]{c, r};
    }

    /** Draws the view and reads the left (mines - flags) and right (clock) counters from the digit bitmaps. */
    public int[] counters() {
        // The view must already be laid out, because a bitmap of zero width or height cannot be
        // created.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return new int[]{read(b, v.layout.minesLeftRects), read(b, v.layout.counterRects)};
    }

    /**
     * Each rect holds one digit, most significant first; its centre pixel is compared with the
     * centre pixel of each digit drawable, and the value builds in base ten, so the digits 0, 4, 2
     * give 42.
     */
    private int read(Bitmap b, Rect[] rects) {
        int[] ids = {R.drawable.cero, R.drawable.uno, R.drawable.dos, R.drawable.tres, R.drawable.cuatro,
                R.drawable.cinco, R.drawable.seis, R.drawable.siete, R.drawable.ocho, R.drawable.nueve};
        int value = 0;
        for (Rect r : rects) {
            int px = b.getPixel(r.centerX(), r.centerY()), digit = -1;
            for (int d = 0; d < 10; d++) {
                Bitmap bd = BitmapFactory.decodeResource(v.getResources(), ids[d]);
                // When several drawables match, the highest digit wins because later matches
                // overwrite digit.
                if (bd.getPixel(bd.getWidth() / 2, bd.getHeight() / 2) == px) digit = d;
            }
            // A centre pixel that matches no drawable fails the test.
            assertTrue("a digit is drawn", digit >= 0);
            value = value * 10 + digit;
        }
        return value;
    }
}
