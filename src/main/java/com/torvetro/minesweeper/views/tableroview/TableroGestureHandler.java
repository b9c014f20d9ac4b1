package com.torvetro.minesweeper.views.tableroview;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns taps, long presses, double taps, drags and pinches into board actions. A board point p
 * appears on screen at p * scale + offset.
 */
class TableroGestureHandler extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener
{
    private final TableroView view;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * A single reused instance: each cellAt call overwrites it, so callers copy x and y before
     * calling cellAt again.
     */
    private final Point cellPoint;
    private MotionEvent lastEvent;
    volatile boolean atMaxZoom;
    float scale;
    float offsetY;
    float offsetX;
    private boolean firstTapPending;
    private float anchorX;
    private float anchorY;

    private boolean handleControlAreaTap(int touchX, int touchY)
    {
        if (view.layout.faceRect.contains(touchX, touchY)) {
            view.activity.showOptions();
            return true;
        }
        return false;
    }

    private boolean handleCellTap(int touchX, int touchY) {
        var cell = cellAt(touchX, touchY);
        if (cell == null || view.partida.isFinished()) return false;
        if (firstTapPending)
        {
            firstTapPending = false;
            // When the activity takes the first tap, it replays it later through
            // handleDeferredTap. By then the flag is already cleared, so the replay goes through
            // the normal path.
            if (view.activity.askNoGuess(() -> handleDeferredTap(touchX, touchY))) return true;
        }
        // This is checked before reveal, because the cell is no longer covered afterwards.
        if (view.partida.isCovered(cell.x, cell.y))
        {
            view.activity.playTapSound();
        }
        boolean hit = view.partida.reveal(cell.x, cell.y);
        view.invalidate();
        if (hit)
        {
            view.activity.vibrateExplosion();
            view.activity.onLevelLost(false);
        }
        else
        {
            if (view.partida.isWon()) view.activity.onLevelWon();
        }
        // A tap on any cell counts as handled, even an open one, so the control area is only
        // checked off the board.
        return true;
    }

    /**
     * The bounds check uses screen coordinates. Index math uses board coordinates. Example:
     * cellsBounds left 5, width 305, n 10 gives cdWidth 30, and board x 95 gives index (95 - 5) /
     * 30 = 3.
     */
    private Point cellAt(final int touchX, final int touchY) {
        // Determinar si el evento cae sobre el tablero
        if (touchX < view.layout.boardRectF.left || touchX >= view.layout.boardRectF.right
                || touchY < view.layout.boardRectF.top || touchY >= view.layout.boardRectF.bottom)
            return null;
        int x = toBoardX(touchX);
        int y = toBoardY(touchY);

        // Obtener las celdas del tablero
        var cells = view.layout.cells;
        var n = cells.length;
        var m = cells[0].length;

        // Obtener las dimensiones del tablero
        var rect = view.layout.cellsBounds;
        int dx = rect.width();
        int dy = rect.height();

        // Dimensiones de cada celda
        int cdWidth = dx / n;
        int cdHeight = dy / m;

        // Offsets del tablero
        int offsetX = rect.left;
        int offsetY = rect.top;

        // Calcular los indices de la celda
        int indx = (x - offsetX) / cdWidth;
        int indy = (y - offsetY) / cdHeight;

        // Integer division leaves spare pixels at the right and bottom edges (305 - 10 * 30 = 5).
        // Those pixels map to index n and are rejected here.
        if (indx < 0 || indx >= n || indy < 0 || indy >= m) return null;
        cellPoint.set(indx, indy);
        return cellPoint;
    }

    private int toBoardX(int touchX) {
        // At scale 1 the offsets are ignored, even if they are not zero.
        if (scale == 1) return touchX;
        return (int)((touchX - offsetX) / scale);
    }

    private int toBoardY(int touchY) {
        if (scale == 1) return touchY;
        return (int)((touchY - offsetY) / scale);
    }

    private void handleDeferredTap(final int touchX, final int touchY) {
        handleCellTap(touchX, touchY);
    }





    /*****************  Implementacion de GestureDetector.OnGestureListener  *******************/

    boolean handleTouchEvent(MotionEvent e)
    {
        // The scale detector runs first, so isInProgress is current when onDown runs.
        scaleDetector.onTouchEvent(e);
        // This is stored before the gesture detector runs, so onDoubleTap sees the current
        // (second) down event here.
        lastEvent = e;
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Reports the down as unhandled while a zoom animation runs or a pinch is active.
        return !view.animator.isRunning() && !scaleDetector.isInProgress();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // No tratar el evento si el juego ha terminado, salvo el botón del marcador
        if (view.partida.isFinished()) return handleControlAreaTap((int) e.getX(), (int) e.getY());

        // Determinar que celda fue tocada por el usuario
        int x = (int) e.getX();
        int y = (int) e.getY();
        var handledEvent = handleCellTap(x,y);
        if (handledEvent) return true;
        return handleControlAreaTap(x,y);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Panning only applies when zoomed in.
        if (scale <= 1) return false; // No procesa el evento si no se ha hecho zoom en el tablero
        float newOffsetX = offsetX - distanceX;
        float newOffsetY = offsetY - distanceY;

        TableroLayout layout = view.layout;
        Rect cb = layout.cellsBounds;
        RectF board = layout.boardRectF;

        // Evitar que el scroll deje a la celdas fuera del tablero
        if (cb.right * scale + newOffsetX < board.right) newOffsetX = board.right - cb.right * scale;
        else if (cb.left * scale + newOffsetX > board.left) newOffsetX = board.left - cb.left * scale;
        if (cb.top * scale + newOffsetY > board.top) newOffsetY = board.top - cb.top * scale;
        else if (cb.bottom * scale + newOffsetY < board.bottom) newOffsetY = board.bottom - cb.bottom * scale;

        offsetX = newOffsetX;
        offsetY = newOffsetY;

        // applyScale passes null to clamp only, and onScale redraws afterwards.
        if (e1 != null) view.invalidate(); // Redibujar el tablero si el evento no es sintetico
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Ignorar el evento si el juego terminó
        if (view.partida.isFinished()) return;

        // Determinar que celda fue tocada por el usuario
        int x = (int) e.getX();
        int y = (int) e.getY();
        var cell = cellAt(x, y);
        if (cell == null) return;

        // Ignorar si la celda ya está abierta
        if (!view.partida.isCovered(cell.x, cell.y)) return;

        // Alternar el estado de marcado como mina
        view.partida.toggleFlag(cell.x, cell.y);
        view.activity.vibrateTouch(view.partida.isFlagged(cell.x, cell.y));
        view.invalidate();
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Consumed without inertial scrolling.
        return true; // Evento consumido
    }

    /**
     * e is the first tap's down event, and lastEvent is the second tap's.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        int touchX = (int)e.getX();
        int touchY = (int)e.getY();
        int secondTouchX = (int)lastEvent.getX();
        int secondTouchY = (int)lastEvent.getY();

        // Determinar si el evento cae sobre el tablero
        Point firstCell = cellAt(touchX, touchY);
        // If the first tap is off the board, only the second tap counts.
        if (firstCell == null)
        {
            handleCellTap(secondTouchX, secondTouchY);
            return true;
        }
        // These are copied before the next cellAt call overwrites cellPoint.
        int firstCellX = firstCell.x;
        int firstCellY = firstCell.y;

        // Determinar si el evento anterior cae sobre el tablero
        Point secondCell = cellAt(secondTouchX, secondTouchY);
        if (secondCell == null)
        {
            handleCellTap(touchX, touchY);
            return true;
        }
        int secondCellX = secondCell.x;
        int secondCellY = secondCell.y;

        // Hacer zoom si ninguna de las celdas esta cerrada o si ambos toques caen en la misma celda
        if (!view.partida.isCovered(firstCellX,firstCellY) && !view.partida.isCovered(secondCellX, secondCellY) || firstCellX == secondCellX && firstCellY == secondCellY)
        {
            if (atMaxZoom)
                view.animator.startZoomOut(e.getX(), e.getY());
            else
                view.animator.startZoomIn(e.getX(), e.getY());
            return true;
        }

        handleCellTap(touchX, touchY);

        // Procesar el toque anterior solo si el juego no ha terminado
        if (!view.partida.isFinished()) handleCellTap(secondTouchX,secondTouchY);
        return true;
    }

    // Implementación de ScaleGestureDetector.OnScaleGestureListener

    void applyScale(float scaleFactor, float centerX, float centerY)
    {
        // Calculo del factor de escala
        float newScale = scale * scaleFactor;
        scale = newScale;
        float minScale = 1.0f;
        if (newScale < minScale) newScale = minScale;

        // The largest scale is the one at which a cell, measured by cells[0][0], reaches
        // touchSize. Example: width 40, touchSize 120 gives max 3, so 3.5 is clamped to 3 and sets
        // atMaxZoom.
        float maxScale = view.layout.touchSize / view.layout.cells[0][0].width();
        float width = newScale * view.layout.cells[0][0].width();
        float touchSize = view.layout.touchSize;
        if (width > touchSize) {
            newScale = maxScale;
            atMaxZoom = true;
        } else
            atMaxZoom = false;
        scale = newScale;
        view.layout.scaleBounds(newScale);
        // Calculo de los offsets
        offsetX = centerX - anchorX * newScale;
        offsetY = centerY - anchorY * newScale;

        // Ajustar los offsets para evitar que el tablero se salga del area de juego
        onScroll(null, null, 0, 0);
    }

    /**
     * This is captured once per pinch, in board coordinates, so the point under the fingers stays
     * fixed while the scale changes.
     */
    void setScaleAnchor(float centerX, float centerY) {
        float boardY;
        float boardX;

        // Si la escala actual es 1 entonces los offsets no afectan
        if (scale == 1) {
            boardX = centerX;
        } else {
            boardX = (centerX - offsetX) / scale;
        }
        anchorX = boardX;

        if (scale == 1) {
            boardY = centerY;
        } else {
            boardY = (centerY - offsetY) / scale;
        }
        anchorY = boardY;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        float centerX = detector.getFocusX();
        float centerY = detector.getFocusY();
        applyScale(scaleFactor, centerX, centerY);
        view.invalidate();
        return true; // Evento consumido
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        float centerX = detector.getFocusX();
        float centerY = detector.getFocusY();

        setScaleAnchor(centerX, centerY);
        return true; // Evento consumido
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }




    TableroGestureHandler(TableroView view) {
        this.view = view;
        gestureDetector = new GestureDetector(view.getContext(), this);
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        // With quick scale off, double-tap-and-drag does not zoom, and double taps reach
        // onDoubleTap.
        scaleDetector.setQuickScaleEnabled(false);
        cellPoint = new Point();
        atMaxZoom = false;
        scale = 1.0f;
        offsetX = offsetY = 0;
        firstTapPending = true;
    }
}
