/*
 * Null-tolerant emptiness checks, where null counts as empty, plus a filter that strips every
 * character outside the 7-bit ASCII range.
 */
package com.fendario.android.vr.owner.utils;

/**
 * Null-safe string checks.
 */
public final class StringUtils {

    private StringUtils() {}

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    public static String removeNonAscii(String value) {
        return value.replaceAll("[^\\x00-\\x7F]", "");
    }
}
