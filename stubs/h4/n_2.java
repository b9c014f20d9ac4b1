// Stand-in for the Kotlin collections' iterable helpers, handed on to kotlin-stdlib.
package h4;

import kotlin.collections.CollectionsKt;

abstract class n_2 extends m_2 {
    /**
     * The size when iterable is a collection, otherwise the default.
     */
    public static int g(Iterable iterable, int i) {
        return CollectionsKt.collectionSizeOrDefault(iterable, i);
    }
}
