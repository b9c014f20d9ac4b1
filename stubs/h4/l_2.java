// Stand-in for the Kotlin collections' JVM list helpers, handed on to kotlin-stdlib.
package h4;

import java.util.List;

import kotlin.collections.CollectionsKt;

abstract class l_2 {
    /**
     * An immutable list holding only element.
     */
    public static List a(Object element) {
        return CollectionsKt.listOf(element);
    }
}
