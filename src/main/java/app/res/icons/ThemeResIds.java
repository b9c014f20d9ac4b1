/*
 * Exposes one fixed int id, assigned once when the class loads.
 */
package app.res.icons;

public abstract class ThemeResIds {
    public static final int iconResId;

    static {
        iconResId = 2131231144;
    }
}
