/*
 * Prerenders one raised blank tile into a bitmap at construction, then stretches that bitmap over
 * each cell passed to draw; recycle frees it.
 */
package app.minesweeper.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import com.torvetro.minesweeper.R;

public class BlankTile {
    private final RectF bounds;
    private final Bitmap tile;

    public BlankTile(Resources resources, float size, float borderWidthPx) {
        super();
        bounds = new RectF();
        final int fondo = ResourcesCompat.getColor(resources, R.color.colorFondo, null);
        final int claro = ResourcesCompat.getColor(resources, R.color.colorClaro, null);
        final int oscuro = ResourcesCompat.getColor(resources, R.color.colorOscuro, null);

        Path esquina;
        int borde;
        esquina = new Path();
        esquina.moveTo(0, 0);
        esquina.lineTo(size, 0);
        esquina.lineTo(0, size);
        esquina.close();
        // borderWidthPx acts here as a fraction of size. Example: size 100 and 0.1 give area 80
        // and borde 10, so frame spans 10 to 90 on both axes.
        float area = size * (1 - borderWidthPx * 2);
        borde = (int) ((size - area) / 2);
        Rect frame = new Rect(0, 0, (int) area, (int) area);
        frame.offset(borde, borde);
        tile = TileBitmaps.createBitmap((int) size, (int) size);
        final Canvas drawing = new Canvas(tile);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (tile.getConfig() == Bitmap.Config.RGB_565) {
            drawing.drawColor(ResourcesCompat.getColor(resources, R.color.colorFondo, null));
        }
        // The order matters: dark fill, then the light triangle over the upper-left half, then the
        // background square. This leaves light top and left edges and dark bottom and right edges.
        drawing.drawColor(oscuro);
        paint.setColor(claro);
        drawing.drawPath(esquina, paint);
        paint.setColor(fondo);
        drawing.drawRect(frame, paint);
    }

    public void recycle() {
        if (tile != null && !tile.isRecycled()) {
            tile.recycle();
        }
    }

    /**
     * The parameter tile shadows the field, hence this.tile below. Example: rect 0,0,10,10 at
     * scale 3 with displacement 5,0 becomes 5,0,35,30.
     */
    public void draw(Canvas canvas, Rect tile, Paint p, float scale, float displacementX, float displacementY) {
        bounds.set(tile);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;
        bounds.offset(displacementX, displacementY);
        canvas.drawBitmap(this.tile, null, bounds, p);
    }
}
