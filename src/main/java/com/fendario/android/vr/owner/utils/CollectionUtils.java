/*
 * Collection helpers that treat a null collection as size zero, and therefore as empty.
 */
package com.fendario.android.vr.owner.utils;

import java.util.Collection;

public class CollectionUtils {

    public static int safeSize(Collection collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isNotEmpty(Collection collection) {
        return CollectionUtils.safeSize(collection) > 0;
    }
}
