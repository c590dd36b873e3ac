/*
 * Holds features keyed by string, each value a FeatureResponse; the map reference is stored and
 * returned as given, so it stays null until set.
 */
package com.fendario.android.vr.owner.dto.app;

import java.util.Map;

public class FeaturesResponse {

    private Map<String, FeatureResponse> featureMap;

    public void setFeatureMap(Map<String, FeatureResponse> featureMap) {
        this.featureMap = featureMap;
    }

    public Map<String, FeatureResponse> getFeatureMap() {
        return featureMap;
    }
}
