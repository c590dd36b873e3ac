// Stand-in for Firebase's instance id result: the real library needs Google's services, which
// neither the build nor tests have.
package com.google.firebase.iid;

public class InstanceIdResult {
    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
