/*
 * Declares each switchable app feature with a lookup key, a description and a default on/off
 * value, and indexes the constants by key. The key map is filled in a static block, which Java
 * runs after all constants are constructed, so findByKey covers every declared constant.
 */
package com.fendario.android.vr.owner.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Feature enum class is used to define the possible Features that
 * may be enabled in this Android build.
 *
 * When {@link #getDefaultValue()} is true, the feature is enabled by default.
 *
 * When {@link #getDefaultValue()} is false, the feature is disabled by default.
 *
 */

public enum Feature {
    /**
     * Arguments are key, description, then default. Every key is currently distinct, and the map
     * depends on that: a repeated key would make the later constant win in findByKey.
     */
    FEATURE_MOCKED_API_RESPONSES("MockedApiResponses", "When enabled, all the responses are mocked json content", false),
    FEATURE_WEBVIEW_SAFETY_FALLBACK("WebviewFallback", "Enable this feature to disable all native functionality", false),
    FEATURE_NATIVE_CALENDAR("NativeCalendar", "Use the native calendar view instead of the webview", true),
    FEATURE_NATIVE_CONVERSATION("ConversationNative", "Use the native view to display conversations", true),
    FEATURE_NATIVE_MY_LISTINGS("NativeListings", "Use the native my listings view to display listings", false),
    LISTING_STRENGTH("NativeListingStrength", "Display the listing strength for properties", false),
    NATIVE_PHOTOS("NativePhotos", "Allow user to upload and reorder photos", true),
    CONVERSATION_SPAM_FLAG("ConversationSpamFlagAndroid", "Allow to flag a conversation as spam", false),
    SEND_QUOTE_BOTTOM_SHEET("SendQuoteBottomSheetAndroid", "Use the bottom sheet send quote design", false),
    DAMAGE_DEPOSIT_NEW_COPY("DDDTranslationChanges_Android", "Supply conversion funnel changes for DDD transparency", false),
    AVAILABILITY_SETTINGS("AvailabilitySettingsAndroid", "Allow access to availability settings", true)
    ;

    private final String featureKey;
    private final boolean defaultValue;
    private final String featureDescription;

    private static final Map<String, Feature> KEY_TO_FEATURE_MAP;

    static {
        KEY_TO_FEATURE_MAP = new HashMap<>();
        for (Feature feature : values()) {
            KEY_TO_FEATURE_MAP.put(feature.getFeatureKey(), feature);
        }
    }

    /**
     * The featureName argument is stored as the key that findByKey matches.
     */
    Feature(String featureName, String featureDescription, boolean enabledByDefault) {
        this.featureKey = featureName;
        this.defaultValue = enabledByDefault;
        this.featureDescription = featureDescription;
    }

    public String getFeatureDescription() {
        return featureDescription;
    }

    public String getFeatureKey() {
        return featureKey;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }

    /**
     * Matches keys exactly and is case-sensitive; an unknown or null key returns null rather than
     * a default constant.
     */
    public static Feature findByKey(String key) {
        return KEY_TO_FEATURE_MAP.get(key);
    }
}
