// Stand-in for the ad client's view tracker. Nothing here reads what is tracked, so the stand-in
// keeps nothing.
package util;

import android.view.View;

public final class ViewUtils {
    public static void trackView(View view, int reason, Object extra) {
    }
}
