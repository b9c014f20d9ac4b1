package h4;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Every method here only forwards to a static method with the same name and arguments, so its
 * behaviour is entirely that of the target class.
 */
public abstract class k_2 extends u_2 {
    public static List d(Object... os) {
        return m_2.d(os);
    }

    public static List e(List list) {
        return m_2.e(list);
    }

    public static void f() {
        m_2.f();
    }

    public static int g(Iterable iterable, int i) {
        return n_2.g(iterable, i);
    }

    public static boolean h(Collection collection, Iterable iterable) {
        return r_2.h(collection, iterable);
    }

    public static List j(Iterable iterable) {
        return u_2.j(iterable);
    }

    public static Set m(Iterable iterable) {
        return u_2.m(iterable);
    }

    public static List n(Iterable iterable, Iterable iterable1) {
        return u_2.n(iterable, iterable1);
    }
}
