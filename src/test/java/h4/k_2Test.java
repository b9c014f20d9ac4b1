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

public class k_2Test {
    @Test
    public void helpersDoWhatTheirNamesSay() {
        assertSame(k_2.d(), k_2.e(new ArrayList<>()));
        assertEquals(Arrays.asList(1, 2), k_2.d(1, 2));
        assertEquals(Collections.singletonList(5), k_2.e(new ArrayList<>(Arrays.asList(5))));
        assertThrows(ArithmeticException.class, k_2::f);
        assertEquals(3, k_2.g(Arrays.asList(1, 2, 3), 10));
        assertEquals(10, k_2.g(() -> Collections.emptyIterator(), 10));
        List<Object> list = new ArrayList<>(Arrays.asList(1));
        assertTrue(k_2.h(list, Arrays.asList(2, 3)));
        assertFalse(k_2.h(new HashSet<>(list), Arrays.asList(1)));
        assertEquals(Arrays.asList(1, 2, 3), k_2.j(list));
        assertEquals(new LinkedHashSet<>(Arrays.asList(1, 2)), k_2.m(Arrays.asList(1, 1, 2)));
        assertEquals(Arrays.asList(1, 2, 3), k_2.n(Arrays.asList(1), Arrays.asList(2, 3)));
    }
}
