/*
 * Rate-limits actions by storing the millisecond time of the last mark for each Preference and
 * comparing the time elapsed since then with that preference's limit. Callers mark when the action
 * happens, ask limitReached before repeating it, and reset to forget the mark. Time comes from the
 * injected TimeProvider, and marks persist in the shared preferences under each preference's key.
 */
package com.fendario.android.vr.owner.utils;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import java.util.concurrent.TimeUnit;

public class SharedPreferenceLimiter {
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);
    private VRSharedPreferences preferences;
    private TimeProvider timeProvider;

    public SharedPreferenceLimiter(VRSharedPreferences preferences, TimeProvider timeProvider) {
        this.preferences = preferences;
        this.timeProvider = timeProvider;
    }

    public boolean limitReached(Preference pref, boolean defaultResponse) {
        if (hasMark(pref)) {
            long timeMarked = preferences.getLong(pref.prefName, 0L);
            long timeElapsed = timeProvider.getTimeMillis() - timeMarked;
            // The comparison is strictly greater, so with the one-hour limit a check exactly 60
            // minutes after the mark returns false and one at 61 minutes returns true.
            return timeElapsed > pref.timeLimit;

        }
        // With no mark stored, the caller's default decides the answer.
        return defaultResponse;
    }

    public void mark(Preference pref) {
        preferences.putLong(pref.prefName, timeProvider.getTimeMillis());

    }

    public boolean hasMark(Preference pref) {
        return preferences.contains(pref.prefName);
    }

    public void reset(Preference pref) {
        preferences.remove(pref.prefName);
    }

    public enum Preference {
        VERSION_REQUEST("last_requested_version_check", ONE_DAY_MILLIS),
        LAST_TIME_ALERT_SHOWN("alert_check", ONE_HOUR_MILLIS),
        TRACKING_ERROR("last_tracking_error", ONE_DAY_MILLIS),;

        private String prefName;
        private long timeLimit;

        Preference(String key, long time) {
            prefName = key;
            timeLimit = time;
        }

        @Override
        public String toString() {
            return prefName;
        }
    }
}
