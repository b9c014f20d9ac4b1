/*
 * Computes the pixel geometry of the board screen from the view size and the board's dimensions:
 * the counters panel across the top, the square cells centred below it, the bevelled border paths,
 * and tile drawers sized to the cells. layout must run first for a given size, because it fills
 * contentRect and panelRect, which buildBorderPaths, layoutCounters and scaleBounds then read.
 * layoutCounters can run again on its own when the counter needs another number of digits.
 * scaleBounds recomputes the on-screen board rectangle for a zoom factor. Results are stored in
 * package-visible fields that the renderer reads while drawing.
 */
package com.torvetro.minesweeper.views.tableroview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.torvetro.minesweeper.R;

import app.minesweeper.tiles.BlankTile;
import app.minesweeper.tiles.BorderDrawer;
import app.minesweeper.tiles.CrossDrawer;
import app.minesweeper.tiles.FlagTile;
import app.minesweeper.tiles.NumberTileSet;
import app.minesweeper.tiles.TargetDrawer;
import app.minesweeper.tiles.TileBitmaps;

class TableroLayout {
    /**
     * One rectangle per digit, left to right: three for the mines-left display and three to five
     * for the counter display.
     */
    Rect[] minesLeftRects, counterRects;
    /**
     * Indexed [column][row], in view pixels at zoom 1.0.
     */
    Rect[][] cells;

    private final int thinBorderWidth, borderWidth;

    Rect cellsBounds;
    BlankTile blankTile;
    BorderDrawer borderDrawer;
    TargetDrawer targetDrawer;
    CrossDrawer crossDrawer;
    NumberTileSet numberTiles;
    FlagTile flagTile;
    /**
     * Six bevel polygons: 0 and 1 are the top-left and bottom-right edges of the whole view, 2 and
     * 3 the bottom-right and top-left edges around the panel, and 4 and 5 the bottom-right and
     * top-left edges around the cell grid.
     */
    Path[] borderPaths;

    final private Rect contentRect;
    Rect panelRect, minesLeftRect, counterRect, faceRect;

    final private TableroView view;

    /**
     * Side length in pixels passed to the tile drawers: the cell width, but never less than the
     * minimum touchable size resource.
     */
    float touchSize;

    /**
     * Screen rectangle of the board; it equals cellsBounds after layout, and scaleBounds resizes
     * it around the centre of contentRect.
     */
    RectF boardRectF;

    private int digitWidth, digitHeight;
    private final int panelHeight;

    /**
     * Each outline is a closed six-point strip thinBorderWidth wide with mitred ends, so the two
     * colours of a pair meet on a 45-degree line at the corners. The paths are reset first because
     * a Path keeps adding segments and layout can run many times. The inner strips hug the outside
     * of the cell grid (left..right, top..bottom) and of panelRect, so panelRect must already be
     * set.
     */
    private void buildBorderPaths(final int width, final int height, final int left, final int right, final int top, final int bottom) {
        for (Path old : borderPaths) old.reset();
        // Borde
        Path path = borderPaths[0];
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width - thinBorderWidth, thinBorderWidth);
        path.lineTo(thinBorderWidth, thinBorderWidth);
        path.lineTo(thinBorderWidth, height - thinBorderWidth);
        path.lineTo(0, height);
        path.close();

        path = borderPaths[1];
        path.moveTo(width, 0);
        path.lineTo(width, height);
        path.lineTo(0, height);
        path.lineTo(0, height - thinBorderWidth);
        path.lineTo(width - thinBorderWidth, height - thinBorderWidth);
        path.lineTo(width - thinBorderWidth, 0);
        path.close();

        // Frame del tablero
        path = borderPaths[4];
        path.moveTo(left, bottom);
        path.lineTo(right, bottom);
        path.lineTo(right, top);
        path.lineTo(right + thinBorderWidth, top - thinBorderWidth);
        path.lineTo(right + thinBorderWidth, thinBorderWidth + bottom);
        path.lineTo(left - thinBorderWidth, thinBorderWidth + bottom);
        path.close();

        path = borderPaths[5];
        path.moveTo(left - thinBorderWidth, top - thinBorderWidth);
        path.lineTo(right + thinBorderWidth, top - thinBorderWidth);
        path.lineTo(right + thinBorderWidth, top);
        path.lineTo(left, top);
        path.lineTo(left, thinBorderWidth + bottom);
        path.lineTo(left - thinBorderWidth, bottom + thinBorderWidth);
        path.close();

        // Frame de los contadores
        final int bleft = panelRect.left;
        final int bright = panelRect.right;
        final int btop = panelRect.top;
        final int bbottom = panelRect.bottom;

        path = borderPaths[2];
        path.moveTo(bleft, bbottom);
        path.lineTo(bright, bbottom);
        path.lineTo(bright, btop);
        path.lineTo(bright + thinBorderWidth, btop - thinBorderWidth);
        path.lineTo(bright + thinBorderWidth, thinBorderWidth + bbottom);
        path.lineTo(bleft - thinBorderWidth, thinBorderWidth + bbottom);
        path.close();

        path = borderPaths[3];
        path.moveTo(bleft - thinBorderWidth, btop - thinBorderWidth);
        path.lineTo(bright + thinBorderWidth, btop - thinBorderWidth);
        path.lineTo(bright + thinBorderWidth, btop);
        path.lineTo(bleft, btop);
        path.lineTo(bleft, thinBorderWidth + bbottom);
        path.lineTo(bleft - thinBorderWidth, bbottom + thinBorderWidth);
        path.close();
    }

    void layoutCounters() {
        // Shrinks copies of the digit size, so laying the panel out again starts from full size.
        int digitWidth = this.digitWidth, digitHeight = this.digitHeight;
        final int digitCount = computeDigitCount();

        minesLeftRects = new Rect[3];
        counterRects = new Rect[digitCount];

        for (int i = 0; i < minesLeftRects.length; i++) minesLeftRects[i] = new Rect();
        for (int i = 0; i < counterRects.length; i++) counterRects[i] = new Rect();

        final Resources rs = view.getResources();
        final int numberPadding = rs.getDimensionPixelSize(R.dimen.activity_juego_padding_numeros);
        // Each display has one padding before, between and after its digits; for example, 3 digits
        // 20 px wide with 2 px padding need 60 + 4 * 2 = 68 px.
        final int counterWidth = digitWidth * digitCount + (digitCount + 1) * numberPadding;
        final int minesLeftWidth = digitWidth * 3 + 4 * numberPadding;

        minesLeftRect.set(0, 0, minesLeftWidth, panelHeight);
        counterRect.set(0, 0, counterWidth, panelHeight);
        faceRect.set(0, 0, panelHeight, panelHeight);

        final int minWidth = minesLeftRect.width() + faceRect.width() + counterRect.width();
        // If the mines-left box, face and counter do not fit side by side, all three and the digit
        // size shrink by panelRect.width()/minWidth. For example, with 300 needed and 240 available,
        // everything becomes 4/5 size.
        if (minWidth > panelRect.width()) {
            // Multiplying before dividing keeps integer division from losing more than one pixel
            // per value.
            final int minesLeftW = minesLeftWidth * panelRect.width() / minWidth;
            final int counterW = counterWidth * panelRect.width() / minWidth;
            final int fheight = panelHeight * panelRect.width() / minWidth;
            minesLeftRect.set(0, 0, minesLeftW, fheight);
            counterRect.set(0, 0, counterW, fheight);
            faceRect.set(0, 0, fheight, fheight);

            digitWidth = digitWidth * panelRect.width() / minWidth;
            digitHeight = digitHeight * panelRect.width() / minWidth;
        }

        // fy centres the row vertically in the panel, which matters once the shrink above has made
        // the boxes shorter than panelHeight.
        final int fy = panelRect.top + (panelHeight - faceRect.height()) / 2;
        // The face is centred horizontally in the panel, and the other two boxes are placed
        // relative to it.
        faceRect.offsetTo(panelRect.left + (panelRect.width() - faceRect.width()) / 2, fy);
        final int centredCounterX = faceRect.right + (panelRect.right - faceRect.right) / 2 - counterRect.width() / 2;
        // The counter is centred in the space right of the face, but its left edge goes no further
        // than one face width right of the face.
        final int counterX = Math.min(centredCounterX, faceRect.right + faceRect.width());
        counterRect.offsetTo(counterX, fy);
        // The mines-left box is centred in the space left of the face, but its left edge is kept no
        // further left than one face width plus its own width from the face.
        final int centredMinesLeftX = panelRect.left + (faceRect.left - panelRect.left) / 2 - (minesLeftRect.width() / 2);
        final int minesLeftX = Math.max(centredMinesLeftX, (faceRect.left - minesLeftRect.width() - faceRect.width()));
        minesLeftRect.offsetTo(minesLeftX, fy);

        minesLeftRects[0].set(0, 0, digitWidth, digitHeight);
        minesLeftRects[0].offsetTo(minesLeftRect.left + numberPadding, minesLeftRect.top + (minesLeftRect.height() - digitHeight) / 2);

        // Each further digit sits one digit width plus one padding to the right of the previous
        // one.
        for (int i = 1; i < 3; i++) {
            minesLeftRects[i].set(minesLeftRects[i - 1]);
            minesLeftRects[i].offset(minesLeftRects[i - 1].width() + numberPadding, 0);
        }

        counterRects[0].set(0, 0, digitWidth, digitHeight);
        counterRects[0].offsetTo(counterRect.left + numberPadding, counterRect.top + (counterRect.height() - digitHeight) / 2);

        for (int i = 1; i < digitCount; i++) {
            counterRects[i].set(counterRects[i - 1]);
            counterRects[i].offset(counterRects[i - 1].width() + numberPadding, 0);
        }
    }

    /**
     * The array is allocated only on the first call, so later calls must pass the same column and
     * row counts; after that only the coordinates are rewritten. Cells are placed row by row from
     * (startX, startY), each one a square of side unitSize that touches its neighbours.
     */
    private void layoutCells(final int numColumns, final int numRows, final int unitSize, final int startX, final int startY) {
        if (cells == null) {
            // Crear todos los botones
            cells = new Rect[numColumns][numRows];

            for (int x = 0; x < numColumns; x++) {
                for (int y = 0; y < numRows; y++) {
                    cells[x][y] = new Rect();
                }
            }
        }

        /*
        Acomodar los cuadros en el área. Cada cuadro se acomoda a partir de la
        esquina superior izquierda.
         */
        int cy = startY;

        for (int y = 0; y < numRows; y++) {
            int cx = startX;

            for (int x = 0; x < numColumns; x++) {
                cells[x][y].set(cx, cy, cx + unitSize, cy + unitSize);
                cx += unitSize;
            }

            cy += unitSize;
        }
    }

    /**
     * Counter values up to 999 get three places, 1000 to 9999 get four, and larger values get
     * five; for example, 1234 gives 4.
     */
    int computeDigitCount() {
        final int counter = view.partida.getCounter();
        int digitCount = 3;
        if (counter > 9999) digitCount = 5;
        else if (counter > 999) digitCount = 4;
        return digitCount;
    }

    /**
     * Order matters here: cells come before cellsBounds, panelRect before the border paths and
     * counters that read it, and touchSize before the tiles built from it.
     */
    void layout(final int targetWidth, final int targetHeight) {
        // 1. Designar el área de todos los rectángulos entre los bordes.
        // . Primero el tablero.
        final int boardWidth = view.partida.getWidth();
        final int boardHeight = view.partida.getHeight();
        // . Frame del tablero. Tengo que cuidar 2 * borderWidth. Uno para cada borde.
        final int rectWidth = targetWidth - (borderWidth * 2);
        // El margen superior consiste en la altura total más borderWidth * 2.
        // Así: panelHeight + borderWidth * 3.
        final int rectHeight = targetHeight - (panelHeight + borderWidth * 3);
        contentRect.set(0, 0, rectWidth, rectHeight);
        contentRect.offsetTo(borderWidth, panelHeight + borderWidth * 2);

        // Lado de celda que cabe tanto a lo ancho como a lo alto
        int cellSize = rectWidth / boardWidth;
        // Takes the width-limited size, then falls back to the height limit if the grid would be
        // too tall. For example, a 400x600 area and a 10x20 board give 400/10 = 40, but 20 * 40 =
        // 800 > 600, so the cell is 600/20 = 30 and the grid is 300x600.
        if (rectHeight < boardHeight * cellSize) cellSize = rectHeight / boardHeight;

        final int cellGridWidth = boardWidth * cellSize;
        final int cellGridHeight = boardHeight * cellSize;
        // The grid is centred across the full view width, and vertically in the height left below
        // the top border and the panel.
        final int startX = (targetWidth - cellGridWidth) / 2;
        final int startY = borderWidth + panelHeight + ((targetHeight - panelHeight - borderWidth) - cellGridHeight) / 2;
        layoutCells(boardWidth, boardHeight, cellSize, startX, startY);
        // The bounds run from the top-left cell to the bottom-right cell.
        cellsBounds.set(cells[0][0].left, cells[0][0].top, cells[boardWidth - 1][boardHeight - 1].right, cells[boardWidth - 1][boardHeight - 1].bottom);
        boardRectF.set(cellsBounds);

        touchSize = view.getResources().getDimensionPixelSize(R.dimen.min_touchable_size);
        if (cells[0][0].width() > touchSize) touchSize = cells[0][0].width();
        panelRect.set(contentRect.left, borderWidth, contentRect.right, borderWidth + panelHeight);
        buildBorderPaths(targetWidth, targetHeight, startX, startX + cellGridWidth, startY, startY + cellGridHeight);
        layoutCounters();

        // The tile drawers are created again on every layout so they match the new touchSize;
        // TableroView recycles the old tiles before it calls layout.
        blankTile = new BlankTile(view.getResources(), touchSize, 0.1f);
        flagTile = new FlagTile(view.getResources(), touchSize, 0.1f);
        borderDrawer = new BorderDrawer(0.025f);
        targetDrawer = new TargetDrawer(0.05f);
        numberTiles = new NumberTileSet(view.getResources(), touchSize, 0.05f);
        crossDrawer = new CrossDrawer(0.05f);
    }

    void scaleBounds(final float factor) {
        // Scales the unzoomed grid size by factor, clamps each side to contentRect, then centres
        // the result in contentRect. For example, a 300x600 grid at factor 1.5 becomes 450x900,
        // which a 400x700 content area clamps to 400x700.
        boardRectF.set(0, 0, cellsBounds.width() * factor, cellsBounds.height() * factor);
        if (boardRectF.width() > contentRect.width()) boardRectF.right = contentRect.width();
        if (boardRectF.height() > contentRect.height()) boardRectF.bottom = contentRect.height();
        boardRectF.offsetTo(contentRect.left + contentRect.width() / 2.0f - boardRectF.width() / 2.0f,
                contentRect.top + contentRect.height() / 2.0f - boardRectF.height() / 2.0f);
    }

    TableroLayout(final Context context, final TableroView view) {
        this.view = view;
        panelRect = new Rect();
        borderPaths = new Path[6];
        for (int i = 0; i < 6; i++) borderPaths[i] = new Path();
        minesLeftRect = new Rect();
        counterRect = new Rect();
        faceRect = new Rect();

        final Resources res = context.getResources();

        thinBorderWidth = res.getDimensionPixelSize(R.dimen.activity_juego_ancho_borde_fino);
        // The full border is two thin bevels plus the thick band between them.
        borderWidth = thinBorderWidth * 2 + res.getDimensionPixelSize(R.dimen.activity_juego_ancho_borde_grueso);
        final Bitmap[] bitmaps = TileBitmaps.getDigitBitmaps(res);
        // Every digit is laid out at the size of the first digit bitmap.
        digitWidth = bitmaps[0].getWidth();
        digitHeight = bitmaps[0].getHeight();
        final int p = res.getDimensionPixelSize(R.dimen.activity_juego_padding_numeros);
        // The panel holds one row of digits, with padding above and below.
        panelHeight = digitHeight + (p * 2);
        boardRectF = new RectF();
        cellsBounds = new Rect();
        contentRect = new Rect();
    }
}
