/*
 * Supplies the system wall-clock time in milliseconds, and in whole seconds by integer division.
 */
package com.fendario.android.vr.owner.utils;

public class CurrentTimeProvider implements TimeProvider {

    @Override
    public long getTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public long getTimeSeconds() {
        return getTimeMillis() / 1000;
    }
}
