/*
 * Persists game settings, story-mode progress and best times for a Minesweeper game. Most values
 * are single ints or booleans in one private SharedPreferences file, and each getter supplies a
 * fixed default when the value is absent. Best times for custom boards live instead in a binary
 * file in the app's files directory. That file holds 8-byte records sorted by columns, then rows,
 * then mine count: saveCustomRecord inserts or overwrites records, and getCustomRecord and
 * getCustomRecords scan them. The class keeps no state of its own, and each call opens the
 * preferences or the file afresh.
 */
package app.minesweeper.tiles;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.minesweeper.io.FileStore;

public abstract class GamePreferences {

    // PREFERENCIAS
    private static final String PREFERENCIAS =
            "com.torvetro.minesweeper.preferences";
    private static final String PREF_SONIDO =
            "com.torvetro.minesweeper.preferencias.sonido";
    private static final String PREF_SONIDO_LONG_PRESS =
            "com.torvetro.minesweeper.preferencias.sonido_long_press";
    private static final String PREF_SONIDO_CASILLA =
            "com.torvetro.minesweeper.preferencias.sonido_casilla";
    private static final String PREF_SONIDO_MINA =
            "com.torvetro.minesweeper.preferencias.sonido_mina";
    private static final String PREF_VIBRAR_LONG_PRESS =
            "com.torvetro.minesweeper.preferencias.vibrar_long_press";
    private static final String PREF_VIBRAR_MINA =
            "com.torvetro.minesweeper.preferencias.vibrar_mina";
    private static final String PREF_TIEMPO_RESTANTE=
            "com.torvetro.minesweeper.preferencias.tiempo_restante";
    private static final String PREF_TIEMPO_TOTAL=
            "com.torvetro.minesweeper.preferencias.tiempo_total";
    private static final String PREF_RECORD_FACIL =
            "com.torvetro.minesweeper.preferencias.record_facil";
    private static final String PREF_RECORD_NORMAL =
            "com.torvetro.minesweeper.preferencias.record_normal";
    private static final String PREF_RECORD_DIFICIL =
            "com.torvetro.minesweeper.preferencias.record_dificil";
    private static final String PREF_RECORD_HISTORIA =
            "com.torvetro.minesweeper.preferencias.record_historia";
    /**
     * This name is not used as a SharedPreferences key here; it is the file name, under
     * getFilesDir(), of the binary custom-record file read and written through FileStore.
     */
    private static final String PREF_RECORD_PERSONALIZADO =
            "com.torvetro.minesweeper.preferencias.record_personalizado";
    private static final String PREF_NO_ADIVINAR =
            "com.torvetro.minesweeper.preferencias.no_adivinar";
    private static final String PREF_MOSTRAR_NO_ADIVINAR =
            "com.torvetro.minesweeper.preferencias.mostrar_no_adivinar";
    private static final String PREF_MOSTRAR_INSTRUCCIONES =
            "com.torvetro.minesweeper.preferencias.mostrar_instrucciones";
    private static final String PREF_CUSTOM_ROWS =
            "com.torvetro.minesweeper.preferencias.custom_filas";
    private static final String PREF_CUSTOM_COLUMNS =
            "com.torvetro.minesweeper.preferencias.custom_columnas";
    private static final String PREF_CUSTOM_NUM_MINES =
            "com.torvetro.minesweeper.preferencias.custom_minas";
    private static final String PREF_NIVEL_MODO_HISTORIA =
            "com.torvetro.minesweeper.preferencias.nivel_modo_historia";
    
    /**
     * The setters write through apply(), which updates the in-memory preferences at once and saves
     * to disk in the background, so a getter called right after sees the new value even before it
     * reaches disk.
     */
    public static void setCustomColumns(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_CUSTOM_COLUMNS, i)
                .apply();
    }
    
    public static void setCustomRows(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_CUSTOM_ROWS, i)
                .apply();
    }
    
    public static void setCustomMines(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_CUSTOM_NUM_MINES, i)
                .apply();
    }
    
    public static void setShowInstructions(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_MOSTRAR_INSTRUCCIONES, b)
                .apply();
    }
    
    public static void setShowNoGuess(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_MOSTRAR_NO_ADIVINAR, b)
                .apply();
    }

    public static void setStoryLevel(final AppCompatActivity c, final int lvl) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_NIVEL_MODO_HISTORIA, lvl)
                .apply();
    }
    
    public static void setNoGuess(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_NO_ADIVINAR, b)
                .apply();
    }
    
    /**
     * The value is stored as given, with no comparison against the current record, so deciding
     * whether a time beats the old one is left to the caller.
     */
    public static void setHardRecord(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_RECORD_DIFICIL, i)
                .apply();
    }
    
    public static void setEasyRecord(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_RECORD_FACIL, i)
                .apply();
    }
    
    public static void setStoryRecord(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_RECORD_HISTORIA, i)
                .apply();
    }
    
    public static void setNormalRecord(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_RECORD_NORMAL, i)
                .apply();
    }
    
    /**
     * Each record is big-endian, the ByteBuffer default: 1 byte for columns, 1 byte for rows, 2
     * bytes for the mine count and 4 bytes for the time. Because of the casts, columns and rows
     * must fit in a signed byte (up to 127) and mines in a signed short to read back unchanged.
     */
    public static void saveCustomRecord(final AppCompatActivity c, final int cl, final int fl, final int nm,
                                        final int tiempo) {
        final byte[] data = FileStore.read(
                new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO));
        
        // With no file yet, the file is created holding just this one 8-byte record, and the
        // method returns without scanning.
        if (data == null) {
            // Crear un arreglo de bytes
            final ByteBuffer bb = ByteBuffer.wrap(new byte[8]);
            
            // Guardar columnas en 1 byte
            bb.put((byte) cl);
            // Guardar filas en 1 byte
            bb.put((byte) fl);
            // Guardar el numero de minas en 2 bytes
            bb.putShort((short) nm);
            // Guardar el tiempo en 4 bytes
            bb.putInt(tiempo);
    
            FileStore.write(new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO),
                    bb.array());
            
            return;
        }
        
        // Metemos los datos en un buffer para facilitar su manejo
        // leeremos todos los records anteriores y compararemos con uno actual
        // si encontramos uno con una configuración igual al actual,
        // sobreescribiremos los datos de este con el actual.
        final ByteBuffer bb = ByteBuffer.wrap(data);
        
        // Flags para saber donde agregar el record y si hay que sobreescribirlo
        boolean agregarAntes = false;
        boolean sobreescribir = false;
        int pos = 0;
        
        // The scan stops at the first stored record that sorts after the new key or matches it.
        // For example, with stored (8,8,10),(9,9,10), saving (8,9,5) fires none of the checks on
        // the first record (same columns, fewer rows), so pos becomes 1. The second record has 9
        // columns, more than 8, so the loop ends with pos 1 and the new record goes at byte 8,
        // between the two.
        while (bb.hasRemaining() && !agregarAntes) {
            final int cl_b = bb.get();
            final int fl_b = bb.get();
            final int nm_b = bb.getShort();
            // The time is read only to advance to the next record. The file length must be a
            // multiple of 8, or a read here runs past the end and throws BufferUnderflowException.
            bb.getInt();
            
            // Si la columna guardada es mayor, se debe agregar antes de este record
            if (cl_b > cl) {
                agregarAntes = true;
                continue;
            }
            
            // Si la fila guardada es mayor, se debe agregar antes de este record
            if (cl_b == cl && fl_b > fl) {
                agregarAntes = true;
                continue;
            }
            
            // Si el numero de minas guardado es mayor, se debe agregar antes de este record
            if (cl_b == cl && fl_b == fl && nm_b > nm) {
                agregarAntes = true;
                continue;
            }
            
            // Si ya existe; sobreescribir
            if (cl_b == cl && fl_b == fl && nm_b == nm) {
                agregarAntes = true;
                sobreescribir = true;
                // pos apunta al record existente
                continue;
            }
            
            // pos cuenta los records que van antes del actual, y por tanto
            // apunta a donde se debe poner el record.
            pos++;
        }
        
        // ByteBuffer.wrap shares the array, so writing at pos * 8 edits data in place, and
        // bb.array() returns the whole file with only that record changed. For example, a match at
        // pos 2 rewrites bytes 16 to 23. The old time is replaced whether or not the new one is
        // better.
        if (sobreescribir) {
            ((Buffer) bb).position(pos * 8);
            
            // Guardar columnas en 1 byte
            bb.put((byte) cl);
            // Guardar filas en 1 byte
            bb.put((byte) fl);
            // Guardar el numero de minas en 2 bytes
            bb.putShort((short) nm);
            // Guardar el tiempo en 4 bytes
            bb.putInt(tiempo);
    
            FileStore.write(new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO),
                    bb.array());
        } else {
            // Si no existe, se inserta en la posicion pos
            final ByteBuffer newByteBuffer = ByteBuffer.wrap(new byte[data.length + 8]);
        
            // This copies the pos records that sort before the new one, writes the new record,
            // then copies the rest. When the scan ran out without stopping, pos equals the record
            // count, the final copy has length 0, and the record is appended at the end.
            newByteBuffer.put(data, 0, pos * 8);
            newByteBuffer.put((byte) cl);
            newByteBuffer.put((byte) fl);
            newByteBuffer.putShort((short) nm);
            newByteBuffer.putInt(tiempo);
            newByteBuffer.put(data, pos * 8, data.length - pos * 8);
    
            FileStore.write(new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO),
                    newByteBuffer.array());
        }
        
    }
    
    /**
     * Besides storing the flag, this mutes or unmutes the SoundManager player right away, so the
     * change takes effect without the preference being read again.
     */
    public static void setSoundEnabled(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_SONIDO, b)
                .apply();
        
        // Se modifica el valor del soundManager
        SoundManager.getInstance(c).getPlayer().setMuted(! b);
    }
    
    public static void setLongPressSound(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_SONIDO_LONG_PRESS, b)
                .apply();
    }
    
    public static void setTileSound(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_SONIDO_CASILLA, b)
                .apply();
    }
    
    public static void setMineSound(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_SONIDO_MINA, b)
                .apply();
    }
    
    public static void setTimeRemaining(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_TIEMPO_RESTANTE, i)
                .apply();
    }
    
    public static void setTimeTotal(final AppCompatActivity c, final int i) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putInt(PREF_TIEMPO_TOTAL, i)
                .apply();
    }
    
    public static void setLongPressVibrate(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_VIBRAR_LONG_PRESS, b)
                .apply();
    }
    
    public static void setMineVibrate(final AppCompatActivity c, final boolean b) {
        c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(PREF_VIBRAR_MINA, b)
                .apply();
    }
    
    /**
     * Defaults of 4 columns, 4 rows and 1 mine are returned until custom board values have been
     * saved.
     */
    public static int getCustomColumns(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_CUSTOM_COLUMNS, 4);
    }
    
    public static int getCustomRows(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_CUSTOM_ROWS, 4);
    }
    
    public static int getCustomMines(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_CUSTOM_NUM_MINES, 1);
    }
    
    public static boolean getShowInstructions(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_MOSTRAR_INSTRUCCIONES, true);
    }
    
    public static boolean getShowNoGuess(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_MOSTRAR_NO_ADIVINAR, true);
    }

    public static int getStoryLevel(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_NIVEL_MODO_HISTORIA, 1);
    }
    
    public static boolean getNoGuess(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_NO_ADIVINAR, false);
    }
    
    /**
     * -1 stands for no record yet, the same value getCustomRecord returns when nothing matches.
     */
    public static int getHardRecord(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_RECORD_DIFICIL, - 1);
    }
    
    public static int getEasyRecord(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_RECORD_FACIL, - 1);
    }
    
    public static int getStoryRecord(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_RECORD_HISTORIA, - 1);
    }

    public static int getNormalRecord(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_RECORD_NORMAL, - 1);
    }
    
    /**
     * Returns the stored time for the exact columns/rows/mines triple, or -1 if the file is
     * missing or holds no match. Because the records are sorted, it stops at the first record that
     * sorts after the key instead of reading to the end.
     */
    public static int getCustomRecord(final AppCompatActivity c, final int cl, final int fl, final int nm) {
        final byte[] data = FileStore.read(
                new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO));
        
        // Si no hay records devolvemos -1
        if (data == null) return - 1;
        
        final ByteBuffer bb = ByteBuffer.wrap(data);
        
        while (bb.hasRemaining()) {
            final int cl_b = bb.get();
            final int fl_b = bb.get();
            final int nm_b = bb.getShort();
            final int t_b = bb.getInt();
            
            // Los records estan ordenados; si ya pasamos la configuracion, no existe
            if (cl_b > cl) return - 1;
            if (cl_b == cl && fl_b > fl) return - 1;
            if (cl_b == cl && fl_b == fl && nm_b > nm) return - 1;
            
            if (cl_b == cl && fl_b == fl && nm_b == nm) return t_b;
        }
        
        return - 1;
    }
    
    /**
     * Returns one 4-element list per record, in file order, holding columns, rows, mines and time,
     * so the result is already sorted by board size and mine count. It returns null rather than an
     * empty list when the file does not exist.
     */
    public static ArrayList<ArrayList<Integer>> getCustomRecords(final AppCompatActivity c) {
        final byte[] data = FileStore.read(
                new File(c.getFilesDir() + File.separator + PREF_RECORD_PERSONALIZADO));
        
        // Si no hay records devolvemos nulo
        if (data == null) return null;
        
        // Inicializamos el ArrayList con el tamaño que vamos a devolver
        final ArrayList<ArrayList<Integer>> records = new ArrayList<>(data.length / 8);
        final ByteBuffer bb = ByteBuffer.wrap(data);
        
        while (bb.hasRemaining()) {
            final ArrayList<Integer> coleccion = new ArrayList<>(4);
            // Procesamos los bytes para convertirlos
            final int cl_b = bb.get();
            final int fl_b = bb.get();
            final int nm_b = bb.getShort();
            final int t_b = bb.getInt();
            
            // metemos los valores en una coleccion
            coleccion.add(cl_b);
            coleccion.add(fl_b);
            coleccion.add(nm_b);
            coleccion.add(t_b);
            
            // Metemos la coleccion al arreglo
            records.add(coleccion);
        }
        
        return records;
    }
    
    public static boolean getSoundEnabled(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_SONIDO, true);
    }
    
    public static boolean getLongPressSound(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_SONIDO_LONG_PRESS, true);
    }
    
    public static boolean getTileSound(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_SONIDO_CASILLA, true);
    }
    
    public static boolean getMineSound(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_SONIDO_MINA, true);
    }
    
    /**
     * 3600 is also the value resetTimers writes, so a fresh install and a reset both start story
     * mode with the same remaining time.
     */
    public static int getTimeRemaining(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_TIEMPO_RESTANTE, 3600);
    }
    
    /**
     * The default of 0 matches what resetTimers writes, so total time reads the same before any
     * save and after a reset.
     */
    public static int getTimeTotal(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getInt(PREF_TIEMPO_TOTAL, 0);
    }
    
    public static boolean getLongPressVibrate(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_VIBRAR_LONG_PRESS, true);
    }
    
    public static boolean getMineVibrate(final AppCompatActivity c) {
        return c.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE)
                .getBoolean(PREF_VIBRAR_MINA, true);
    }
    
    /**
     * Funcion para resetear el tiempo y el nivel para jugar en modo historia
     */
    public static void resetTimers(final AppCompatActivity c) {
        // These three values equal the defaults of getTimeRemaining, getTimeTotal and
        // getStoryLevel, so after a reset the story state reads exactly as on first launch.
        setTimeRemaining(c, 3600);
        setTimeTotal(c, 0);
        setStoryLevel(c, 1);
    }
}
