/*
 * Rewrites the target of each OkHttp request from a preference read anew on every request, so a
 * changed value takes effect on the next call without rebuilding the client.
 */
package com.fendario.android.vr.owner.system.network;

import com.fendario.android.vr.owner.model.VRSharedPreferences;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends each request to the API base URL stored under {@link #API_BASE_URL_KEY}, when one is stored;
 * otherwise the request goes out unchanged.
 */
public class DynamicHostInterceptor implements Interceptor {
    public static final String API_BASE_URL_KEY = "api_base_url";

    private final VRSharedPreferences sharedPreferences;

    public DynamicHostInterceptor(VRSharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request newRequest = originalRequest;
        // HttpUrl.parse returns null for text that is not a valid http or https URL, so an unset
        // or malformed preference leaves the request unchanged.
        HttpUrl baseUrl = HttpUrl.parse(sharedPreferences.getString(API_BASE_URL_KEY, ""));
        if (baseUrl != null) {
            // Only scheme, host and port are copied from the stored URL; the request keeps its own
            // path and query, so any path in the stored value is ignored. For example, a stored
            // URL with scheme https, host h and port 8443 sends a request for /a?b=1 to https on
            // h:8443 with /a?b=1.
            HttpUrl url = originalRequest.url().newBuilder()
                    .scheme(baseUrl.scheme()).host(baseUrl.host()).port(baseUrl.port()).build();
            newRequest = originalRequest.newBuilder().url(url).build();
        }

        return chain.proceed(newRequest);
    }
}
