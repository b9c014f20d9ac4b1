// Stand-in for the Kotlin runtime's null checks, handed on to kotlin-stdlib's Intrinsics.
package r4;

import kotlin.jvm.internal.Intrinsics;

public final class g_2 {
    /**
     * Throws NullPointerException naming the parameter when obj is null.
     */
    public static void e(Object obj, String name) {
        Intrinsics.checkNotNullParameter(obj, name);
    }
}
