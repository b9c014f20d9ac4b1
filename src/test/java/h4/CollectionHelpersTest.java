/*
 * Checks CollectionHelpers against plain JDK collections in one test: an empty list comes back as
 * the very instance listOf() returns, a one-element list equals singletonList, addAll reports
 * whether its target changed, and toSet drops duplicates.
 */
package h4;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class CollectionHelpersTest {
    @Test
    public void helpersDoWhatTheirNamesSay() {
        assertSame(CollectionHelpers.listOf(), CollectionHelpers.optimizeReadOnlyList(new ArrayList<>()));
        assertEquals(Arrays.asList(1, 2), CollectionHelpers.listOf(1, 2));
        assertEquals(Collections.singletonList(5), CollectionHelpers.optimizeReadOnlyList(new ArrayList<>(Arrays.asList(5))));
        // throwIndexOverflow must throw ArithmeticException.
        assertThrows(ArithmeticException.class, CollectionHelpers::throwIndexOverflow);
        assertEquals(3, CollectionHelpers.collectionSizeOrDefault(Arrays.asList(1, 2, 3), 10));
        // The lambda is an Iterable but not a Collection, so the default of 10 is returned instead
        // of a size.
        assertEquals(10, CollectionHelpers.collectionSizeOrDefault(() -> Collections.emptyIterator(), 10));
        List<Object> list = new ArrayList<>(Arrays.asList(1));
        assertTrue(CollectionHelpers.addAll(list, Arrays.asList(2, 3)));
        // The HashSet copy already holds 1, so nothing changes and false is expected.
        assertFalse(CollectionHelpers.addAll(new HashSet<>(list), Arrays.asList(1)));
        assertEquals(Arrays.asList(1, 2, 3), CollectionHelpers.toList(list));
        assertEquals(new LinkedHashSet<>(Arrays.asList(1, 2)), CollectionHelpers.toSet(Arrays.asList(1, 1, 2)));
        assertEquals(Arrays.asList(1, 2, 3), CollectionHelpers.plus(Arrays.asList(1), Arrays.asList(2, 3)));
    }
}
