/*
 * Draws a circle crossed by four round-capped strokes (vertical, horizontal and both diagonals) in
 * targetColor, then a small dot in dotColor up and left of centre.
 */
package app.minesweeper.tiles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class TargetDrawer {

    private final RectF bounds;
    private final float paddingRatio;

    public TargetDrawer(float paddingRatio) {
        super();
        this.paddingRatio = paddingRatio;
        bounds = new RectF();
    }

    public void drawTarget(Canvas canvas, Rect source, Paint paint, int targetColor, int dotColor, float scale, float displacementX, float displacementY) {

        bounds.set(source);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;
        bounds.offset(displacementX, displacementY);
        // Every size derives from the padded width. Example: width 100 and paddingRatio 0.1 give
        // target 80, radius 28, halfCross 36, halfX 24, stroke 6, dotRadius 7 and a dot offset of
        // 11.2.
        float target = bounds.width() * (1 - 2 * paddingRatio);
        float radius = target * 0.35f;
        float halfCross = target * 0.45f;
        float halfX = target * 0.30f;
        float crossStroke = target * 0.075f;
        float dotRadius = radius * 0.25f;
        float offsetDot = radius / 2.5f;
        paint.setColor(targetColor);
        float centerX = bounds.left + bounds.width() / 2;
        float centerY = bounds.top + bounds.height() / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
        // Saved before the strokes so the caller's width and cap are restored afterwards; the
        // color is left as dotColor.
        float boldStroke = paint.getStrokeWidth();
        Paint.Cap capStroke = paint.getStrokeCap();
        // cruz
        paint.setStrokeWidth(crossStroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(centerX, centerY - halfCross, centerX, centerY + halfCross, paint);
        canvas.drawLine(centerX + halfCross, centerY, centerX - halfCross, centerY, paint);
        paint.setStrokeWidth(crossStroke);
        canvas.drawLine(centerX - halfX, centerY - halfX, centerX + halfX, centerY + halfX, paint);
        canvas.drawLine(centerX + halfX, centerY - halfX, centerX - halfX, centerY + halfX, paint);
        paint.setStrokeWidth(boldStroke);
        paint.setStrokeCap(capStroke);
        paint.setColor(dotColor);
        // Drawn last so the dot sits over the circle and the strokes.
        canvas.drawCircle(centerX - offsetDot, centerY - offsetDot, dotRadius, paint);
    }
}
