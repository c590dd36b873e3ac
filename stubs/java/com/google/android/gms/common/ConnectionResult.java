// Stand-in for Play services' connection result codes: the real library is part of Google's
// services, which neither the build nor tests have.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
