// Stand-in for the Kotlin collections' array helpers, handed on to kotlin-stdlib.
package h4;

import java.util.List;

import kotlin.collections.ArraysKt;

final class h_2 {
    /**
     * A fixed-size list backed by the array.
     */
    static List b(Object[] array) {
        return ArraysKt.asList(array);
    }
}
