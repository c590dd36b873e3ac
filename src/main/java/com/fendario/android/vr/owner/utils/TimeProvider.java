/*
 * Supplies the current time, in milliseconds or seconds, through an interface.
 */
package com.fendario.android.vr.owner.utils;

public interface TimeProvider {

    long getTimeMillis();

    long getTimeSeconds();
}
