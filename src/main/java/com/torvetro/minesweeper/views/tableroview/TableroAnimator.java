/*
 * Runs a smooth zoom on a new background thread, either toward the maximum zoom or back to scale
 * 1.0. Each step scales the view's gesture state by a fixed factor about every 16 ms and redraws
 * with postInvalidate. The volatile flags running and stopRequested are shared between threads. A
 * new animation keeps requesting a stop until any earlier one has cleared running, and only then
 * takes over.
 */
package com.torvetro.minesweeper.views.tableroview;

class TableroAnimator {
    private final TableroView view;
    // Sincronización
    private volatile boolean running;
    private volatile boolean stopRequested;

    private void zoomIn(final float anchorX, final float anchorY) {
        while (running) stopRequested = true;
        stopRequested = false;
        running = true;

        view.gestures.setScaleAnchor(anchorX, anchorY);
        long lastTime = System.currentTimeMillis();
        while (!stopRequested) {
            long now = System.currentTimeMillis();
            if (now - lastTime > 16) {
                view.gestures.applyScale(1.075f, anchorX, anchorY);
                // The zoom ends by itself once the gesture handler reports that it is at its zoom
                // limit.
                stopRequested = view.gestures.atMaxZoom;

                view.postInvalidate(); // Invalida desde un hilo distinto al principal
                lastTime = now;
            }
        }

        running = false;
    }

    private void zoomOut(final float anchorX, final float anchorY) {
        while (running) stopRequested = true;
        stopRequested = false;
        running = true;

        view.gestures.setScaleAnchor(anchorX, anchorY);
        long lastTime = System.currentTimeMillis();
        while (!stopRequested) {
            long now = System.currentTimeMillis();
            if (now - lastTime > 16) {
                // 0.9302325 is about 1/1.075, so each zoom-out step undoes one zoom-in step; the
                // loop ends only when the scale is exactly 1.0f.
                view.gestures.applyScale(0.9302325f, anchorX, anchorY);
                stopRequested = view.gestures.scale == 1.0f;

                view.postInvalidate(); // Invalida desde un hilo distinto al principal
                lastTime = now;
            }
        }

        running = false;
    }

    boolean isRunning() {return running;}

    void stop() {
        stopRequested = true;
    }

    synchronized void startZoomIn(final float anchorX, final float anchorY) {
        stopRequested = false;
        new Thread(() -> zoomIn(anchorX, anchorY)).start();
    }

    synchronized void startZoomOut(final float anchorX, final float anchorY) {
        stopRequested = false;
        new Thread(() -> zoomOut(anchorX, anchorY)).start();
    }

    TableroAnimator(final TableroView view) {
        this.view = view;
        running = false;
        stopRequested = true;
    }
}
