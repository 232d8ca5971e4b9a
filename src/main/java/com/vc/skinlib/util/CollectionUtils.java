package com.vc.skinlib.util;

import java.util.Collection;

public class CollectionUtils {

    /**
     * A null collection counts as empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
