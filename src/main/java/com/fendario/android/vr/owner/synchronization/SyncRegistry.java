/*
 * Stores on/off flags for scheduled sync types as booleans in VRSharedPreferences, keyed by each
 * Type's key string.
 */
package com.fendario.android.vr.owner.synchronization;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

public class SyncRegistry {


    private final VRSharedPreferences store;

    public SyncRegistry(VRSharedPreferences store) {
        this.store = store;
    }

    public enum Type{
        CEHCK_NAVIAGATION("scheduled_check_navigation"),
        CHECK_NOTIFICATIONS("scheduled_check_notifications");

        private String key;

        Type(String k) {
            key = k;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * Overwrites any earlier value for that type; nothing in this class reads the flag back.
     */
    public void setState(Type type, boolean enable) {
        store.putBoolean(type.getKey(), enable);
    }
}
