/*
 * Draws an X over a cell in the given color with round caps, after mapping the cell rect by scale
 * and then displacement.
 */
package app.minesweeper.tiles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class CrossDrawer {

    private final RectF bounds;

    private final float sizeRatio;

    public CrossDrawer(float sizeRatio) {
        super();
        this.sizeRatio = sizeRatio;
        bounds = new RectF();
    }

    public void draw(Canvas canvas, Rect source, Paint paint, int color, float scale, float displacementX, float displacementY) {

        // Saved so the caller's stroke width and cap are restored at the end; only the color stays
        // changed.
        float boldStroke = paint.getStrokeWidth();
        Paint.Cap capStroke = paint.getStrokeCap();

        bounds.set(source);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;
        bounds.offset(displacementX, displacementY);
        // Padding and stroke both come from the width, so the vertical padding equals the
        // horizontal one. Example: width 50 and sizeRatio 0.2 give padding 10 and a stroke of 5.
        float padding = bounds.width() * sizeRatio;
        float line = bounds.width() * 0.1f;
        paint.setColor(color);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(line);
        canvas.drawLine(bounds.left + padding, bounds.top + padding,
                bounds.right - padding, bounds.bottom - padding, paint);
        canvas.drawLine(bounds.right - padding, bounds.top + padding,
                bounds.left + padding, bounds.bottom - padding, paint);
        paint.setStrokeWidth(boldStroke);
        paint.setStrokeCap(capStroke);
    }
}
