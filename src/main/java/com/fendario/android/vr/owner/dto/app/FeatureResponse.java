/*
 * One feature flag with a name, a type and an enabled state, read from the JSON keys "name",
 * "type" and "enabled" or built directly through the constructor and changed later through
 * setters.
 */
package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.SerializedName;

public class FeatureResponse {

    @SerializedName("name")
    private String featureName;

    @SerializedName("type")
    private String featureType;

    @SerializedName("enabled")
    private boolean featureEnabled;

    /**
     * Gson can build this class without running this constructor, since there is no no-arg one,
     * leaving unset fields null or false.
     */
    public FeatureResponse(String featureName, String featureType, boolean featureEnabled) {
        this.featureName = featureName;
        this.featureType = featureType;
        this.featureEnabled = featureEnabled;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureType(String featureType) {
        this.featureType = featureType;
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public String getFeatureType() {
        return featureType;
    }

    public boolean isFeatureEnabled() {
        return featureEnabled;
    }
}
