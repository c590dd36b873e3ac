/*
 * Checked exception that keeps the Retrofit Response next to its message, so a catcher can read
 * the status or body of the failed call.
 */
package com.fendario.android.vr.owner.client;

import retrofit2.Response;

public class VRSNetworkException extends Exception {

    private Response response;

    public VRSNetworkException(String message, Response response) {
        super(message);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
