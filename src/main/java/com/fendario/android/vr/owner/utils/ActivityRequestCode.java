package com.fendario.android.vr.owner.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * This is for codes used when starting activity for result.
 */

public enum ActivityRequestCode {
    /**
     * Codes must be unique, because the lookup map keeps only the last constant put for each code.
     * The gaps between groups leave room for related codes.
     */
    UNKNOWN(0),
    SEND_QUOTE(1),
    EDIT_MESSAGE(2),
    DECLINE(3),
    EDIT_ADDITIONAL_TEXT(4),
    EDIT_QUOTE_TEXT(5),
    SET_RATES(6),
    FAKE_CTA_ACTION(7),
    ACCEPT_BOOKING(8),

    // Taking photos with the camera app
    REQUEST_IMAGE_CAPTURE_PRIVATE(20),
    REQUEST_IMAGE_CAPTURE_SHARED(21),
    REQUEST_IMAGE_GALLERY(22),

    LAUNCH_AVAILABILITY_SETTINGS_BOOKING_WINDOW_OPTIONS(30),
    LAUNCH_AVAILABILITY_SETTINGS_ADVANCE_NOTICE_OPTIONS(31),

    REQUEST_RUNTIME_PERMISSION(99)
    ;


    private int code;

    /**
     * Create mapping from an int to the right enum at runtime (instead of relying on the order of items in the enum)
     */
    private static final Map<Integer, ActivityRequestCode> REQUEST_CODE_VALUE_MAP = new HashMap<Integer, ActivityRequestCode>();

    static {
        for (ActivityRequestCode activityRequestCode : ActivityRequestCode.values()) {
            REQUEST_CODE_VALUE_MAP.put(activityRequestCode.getCode(), activityRequestCode);
        }
    }

    public static ActivityRequestCode fromCode(int code) {
        // Any code without a constant maps to UNKNOWN, as does 0.
        return REQUEST_CODE_VALUE_MAP.containsKey(code) ? REQUEST_CODE_VALUE_MAP.get(code) : UNKNOWN;
    }

    ActivityRequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
