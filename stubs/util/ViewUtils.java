// Stand-in for the ad client's view tracker: remembers, per view, the reason it was last tracked
// for. The views are held weakly.
package util;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewUtils {
    private static final Map<View, Integer> TRACKED = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The stand-in keeps no extra.
     */
    public static void trackView(View view, int reason, Object extra) {
        TRACKED.put(view, reason);
    }

    /**
     * The reason view was last tracked for, or 0 when it never was.
     */
    public static int reasonFor(View view) {
        Integer reason = TRACKED.get(view);
        return reason != null ? reason : 0;
    }
}
