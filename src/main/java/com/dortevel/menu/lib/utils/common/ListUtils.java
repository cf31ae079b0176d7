/*
 * Null-tolerant list checks: null and empty count alike, and non-empty lists compare with
 * List.equals, element by element in order.
 */
package com.dortevel.menu.lib.utils.common;

import java.util.Collection;
import java.util.List;

public final class ListUtils {

    private ListUtils() {
    }

    /** Same size and equal elements in the same order; two empty (or null) lists are the same. */
    public static boolean isSameList(List<?> a, List<?> b) {
        // So [1, 2] and [2, 1] differ, while null and [] are the same.
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return a.equals(b);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
