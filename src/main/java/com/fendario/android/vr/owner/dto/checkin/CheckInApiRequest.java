/*
 * Immutable request body for a device check-in, pairing each field with a JSON key through
 * @SerializedName and @Expose. It carries device and OS details, app version and build, push and
 * feature settings, the device clock and time zone, and install, upgrade and last-opened times. A
 * caller fills every value through the single constructor and the getters hand them back
 * unchanged. The platform is not a parameter, so each instance reports the same fixed value.
 */
package com.fendario.android.vr.owner.dto.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Locale;

public class CheckInApiRequest {

    /**
     * Set only in the constructor, always to "ANDROID", so callers cannot pick another platform.
     */
    @SerializedName("platform")
    @Expose
    private final String platform;

    @SerializedName("device_id")
    @Expose
    private final String deviceId;

    @SerializedName("platform_version")
    @Expose
    private final String platformVersion;

    @SerializedName("platform_build")
    @Expose
    private final String platformBuild;

    @SerializedName("device_model")
    @Expose
    private final String deviceModel;

    @SerializedName("device_name")
    @Expose
    private final String deviceName;

    /**
     * Kept as a Locale object, so its JSON form depends on how the Gson instance serializes Locale
     * rather than on a string the caller builds.
     */
    @SerializedName("device_locale")
    @Expose
    private final Locale deviceLocale;

    @SerializedName("native_app_version")
    @Expose
    private final String nativeAppVersion;

    @SerializedName("native_app_build")
    @Expose
    private final String nativeAppBuild;

    @SerializedName("push_notifications_enabled")
    @Expose
    private final boolean pushNotificationsEnabled;

    @SerializedName("device_features_enabled")
    @Expose
    private final List<String> deviceFeaturesEnabled;

    /**
     * Boxed so it can be null; Gson leaves null fields out of the JSON unless serializeNulls is
     * enabled.
     */
    @SerializedName("device_time")
    @Expose
    private final Long deviceTime;

    @SerializedName("device_timezone")
    @Expose
    private final String deviceTimeZone;

    /**
     * Declared Integer, but the constructor takes an int, so an instance built through it never
     * holds null here.
     */
    @SerializedName("device_time_offset")
    @Expose
    private final Integer deviceTimeOffset;

    /**
     * These three boxed dates may be null, for example an app that was never upgraded passing null
     * for upgradeDate, and then follow the same null handling as deviceTime.
     */
    @SerializedName("install_dt")
    @Expose
    private final Long installDate;

    @SerializedName("upgrade_dt")
    @Expose
    private final Long upgradeDate;

    @SerializedName("last_opened_dt")
    @Expose
    private final Long lastOpenedDate;

    /**
     * Sixteen positional parameters, several of them neighbouring Strings or Longs, so swapped
     * arguments such as platformVersion and platformBuild still compile and are sent under the
     * wrong keys.
     */
    public CheckInApiRequest(final String deviceId,
                             final String platformVersion,
                             final String platformBuild,
                             final String deviceModel,
                             final String deviceName,
                             final Locale deviceLocale,
                             final String nativeAppVersion,
                             final String nativeAppBuild,
                             final boolean pushNotificationsEnabled,
                             final List<String> deviceFeaturesEnabled,
                             final Long deviceTime,
                             final String deviceTimeZone,
                             final int deviceTimeOffset,
                             final Long installDate,
                             final Long upgradeDate,
                             final Long lastOpenedDate) {
        this.platform = "ANDROID";
        this.deviceId = deviceId;
        this.platformVersion = platformVersion;
        this.platformBuild = platformBuild;
        this.deviceModel = deviceModel;
        this.deviceName = deviceName;
        this.deviceLocale = deviceLocale;
        this.nativeAppVersion = nativeAppVersion;
        this.nativeAppBuild = nativeAppBuild;
        this.pushNotificationsEnabled = pushNotificationsEnabled;
        this.deviceFeaturesEnabled = deviceFeaturesEnabled;
        this.deviceTime = deviceTime;
        this.deviceTimeZone = deviceTimeZone;
        // The int argument is autoboxed into the Integer field here.
        this.deviceTimeOffset = deviceTimeOffset;
        this.installDate = installDate;
        this.upgradeDate = upgradeDate;
        this.lastOpenedDate = lastOpenedDate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    public String getPlatformBuild() {
        return platformBuild;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Locale getDeviceLocale() {
        return deviceLocale;
    }

    public String getNativeAppVersion() {
        return nativeAppVersion;
    }

    public String getNativeAppBuild() {
        return nativeAppBuild;
    }

    public boolean isPushNotificationsEnabled() {
        return pushNotificationsEnabled;
    }

    public List<String> getDeviceFeaturesEnabled() {
        return deviceFeaturesEnabled;
    }

    public Long getDeviceTime() {
        return deviceTime;
    }

    public String getDeviceTimeZone() {
        return deviceTimeZone;
    }

    public Integer getDeviceTimeOffset() {
        return deviceTimeOffset;
    }

    public Long getInstallDate() {
        return installDate;
    }

    public Long getUpgradeDate() {
        return upgradeDate;
    }

    public Long getLastOpenedDate() {
        return lastOpenedDate;
    }

    /**
     * Returns the literal rather than the field, which holds the same value because the
     * constructor never sets anything else.
     */
    public String getPlatform() {
        return "ANDROID";
    }
}
