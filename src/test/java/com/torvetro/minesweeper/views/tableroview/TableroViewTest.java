package com.torvetro.minesweeper.views.tableroview;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.torvetro.minesweeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import minesweeper.board.Board;

@RunWith(RobolectricTestRunner.class)
public class TableroViewTest {
    private Tablero t;

    /** An open cell away from the edges and a covered safe cell beside it. */
    private int[] frontier() {
        Board b = t.board();
        for (int c = 4; c < 12; c++)
            for (int r = 4; r < 26; r++)
                for (int x = c - 1; x <= c + 1; x++)
                    for (int y = r - 1; y <= r + 1; y++)
                        if (!b.isCovered(c, r) && b.isCovered(x, y) && !b.hasMine(x, y)) return new int[]{c, r, x, y};
        throw new AssertionError("no open cell beside a covered one");
    }

    private void tapOpens(int c, int r) {
        t.tap(c, r);
        assertFalse(t.board().isCovered(c, r));
    }

    /** Two fingers on a line through the point, their distance going through spans. */
    private void pinch(float[] at, float... spans) {
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        for (int i = 0; i < spans.length; i++) {
            MotionEvent.PointerCoords[] xy = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            xy[0].x = at[0] - spans[i] / 2;
            xy[1].x = at[0] + spans[i] / 2;
            xy[0].y = xy[1].y = at[1];
            if (i == 0) t.send(MotionEvent.ACTION_DOWN, xy[0].x, at[1]);
            int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | second
                    : i == spans.length - 1 ? MotionEvent.ACTION_POINTER_UP | second : MotionEvent.ACTION_MOVE;
            Tablero.idle(20);
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, fingers, xy, 0, 0, 1, 1, 0, 0, 0x1002, 0);
            t.v.dispatchTouchEvent(e);
            e.recycle();
        }
        t.send(MotionEvent.ACTION_UP, at[0] - spans[spans.length - 1] / 2, at[1]);
        Tablero.idle(400);
    }

    @Test
    public void zoomAndPanKeepTapsOnTheCellUnderTheFinger() {
        t = new Tablero(Tablero.play(Tablero.menu(), R.id.nivel_experto).get());
        TableroView v = t.v;
        TableroGestureHandler g = v.gestures;
        t.tap(8, 15);
        // Two quick taps on a covered and an open cell are two taps rather than a zoom.
        int[] f = frontier();
        t.doubleTap(t.at(f[2], f[3]), t.at(f[0], f[1]));
        assertFalse(t.board().isCovered(f[2], f[3]));
        assertEquals(1f, g.scale, 0f);

        // Twice on one cell, even a covered one, zooms in around it until a cell is as wide as a touch.
        f = frontier();
        float[] p = t.at(f[2], f[3]);
        t.doubleTap(p, p);
        Tablero.await(() -> g.atMaxZoom && !v.animator.isRunning());
        assertTrue(t.board().isCovered(f[2], f[3]));
        float touch = v.getResources().getDimensionPixelSize(R.dimen.min_touchable_size);
        assertEquals(touch, g.scale * v.layout.cells[0][0].width(), 0.5f);
        assertArrayEquals(p, t.at(f[2], f[3]), 1f);

        float x = g.offsetX;
        t.send(MotionEvent.ACTION_DOWN, p[0], p[1]);
        t.send(MotionEvent.ACTION_MOVE, p[0] - 20, p[1]);
        t.send(MotionEvent.ACTION_MOVE, p[0] - 30, p[1]);
        t.send(MotionEvent.ACTION_UP, p[0] - 30, p[1]);
        Tablero.idle(400);
        assertEquals(x - 30, g.offsetX, 0.5f);
        tapOpens(f[2], f[3]);

        // A double tap on open cells zooms out again.
        t.doubleTap(t.at(f[2], f[3]), t.at(f[0], f[1]));
        Tablero.await(() -> g.scale == 1f && !v.animator.isRunning());

        f = frontier();
        pinch(t.at(f[2], f[3]), 180, 230, 250, 270, 290, 310);
        assertTrue(g.scale > 1.05f);
        tapOpens(f[2], f[3]);
    }

    @Test
    public void layingTheBoardOutAgainAtAnotherSizeStartsAfresh() {
        t = new Tablero(Tablero.play(Tablero.menu(), R.id.nivel_principiante).get());
        TableroView v = t.v;
        int w = v.getWidth(), h = v.getHeight();
        v.layout(0, 0, 100, h / 2);
        int digit = v.layout.minesLeftRects[0].width();
        v.layout(0, 0, w, h);
        v.layout(0, 0, 100, h / 2);
        // The counters shrink from the full digit size each time, and the bevels hold only this size's outline.
        assertEquals(digit, v.layout.minesLeftRects[0].width());
        RectF bounds = new RectF();
        v.layout.borderPaths[1].computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 100, h / 2), bounds);
    }
}
