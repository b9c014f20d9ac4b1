/*
 * Holds fixed int constants and int arrays, all assigned once in the static initializer when the
 * class loads; because no field is initialized in its declaration, none is a compile-time
 * constant, so other classes read the values at run time.
 */
package app.res.common;

public abstract class StyleableIds {


    /**
     * The STATE_ values run from 0 to 2 and the MODE_ values from 0 to 1, so the two groups
     * overlap and a value alone doesn't show which group it came from.
     */
    public static final int STATE_FIRST;
    public static final int STATE_SECOND;
    public static final int STATE_THIRD;
    public static final int MODE_FIRST;
    public static final int MODE_SECOND;

    public static final int[] ViewAttrs;
    public static final int[] ButtonAttrs;
    public static final int[] FrameAttrs;
    public static final int[] TextAttrs;
    public static final int[] ImageAttrs;
    public static final int[] ListAttrs;
    public static final int[] ExtraAttrs;

    static {

        STATE_FIRST = 0;
        STATE_SECOND = 1;
        STATE_THIRD = 2;
        MODE_FIRST = 0;
        MODE_SECOND = 1;

        // Each array lists its values in ascending order; ExtraAttrs starts with the same value as
        // ViewAttrs, and TextAttrs and ImageAttrs share entries.
        ViewAttrs = new int[]{
                16843173,
                16843551,
                16844359,
                2130903086,
                2130903313};

        ButtonAttrs = new int[]{
                2130903276,
                2130903277,
                2130903278,
                2130903279,
                2130903280,
                2130903281,
                2130903282
        };

        FrameAttrs = new int[]{
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130903274,
                2130903283,
                2130903284,
                2130903285,
                2130903605
        };

        TextAttrs = new int[]{
                16842755,
                16842960,
                16842961
        };
        // ImageAttrs is TextAttrs without its middle entry.
        ImageAttrs = new int[]{16842755, 16842961};
        ListAttrs = new int[]{
                16843165,
                16843166,
                16843169,
                16843170,
                16843171,
                16843172,
                16843265,
                16843275,
                16844048,
                16844049,
                16844050,
                16844051
        };
        ExtraAttrs = new int[]{
                16843173,
                16844052
        };
    }

}
