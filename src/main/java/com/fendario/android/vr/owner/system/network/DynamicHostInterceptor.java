package com.fendario.android.vr.owner.system.network;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * An interceptor that currently passes outgoing requests through unchanged.
 */
public class DynamicHostInterceptor implements Interceptor {
    private final VRSharedPreferences sharedPreferences;

    public DynamicHostInterceptor(VRSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request newRequest = originalRequest;

        // Any IOException from the rest of the chain reaches the caller unchanged.
        return chain.proceed(newRequest);
    }
}
