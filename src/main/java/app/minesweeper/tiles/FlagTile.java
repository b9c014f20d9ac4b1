/*
 * Prerenders a flag icon into a bitmap smaller than the tile, then draws it inset inside each
 * cell; recycle frees the bitmap.
 */
package app.minesweeper.tiles;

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

import com.torvetro.minesweeper.R;

public class FlagTile {

    private final RectF bounds;

    private final Bitmap icon;

    private final float insetRatio;

    public FlagTile(Resources resources, float size, float insetRatio) {
        super();
        bounds = new RectF();
        this.insetRatio = insetRatio;
        // Example: size 100 and insetRatio 0.1 give flagSize 80, the same proportion that draw
        // later removes from each cell.
        float flagSize = size - insetRatio * size * 2;
        Path flagShape;
        Path flagFrame;
        flagShape = new Path();
        flagFrame = new Path();
        // Both paths are built in unit coordinates from 0 to 1 and scaled to flagSize afterwards.
        // flagShape is a stepped base with a pole up to y 0.3. flagFrame is the triangle from
        // 0.55,0.1 down to 0.55,0.5 and out to 0.15,0.3.
        flagShape.moveTo(0.15f, 0.9f);
        flagShape.lineTo(0.85f, 0.9f);
        flagShape.lineTo(0.85f, 0.75f);
        flagShape.lineTo(0.7f, 0.75f);
        flagShape.lineTo(0.7f, 0.65f);
        flagShape.lineTo(0.55f, 0.65f);
        flagShape.lineTo(0.55f, 0.3f);
        flagShape.lineTo(0.45f, 0.3f);
        flagShape.lineTo(0.45f, 0.65f);
        flagShape.lineTo(0.3f, 0.65f);
        flagShape.lineTo(0.3f, 0.75f);
        flagShape.lineTo(0.15f, 0.75f);
        flagShape.close();
        flagFrame.moveTo(0.55f, 0.1f);
        flagFrame.lineTo(0.55f, 0.5f);
        flagFrame.lineTo(0.15f, 0.3f);
        flagFrame.close();
        final Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(flagSize, flagSize);
        flagShape.transform(scaleMatrix);
        flagFrame.transform(scaleMatrix);
        icon = TileBitmaps.createBitmap((int) flagSize, (int) flagSize);
        final Canvas drawing = new Canvas(icon);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // RGB_565 has no alpha channel and a new bitmap starts zero-filled, which shows as black,
        // so the background color is painted first. With the ARGB configs the untouched pixels
        // stay transparent.
        if (icon.getConfig() == Bitmap.Config.RGB_565) {
            drawing.drawColor(ResourcesCompat.getColor(resources, R.color.colorFondo, null));
        }
        paint.setColor(Color.BLACK);
        drawing.drawPath(flagShape, paint);
        paint.setColor(Color.RED);
        drawing.drawPath(flagFrame, paint);
    }

    public void recycle() {
        if (icon != null && !icon.isRecycled()) {
            icon.recycle();
        }
    }

    public void draw(Canvas canvas, Rect tile, Paint p, float scale, float displacementX, float displacementY) {
        bounds.set(tile);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;
        bounds.offset(displacementX, displacementY);
        // Insets by the same ratio on each axis, so a 50-wide cell with ratio 0.1 shows the icon
        // over its middle 40.
        bounds.inset(bounds.width() * insetRatio, bounds.height() * insetRatio);
        canvas.drawBitmap(icon, null, bounds, p);
    }
}
