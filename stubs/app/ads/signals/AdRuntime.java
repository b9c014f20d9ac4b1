// Stand-in for the ad client's runtime: it hands out the shared view tracker.
package app.ads.signals;

import util.ViewUtils;

final class AdRuntime {
    private static final ViewUtils VIEW_UTILS = new ViewUtils();

    static ViewUtils viewUtils() {
        return VIEW_UTILS;
    }
}
