/*
 * Paints the whole board screen on each onDraw. It first copies the zoom scale and pan offsets
 * from the gesture handler and fills the background. It then draws the bevelled frame, the
 * counters panel and the cells, using geometry held in the view's TableroLayout. Covered cells
 * show a blank or flagged tile, and uncovered cells show a border plus a mine, a wrong-flag cross
 * or a neighbour count. The cell drawers receive the scale and offsets and place zoomed cells
 * themselves, while the board frame is zoomed here with a matrix.
 */
package com.torvetro.minesweeper.views.tableroview;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import app.minesweeper.tiles.TileBitmaps;

import com.torvetro.minesweeper.R;

import minesweeper.board.Board;

class TableroRenderer {
    private final Paint paint;
    private final TableroView view;

    private final Bitmap[] digits;
    private final Bitmap[] buttons;

    private final int backgroundColor, lightColor, darkColor, alertColor, shadowColor, whiteColor, flagColor;

    /**
     * Copied from the gesture handler at the start of each draw, so one frame uses a single zoom
     * state.
     */
    private float scale;
    private float offsetY;
    private float offsetX;

    private final Path scratchPath;
    private final Matrix matrix;
    /**
     * Unzoomed board rectangle, refreshed by updateBoardBounds; it is the source rectangle when
     * the frame is mapped onto the zoomed board.
     */
    private final RectF boardBounds;

    /**
     * The outer edges are light at top-left and dark at bottom-right, while the panel and board
     * frames swap the colours.
     */
    private void drawFrame(final Canvas canvas) {
        paint.setColor(darkColor);
        canvas.drawPath(view.layout.borderPaths[1], paint);
        canvas.drawPath(view.layout.borderPaths[3], paint);
        paint.setColor(lightColor);
        canvas.drawPath(view.layout.borderPaths[0], paint);
        canvas.drawPath(view.layout.borderPaths[2], paint);
        Path edge, lightEdge;
        if (scale == 1.0f) {
            edge = view.layout.borderPaths[5];
            paint.setColor(darkColor);
            canvas.drawPath(edge, paint);
            edge = view.layout.borderPaths[4];
            paint.setColor(lightColor);
        } else {
            // While zoomed, the board frame paths are mapped from the unzoomed bounds onto the
            // current boardRectF so the frame follows the zoomed board.
            matrix.setRectToRect(boardBounds, view.layout.boardRectF, Matrix.ScaleToFit.FILL);
            edge = view.layout.borderPaths[5];
            scratchPath.rewind();
            edge.transform(matrix, scratchPath);
            scratchPath.close();
            paint.setColor(darkColor);
            // The dark edge must be drawn before scratchPath is rewound and reused for the light
            // edge.
            canvas.drawPath(scratchPath, paint);

            lightEdge = view.layout.borderPaths[4];
            scratchPath.rewind();
            lightEdge.transform(matrix, scratchPath);
            scratchPath.close();
            edge = scratchPath;
            paint.setColor(lightColor);
        }
        canvas.drawPath(edge, paint);
    }

    private void drawCell(final Canvas canvas, final int x, final int y) {
        final Rect cellRect = view.layout.cells[x][y];
        final Board partida = view.partida;

        // An exploded cell is filled with the alert colour instead of the background.
        final int color = partida.isExploded(x, y) ? alertColor : backgroundColor;
        view.layout.borderDrawer.drawBorder(canvas, cellRect, paint, darkColor, color, scale, offsetX, offsetY);
        if (partida.isWrongFlag(x, y)) {
            view.layout.targetDrawer.drawTarget(canvas, cellRect, paint, shadowColor, whiteColor, scale, offsetX, offsetY);
            view.layout.crossDrawer.draw(canvas, cellRect, paint, flagColor, scale, offsetX, offsetY);
        } else {
            if (partida.hasMine(x, y)) {
                view.layout.targetDrawer.drawTarget(canvas, cellRect, paint, shadowColor, whiteColor, scale, offsetX, offsetY);
            } else {
                final int neighbours = partida.getNeighbours(x, y);
                // A cell with zero neighbouring mines shows only its border.
                if (neighbours >= 1 && neighbours <= 8)
                    view.layout.numberTiles.drawTile(canvas, cellRect, neighbours, paint, scale, offsetX, offsetY);
            }
        }
    }

    private void drawCellState(final Canvas canvas, final int x, final int y) {
        final TableroLayout layout = view.layout;
        final Rect cellRect = layout.cells[x][y];
        layout.blankTile.draw(canvas, cellRect, paint, scale, offsetX, offsetY);
        // Once the game is won, every covered cell shows a flag.
        if (view.partida.isFlagged(x, y) || view.partida.isWon()) {
            layout.flagTile.draw(canvas, cellRect, paint, scale, offsetX, offsetY);
        }
    }

    private void drawCounters(final Canvas canvas) {
        final TableroLayout layout = view.layout;
        // Fondo
        paint.setColor(backgroundColor);
        canvas.drawRect(layout.panelRect, paint);
        // Contadores
        paint.setColor(Color.BLACK);
        canvas.drawRect(layout.minesLeftRect, paint);
        canvas.drawRect(layout.counterRect, paint);

        int minesLeft = view.partida.getMineCount() - view.partida.getFlagCount();
        // Clamped to 0..999 to fit the three mines-left places; more flags than mines shows 000.
        if (minesLeft > 999) minesLeft = 999;
        if (minesLeft < 0) minesLeft = 0;

        // Digits are taken off with % 10 and written from the rightmost place leftward, so 42
        // becomes 0, 4, 2, with a leading zero.
        for (int d = layout.minesLeftRects.length - 1; d >= 0; d--) {
            final int dig = minesLeft % 10;
            minesLeft /= 10;
            canvas.drawBitmap(digits[dig], null, layout.minesLeftRects[d], paint);
        }
        int counterValue = view.partida.getCounter();
        // Capped at five places; when the layout has fewer places than the value needs, only the
        // low digits are drawn.
        if (counterValue > 99999) counterValue = 99999;

        for (int d = layout.counterRects.length - 1; d >= 0; d--) {
            final int dig = counterValue % 10;
            counterValue /= 10;
            canvas.drawBitmap(digits[dig], null, layout.counterRects[d], paint);
        }
        // Cara
        canvas.drawBitmap(buttons[0], null, layout.faceRect, paint);
    }

    private void drawBoard(final Canvas canvas) {
        // When zoomed in, the clip keeps the cells inside the board area. The clip is not undone,
        // so the board has to be the last thing drawn. At scale 1 or below, the offsets are reset
        // so the cells draw at their laid-out positions.
        if (scale > 1.0f) {
            canvas.clipRect(view.layout.boardRectF);
        } else {
            offsetY = 0;
            offsetX = 0;
        }

        final Rect[][] cells = view.layout.cells;
        final int width = cells.length;
        final int height = cells[0].length;

        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) {
                if (view.partida.isCovered(x, y)) drawCellState(canvas, x, y);
                else drawCell(canvas, x, y);
            }
    }

    void draw(final Canvas canvas) {
        scale = view.gestures.scale;
        offsetX = view.gestures.offsetX;
        offsetY = view.gestures.offsetY;
        canvas.drawColor(backgroundColor);
        drawFrame(canvas);
        drawCounters(canvas);
        drawBoard(canvas);
    }

    void updateBoardBounds() {
        // Must be called after each layout so the frame mapping in drawFrame starts from the new
        // unzoomed bounds.
        boardBounds.set(view.layout.cellsBounds);
    }

    TableroRenderer(final TableroView view) {
        this.view = view;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        digits = TileBitmaps.getDigitBitmaps(view.getResources());
        buttons = TileBitmaps.getButtonBitmaps(view.getResources());

        // Fill-and-stroke draws the border paths and counter boxes as solid shapes.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        final Resources resources = view.getResources();
        backgroundColor = ResourcesCompat.getColor(resources, R.color.colorFondo, null);
        lightColor = ResourcesCompat.getColor(resources, R.color.colorClaro, null);
        darkColor = ResourcesCompat.getColor(resources, R.color.colorOscuro, null);
        alertColor = Color.RED;
        shadowColor = Color.BLACK;
        whiteColor = Color.WHITE;
        flagColor = Color.RED;

        scale = 1.0f;
        offsetY = 0;
        offsetX = 0;

        scratchPath = new Path();
        matrix = new Matrix();
        boardBounds = new RectF();
    }
}
