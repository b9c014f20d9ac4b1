/*
 * Exposes one fixed int id, assigned once when the class loads.
 */
package app.res.values;

public abstract class AssetResIds {

    public static final int assetResId;

    static {
        assetResId = 2131230949;
    }

}
