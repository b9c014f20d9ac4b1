/*
 * Draws a cell as an interior-colored square with a border-colored square inset inside it, after
 * mapping the cell rect by scale and then displacement.
 */
package app.minesweeper.tiles;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class BorderDrawer {

    private final RectF bounds;

    private final float insetRatio;

    public BorderDrawer(float insetRatio) {
        super();
        bounds = new RectF();
        this.insetRatio = insetRatio;
    }

    public void drawBorder(Canvas canvas, Rect source, Paint paint, int interior, int border, float scale,
                           float displacementX, float displacementY) {
        bounds.set(source);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;

        bounds.offset(displacementX, displacementY);

        paint.setColor(interior);
        canvas.drawRect(bounds, paint);
        paint.setColor(border);
        // Example: width 40 and insetRatio 0.1 inset the second square by 4 on each side. A result
        // of 0 or less is raised to 1. The paint keeps the border color afterwards.
        float lineWidth = bounds.width() * insetRatio;
        if (lineWidth <= 0) {
            lineWidth = 1;
        }
        bounds.inset(lineWidth, lineWidth);
        canvas.drawRect(bounds, paint);
    }
}
