/*
 * Exposes one fixed int id, assigned in a static initializer at class load.
 */
package app.res.values;

public abstract class LayoutResIds {

    public static final int layoutResId;

    static {
        layoutResId = 2131427360;
    }

}
