// Stand-in for the outside ad network's SDK (rewarded video and interstitial ads). No network and
// no ad is shown: each ad finishes as an ideal viewer would, unless a test changes that below.
package adnetwork;

import android.os.Handler;
import android.os.Looper;

/**
 * Settings shared by every ad of the stand-in. Its answers go through the main Looper, so loads and
 * shows complete later, the way a real network answers.
 */
public abstract class AdNetwork {

    private static boolean noFill = false;
    private static boolean closedEarly = false;

    /**
     * Tests: while on, every load fails as if the network had no ad to give.
     */
    public static void setNoFill(boolean b) {
        noFill = b;
    }

    /**
     * Tests: while on, the viewer closes each ad before its end, so it is not completed and a
     * rewarded video grants nothing.
     */
    public static void setClosedEarly(boolean b) {
        closedEarly = b;
    }

    static boolean isNoFill() {
        return noFill;
    }

    static boolean isClosedEarly() {
        return closedEarly;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void run(Runnable r) {
        if (r != null) {
            r.run();
        }
    }
}
