/*
 * Keeps an on/off flag for each Feature, built from each feature's default plus either the values
 * stored in preferences or the values passed to updateFeatures, and answers lookups from an
 * unmodifiable in-memory map. Every change goes through setFeatures, which swaps the cached map
 * and immediately rewrites the stored preference string, so the cache and the stored string agree
 * after each call. A preference flag set by debugPreventAPIFeatureUpdates makes updateFeatures
 * ignore incoming maps until debugAllowAPIFeatureUpdates clears it.
 */
package com.fendario.android.vr.owner.utils;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FeatureManager {
    /**
     * Filled once in the static block from each constant's default; the constructor and
     * updateFeatures copy it and never modify it.
     */
    private static final EnumMap<Feature, Boolean> DEFAULT_FEATURE_MAP = new EnumMap<>(
            Feature.class);

    static {
        for (Feature feature : Feature.values()) {
            DEFAULT_FEATURE_MAP.put(feature, feature.getDefaultValue());
        }
    }

    private final VRSharedPreferences sharedPreferences;
    private Map<Feature, Boolean> unModifiableFeatureCache;

    public FeatureManager(VRSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
        final EnumMap<Feature, Boolean> featureMap = new EnumMap<>(DEFAULT_FEATURE_MAP);
        // Stored values override the defaults, features missing from the stored string keep their
        // default, and the merged result is written straight back to preferences.
        featureMap.putAll(getFeaturesEnabledFromDisk());
        setFeatures(featureMap);
    }

    public void updateFeatures(Map<Feature, Boolean> enabledFeatures) {
        // Returns without any change while the debug lock is on, so locally chosen flags survive
        // an incoming update.
        if (sharedPreferences.getBoolean("debug_feature_key", false)
                || enabledFeatures == null) return;

        // start from the defaults so features missing from the update keep their default value
        final EnumMap<Feature, Boolean> featureMap = new EnumMap<>(DEFAULT_FEATURE_MAP);
        featureMap.putAll(enabledFeatures);
        setFeatures(featureMap);
    }

    public final void setFeatures(Map<Feature, Boolean> features) {
        // The unmodifiable wrapper is a view, not a copy, so later changes to the map passed in
        // would show through the cache.
        this.unModifiableFeatureCache = Collections.unmodifiableMap(features);
        flushToDisk();
    }

    private EnumMap<Feature, Boolean> getFeaturesEnabledFromDisk() {
        String source = sharedPreferences.getString("feature_map_key");
        final EnumMap<Feature, Boolean> map = new EnumMap<>(Feature.class);
        if (StringUtils.isNotEmpty(source)) {
            // Parses the format that flushToDisk writes: "a=T;b=F" (keys illustrative) turns a on
            // and b off; any value other than "T" counts as off, and keys that match no Feature
            // are dropped.
            String[] features = source.split(";");
            Feature feature;
            boolean enabled;
            for (String mapString : features) {
                String[] entries = mapString.split("=");
                feature = Feature.findByKey(entries[0]);
                enabled = "T".equals(entries[1]);
                if (feature != null) {
                    map.put(feature, enabled);
                }
            }
        }
        return map;
    }

    public List<String> getEnabledFeatures() {
        final List<String> result = new ArrayList<>();
        // Reads the stored string rather than the cache; the two agree because setFeatures writes
        // through on every change.
        for (Map.Entry<Feature, Boolean> feature : getFeaturesEnabledFromDisk().entrySet()) {
            if (feature.getValue()) {
                result.add(feature.getKey().getFeatureKey());
            }
        }
        return result;
    }

    public void debugPreventAPIFeatureUpdates() {
        sharedPreferences.putBoolean("debug_feature_key", true);
    }

    public boolean debugAreFeaturesLocked() {
        return sharedPreferences.getBoolean("debug_feature_key", false);
    }

    public void debugAllowAPIFeatureUpdates() {
        sharedPreferences.putBoolean("debug_feature_key", false);
    }

    public boolean isEnabled(Feature feature) {
        // A feature absent from the cache counts as disabled.
        return unModifiableFeatureCache.containsKey(feature) ?
                unModifiableFeatureCache.get(feature) : false;
    }

    private void flushToDisk() {
        final StringBuilder serialized = new StringBuilder();
        String separator = "";
        // Entries are joined with ';' and written as key=T or key=F; when given an EnumMap, they
        // come out in enum declaration order.
        for (Map.Entry<Feature, Boolean> entry : unModifiableFeatureCache.entrySet()) {
            serialized.append(separator);
            serialized.append(entry.getKey().getFeatureKey());
            serialized.append('=');
            serialized.append(entry.getValue() ? 'T' : 'F');
            separator = ";";
        }
        sharedPreferences.putString("feature_map_key", serialized.toString());
    }
}
