/*
 * Thin wrappers over Kotlin standard-library collection calls. Each public method first rejects a
 * null argument through Intrinsics, then hands empty and single-element lists to the library's own
 * empty and one-element lists.
 */
package h4;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

abstract class ListHelpers {
    public static final List emptyList() {
        return CollectionsKt.emptyList();
    }

    public static final int getLastIndex(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        // Gives the last index: 3 for four elements, -1 when the list is empty.
        return list.size() - 1;
    }

    public static List listOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // An empty array is not wrapped; the library's empty list comes back instead, so listOf()
        // with no arguments gives the same result as emptyList().
        return elements.length > 0 ? ArraysKt.asList(elements) : emptyList();
    }

    public static List optimizeReadOnlyList(List list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        int size = list.size();
        // Only sizes 0 and 1 are replaced; longer lists come back unchanged.
        if (size != 0) {
            if (size == 1) {
                list = CollectionsKt.listOf(list.get(0));
            }
        } else {
            list = emptyList();
        }
        return list;
    }

    /**
     * Always throws, so a call never returns normally.
     */
    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
