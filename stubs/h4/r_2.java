// Stand-in for the Kotlin collections' mutable-collection helpers, handed on to kotlin-stdlib.
package h4;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

abstract class r_2 extends n_2 {
    /**
     * Adds every element of iterable; true when the collection changed.
     */
    public static boolean h(Collection collection, Iterable iterable) {
        return CollectionsKt.addAll(collection, iterable);
    }
}
