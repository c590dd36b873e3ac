// Stand-in for the Crashlytics/Fabric crash reporter (not served by any registry here, and it reports
// to Google's services). It writes to android.util.Log instead. A component started through Fabric.with.
package io.fabric.sdk.android;

public interface Kit {
}
