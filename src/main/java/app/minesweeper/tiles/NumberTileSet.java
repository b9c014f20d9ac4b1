/*
 * Pre-renders the digits 1 to 8 as square bitmaps, each in its own colour, and draws them scaled
 * into board cells. The constructor builds all eight images once. drawTile maps a cell rectangle
 * into canvas space and insets it by the same ratio used to shrink the digit, and recycleTiles
 * frees the bitmaps.
 */
package app.minesweeper.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.torvetro.minesweeper.R;

public class NumberTileSet {

    private final RectF bounds = new RectF();
    private final Bitmap[] tiles;

    private final float insetRatio;


    public NumberTileSet(Resources r, float tileSize, float textSize) {
        insetRatio = textSize;
        // insetRatio is taken from textSize, and the tile shrinks by that ratio on each side; for
        // example, 100 with a ratio of 0.1 gives 80.
        tileSize *= 1 - 2f * insetRatio;

        Paint texto = new Paint(
                Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        texto.setTextSize(tileSize);
        texto.setTypeface(Typeface.DEFAULT_BOLD);
        texto.setTextAlign(Paint.Align.CENTER);

        int[] colores = new int[]{
                ResourcesCompat.getColor(r, R.color.color_uno, null),
                ResourcesCompat.getColor(r, R.color.color_dos, null),
                ResourcesCompat.getColor(r, R.color.color_tres, null),
                ResourcesCompat.getColor(r, R.color.color_cuatro, null),
                ResourcesCompat.getColor(r, R.color.color_cinco, null),
                ResourcesCompat.getColor(r, R.color.color_seis, null),
                ResourcesCompat.getColor(r, R.color.color_siete, null),
                ResourcesCompat.getColor(r, R.color.color_ocho, null)
        };

        int colorFondo = ResourcesCompat.getColor(r, R.color.colorFondo, null);

        tiles = new Bitmap[8];
        Rect bounds = new Rect();
        Canvas c = new Canvas();

        for (int i = 0; i < tiles.length; i++) {
            tiles[i] = TileBitmaps.createBitmap((int) tileSize, (int) tileSize);

            String text = String.valueOf(i + 1);
            texto.getTextBounds(text, 0, text.length(), bounds);

            texto.setColor(colores[i]);

            float yCenter = tileSize / 2f;
            // Height minus bottom equals -top, so this baseline places the glyph top at (tileSize
            // - height) / 2, centring the digit vertically. For example, tileSize 80, top -58 and
            // bottom 0 give a baseline of 69.
            float textHeight = bounds.height() - bounds.bottom + (tileSize - bounds.height()) / 2f;

            c.setBitmap(tiles[i]);
            // RGB_565 has no alpha channel, so the tile is filled with the background colour
            // first.
            if (tiles[i].getConfig() == Bitmap.Config.RGB_565) c.drawColor(colorFondo);
            c.drawText(text, yCenter, textHeight, texto);
        }
    }

    public void recycleTiles() {
        if (tiles == null) return;

        for (Bitmap b : tiles) {
            if (b == null || b.isRecycled()) continue;

            b.recycle();
        }
    }

    public void drawTile(Canvas c, Rect b, int num, Paint p, float scale, float x, float y) {
        bounds.set(b);
        bounds.left *= scale;
        bounds.right *= scale;
        bounds.top *= scale;
        bounds.bottom *= scale;
        bounds.offset(x, y);
        bounds.inset(bounds.width() * insetRatio, bounds.height() * insetRatio);

        // num must be 1 to 8, since tiles[num - 1] holds the digit num.
        c.drawBitmap(tiles[num - 1], null, bounds, p);
    }

}
