package h4;

import java.util.List;

abstract class m_2 extends l_2 {
    public static final List b() {
        return w_2.e;
    }

    public static final int c(List list) {
        r4.g_2.e(list, "<this>");
        // Gives the last index: 3 for four elements, -1 when the list is empty.
        return list.size() - 1;
    }

    public static List d(Object... elements) {
        r4.g_2.e(elements, "elements");
        return elements.length > 0 ? h_2.b(elements) : b();
    }

    public static List e(List list) {
        r4.g_2.e(list, "<this>");
        int size = list.size();
        // Only sizes 0 and 1 are replaced; longer lists come back unchanged.
        if (size != 0) {
            if (size == 1) {
                list = l_2.a(list.get(0));
            }
        } else {
            list = b();
        }
        return list;
    }

    public static void f() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
