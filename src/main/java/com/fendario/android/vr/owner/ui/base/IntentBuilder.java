/*
 * Contract for building an Intent from a context, app state, feature flags and a trace id.
 */
package com.fendario.android.vr.owner.ui.base;

import android.content.Context;
import android.content.Intent;

import com.fendario.android.vr.owner.system.application.VRContext;
import com.fendario.android.vr.owner.utils.FeatureManager;

public interface IntentBuilder {
    Intent build(Context context, VRContext vrContext, FeatureManager featureManager, String traceId);
}
