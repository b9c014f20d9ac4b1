/*
 * Caches static bitmaps for the digits and the boton_configuracion drawable. They are decoded
 * either together by loadAll or on first use by their getters, and released together by
 * recycleAll, after which the next getter decodes them again. createBitmap serves the tile
 * classes: it allocates their prerendered bitmaps and falls back across pixel configs when
 * allocation fails.
 */
package app.minesweeper.tiles;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torvetro.minesweeper.R;

public abstract class TileBitmaps {

    /**
     * Ten entries, indexed 0 to 9 in the order loadDigits lists the drawables.
     */
    private static Bitmap[] digitBitmaps;

    private static Bitmap[] buttonBitmap;

    public static void loadAll(Resources resources) {
        loadDigits(resources);
        loadButton(resources);
    }

    private static void loadButton(Resources resources) {
        buttonBitmap = new Bitmap[1];
        buttonBitmap[0] = BitmapFactory.decodeResource(resources, R.drawable.boton_configuracion);

    }

    private static void loadDigits(Resources resources) {
        digitBitmaps = new Bitmap[10];
        digitBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.cero);
        digitBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.uno);
        digitBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.dos);
        digitBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.tres);
        digitBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.cuatro);
        digitBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.cinco);
        digitBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.seis);
        digitBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.siete);
        digitBitmaps[8] = BitmapFactory.decodeResource(resources, R.drawable.ocho);
        digitBitmaps[9] = BitmapFactory.decodeResource(resources, R.drawable.nueve);
    }

    /**
     * Tries RGB_565, then ARGB_8888, then ARGB_4444, moving on after an IllegalArgumentException
     * or OutOfMemoryError. Returns null when all three fail, for example with a width or height of
     * 0, which Bitmap.createBitmap rejects. Callers compare getConfig() with RGB_565 to decide
     * whether to paint a background first.
     */
    static Bitmap createBitmap(int width, int height) {
        boolean result = false;
        boolean stop = false;
        Bitmap image = null;
        Bitmap.Config config = Bitmap.Config.RGB_565;
        // el proceso se repite hasta que se consigue un mapa de bits exitosamente o se agota el numero de intentos...
        do {
            try {
                image = Bitmap.createBitmap(width, height, config);
                result = true;
            } catch (IllegalArgumentException e) {
                result = false;
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                result = false;
                e.printStackTrace();
            }
            if (!result) {
                switch (config) {
                    case RGB_565:
                        config = Bitmap.Config.ARGB_8888;
                        break;
                    case ARGB_8888:
                        config = Bitmap.Config.ARGB_4444;
                        break;
                    default:
                        stop = true;
                }
            }
        } while (!result && !stop);
        return image;
    }

    public static void recycleAll() {
        // decodeResource can return null, hence the check on each entry. Skipping bitmaps that are
        // already recycled keeps one recycled elsewhere from being recycled twice.
        if (digitBitmaps != null) {
            for (Bitmap b : digitBitmaps) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        if (buttonBitmap != null) {
            for (Bitmap b : buttonBitmap) {
                if (b != null && !b.isRecycled()) {
                    b.recycle();
                }
            }
        }
        // Nulling the arrays is what makes the getters decode again on next use.
        digitBitmaps = null;
        buttonBitmap = null;
    }

    /**
     * Returns the shared array itself, so every caller sees the same bitmaps, and recycleAll
     * invalidates them for all callers.
     */
    public static Bitmap[] getButtonBitmaps(Resources resources) {
        if (buttonBitmap == null) {
            loadButton(resources);
        }
        return buttonBitmap;
    }

    public static Bitmap[] getDigitBitmaps(Resources resources) {
        if (digitBitmaps == null) {
            loadDigits(resources);
        }
        return digitBitmaps;
    }
}
