/*
 * Adapts an Android SharedPreferences instance to the VRSharedPreferences interface. Reads
 * delegate directly. Each write opens its own editor and calls apply(), so the value is visible in
 * memory at once and saved to disk asynchronously, with no success result. The last-opened time is
 * stored under the name of a private enum constant.
 */
package com.fendario.android.vr.owner.system.application;

import android.content.SharedPreferences;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

public class VRSharedPreferencesImpl implements VRSharedPreferences {
    private final SharedPreferences sharedPreferences;

    public VRSharedPreferencesImpl(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    @Override
    public String getString(String key) {
        // Returns null when the key is missing. restore in VRAppContext relies on this to skip
        // keys that were absent.
        return sharedPreferences.getString(key, null);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return sharedPreferences.contains(key);
    }

    @Override
    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    @Override
    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    @Override
    public void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        // Removes every key in the underlying preferences file, not only the keys this class
        // names.
        sharedPreferences.edit().clear().apply();
    }

    @Override
    public void setLastOpenedMillis(long timeMillis) {
        putLong(SharedPreferencesKey.SP_LAST_OPENED_DATE.toString(), timeMillis);
    }

    @Override
    public long getLastOpenedMillis() {
        // Returns 0 when no time has been stored.
        return getLong(SharedPreferencesKey.SP_LAST_OPENED_DATE.toString(), 0);
    }

    private enum SharedPreferencesKey {
        SP_LAST_OPENED_DATE
    }
}
