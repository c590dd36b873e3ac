/*
 * Key-value store with typed getters and setters for strings, ints, booleans and longs, plus a
 * separate last-opened timestamp in milliseconds; SyncRegistry writes its flags through
 * putBoolean.
 */
package com.fendario.android.vr.owner.model;

public interface VRSharedPreferences {

    boolean contains(String key);
    void clear();
    String getString(String key);
    String getString(String key, String defaultValue);
    void putString(String key, String value);

    void remove(String key);

    int getInt(String key, int defaultValue);
    void putInt(String key, int value);

    boolean getBoolean(String key, boolean defaultValue);
    void putBoolean(String key, boolean value);

    long getLong(String key, long defaultValue);
    void putLong(String key, long value);

    long getLastOpenedMillis();
    void setLastOpenedMillis(long timeMillis);
}
