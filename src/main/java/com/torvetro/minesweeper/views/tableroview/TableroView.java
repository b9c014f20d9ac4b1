package com.torvetro.minesweeper.views.tableroview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torvetro.minesweeper.activities.juegoactivity.JuegoActivity;

import minesweeper.board.Board;

/**
 * Custom view that draws a Minesweeper board with a counters panel above it. setPartida must be
 * called before the first layout or touch event, because every helper it uses is created there.
 */
public class TableroView extends View {
    Board partida;

    TableroRenderer renderer;
    TableroLayout layout;
    TableroGestureHandler gestures;
    TableroAnimator animator;

    JuegoActivity activity;

    private boolean suspended;

    public void recycleTiles() {
        // Frees the tile bitmaps from the previous layout. onLayout calls this before
        // layout.layout replaces them, so the old ones are not leaked.
        if (layout.blankTile != null) layout.blankTile.recycle();
        if (layout.numberTiles != null) layout.numberTiles.recycleTiles();
        if (layout.flagTile != null) layout.flagTile.recycle();
    }

    public void notifyTimeOut() {
        activity.onLevelLost(true);
    }

    /**
     * Blocks onDraw and asks any running zoom thread to stop.
     */
    public void suspendDrawing() {
        suspended = true;
        animator.stop();
    }

    /**
     * Clears the flag and forces a redraw, because nothing was drawn while it was set.
     */
    public void resumeDrawing() {
        suspended = false;
        invalidate();
    }

    /**
     * Replaces all helpers for the new board. The view starts suspended, so nothing is drawn until
     * resumeDrawing is called.
     */
    public void setPartida(Board partida) {
        this.partida = partida;
        layout = new TableroLayout(getContext(), this);
        renderer = new TableroRenderer(this);
        gestures = new TableroGestureHandler(this);
        animator = new TableroAnimator(this);
        suspended = true;
    }

    public TableroView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Skips all drawing while suspended, not only the board.
        if (suspended) return;
        renderer.draw(canvas);
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a real size change rebuilds the layout, because layout recreates the tile bitmaps.
        // Otherwise only a counter that needs other digit places gets its panel laid out again.
        if (!changed) {
            if (layout.counterRects != null && layout.counterRects.length != layout.computeDigitCount()) layout.layoutCounters();
            return;
        }

        recycleTiles();
        // updateBoardBounds copies cellsBounds, so it must run after layout.
        layout.layout(right - left, bottom - top);
        renderer.updateBoardBounds();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        return gestures.handleTouchEvent(ev);
    }

    public void setActivity(JuegoActivity activity) {this.activity = activity;}
}
