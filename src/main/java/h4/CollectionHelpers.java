/*
 * Gathers collection helpers behind one static class: the first three methods pass straight to
 * ListHelpers and the rest to Kotlin's CollectionsKt, so callers can reach both through a single
 * name.
 */
package h4;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public abstract class CollectionHelpers extends ListHelpers {
    public static List listOf(Object... os) {
        return ListHelpers.listOf(os);
    }

    public static List optimizeReadOnlyList(List list) {
        return ListHelpers.optimizeReadOnlyList(list);
    }

    public static void throwIndexOverflow() {
        ListHelpers.throwIndexOverflow();
    }

    /**
     * Kotlin returns the collection's size when iterable is a Collection, otherwise i as the size
     * guess.
     */
    public static int collectionSizeOrDefault(Iterable iterable, int i) {
        return CollectionsKt.collectionSizeOrDefault(iterable, i);
    }

    public static boolean addAll(Collection collection, Iterable iterable) {
        return CollectionsKt.addAll(collection, iterable);
    }

    public static List toList(Iterable iterable) {
        return CollectionsKt.toList(iterable);
    }

    public static Set toSet(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    /**
     * Kotlin builds a new list with iterable's elements first, then iterable1's.
     */
    public static List plus(Iterable iterable, Iterable iterable1) {
        return CollectionsKt.plus(iterable, iterable1);
    }
}
