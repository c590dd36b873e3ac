/*
 * Holds app-wide enums. ToolbarStyle tells whether a toolbar style shows an up button.
 * ActivityAction maps fixed integer keys to actions through a lookup table built once, when the
 * enum class loads.
 */
package com.fendario.android.vr.owner;

import java.util.HashMap;
import java.util.Map;

public class Constants {

    public enum ToolbarStyle {
        DEFAULT(false), BACK_ARROW_WITH_TITLE(true), BACK_ARROW_WITH_DONE(true);

        private boolean isUpEnabled;

        ToolbarStyle(boolean isUpEnabled) {
            this.isUpEnabled = isUpEnabled;
        }

        public boolean isUpEnabled() {
            return isUpEnabled;
        }
    }

    @Deprecated
    public enum ActivityAction {
        SEND_QUOTE(1),
        EDIT_MESSAGE(2),
        DECLINE(3),
        EDIT_ADDITIONAL_TEXT(4),
        EDIT_QUOTE_TEXT(5),
        SET_RATES(6),
        FAKE_CTA_ACTION(7),
        ACCEPT_BOOKING(8);

        /**
         * Filled by the static block below from values(); keys 1 to 8 are distinct, so each key
         * maps to one constant.
         */
        private static final Map<Integer,ActivityAction> KEY_TO_ACTIVITY_ACTION_MAP = new HashMap<>();

        static {
            for (ActivityAction activityAction : ActivityAction.values()) {
                KEY_TO_ACTIVITY_ACTION_MAP.put(activityAction.key(), activityAction);
            }
        }

        private int value;
        ActivityAction(int value) {
            this.value = value;
        }

        /**
         * Returns null for any key that has no constant, such as 0 or 9.
         */
        public static ActivityAction findByKey(int key) {
            return KEY_TO_ACTIVITY_ACTION_MAP.get(key);
        }

        public int key() {
            return this.value;
        }
    }
}
