// Stand-in for the Kotlin collections' shared empty list, handed on to kotlin-stdlib.
package h4;

import java.util.List;

import kotlin.collections.CollectionsKt;

final class w_2 {
    static final List e = CollectionsKt.emptyList();
}
