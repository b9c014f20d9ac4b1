// Stand-in for the Kotlin collections' iterable conversions, handed on to kotlin-stdlib.
package h4;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

abstract class u_2 extends r_2 {
    /**
     * A new list of the elements in iteration order.
     */
    public static List j(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    /**
     * A new set of the elements, keeping their first iteration order.
     */
    public static Set m(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /**
     * The elements of iterable followed by those of iterable1, in one new list.
     */
    public static List n(Iterable iterable, Iterable iterable1) {
        return CollectionsKt.plus(iterable, iterable1);
    }
}
