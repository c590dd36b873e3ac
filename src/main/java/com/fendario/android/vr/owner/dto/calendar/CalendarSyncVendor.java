/*
 * Converts vendor codes into display names using a static table filled once when the class loads.
 */
package com.fendario.android.vr.owner.dto.calendar;

import java.util.HashMap;
import java.util.Map;

public class CalendarSyncVendor {

    private static Map<String, String> map;

    static {
        map = new HashMap<>();
        map.put("GOOGLE", "Google");
        map.put("HOMEAWAY", "HomeAway");
        map.put("AIRBNB", "Airbnb");
        map.put("OTHER", "Imported");
        map.put("FLIPKEY", "FlipKey");
        map.put("BOOKING_DOT_COM", "Booking.com");
        map.put("UNKNOWN", " Unknown ");
    }

    /**
     * Lookup is exact and case-sensitive, so an unlisted code such as "google", or null, returns
     * null.
     */
    public static String getVendorName(String vendor) {
        return map.get(vendor);
    }
}
