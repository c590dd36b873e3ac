/*
 * Attaches an OAuth access token to outgoing OkHttp requests and renews it when the server answers
 * with an authentication challenge. As an Interceptor it reads a marker header that can skip auth
 * or make it optional; otherwise it writes the Authorization header from the cached token. As an
 * Authenticator it exchanges the stored refresh token for a new access token through its own
 * Retrofit endpoint, persists it, and retries the request once. The retry is tagged so that a
 * second failure throws NotAuthenticatedException. accessToken and lastTokenUpdate are shared
 * between threads, and refreshLock serialises refreshes.
 */
package com.fendario.android.vr.owner.system.network;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.fendario.android.vr.owner.dto.app.AuthRequest;
import com.fendario.android.vr.owner.dto.app.AuthResponse;
import com.fendario.android.vr.owner.endpoint.NotAuthenticatedException;
import com.fendario.android.vr.owner.model.VRSharedPreferences;

import java.io.IOException;
import java.util.List;

import okhttp3.Authenticator;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class TokenAuthManager implements Authenticator, Interceptor {
    private static final String TAG = TokenAuthManager.class.getSimpleName();
    private static final String TAG_ATTEMPT_REFRESH = "RefreshAttempt";
    /**
     * Marker header a request sets to choose its auth mode. Every path through intercept removes
     * it before the request goes on.
     */
    private static final String HEADER_AUTH_TYPE = "X-VR-AND";
    private static final String VALUE_AUTH_TYPE_NOAUTH = "NoAuth";
    private static final String VALUE_AUTH_TYPE_OPTIONAL_AUTH = "OptionalAuth";

    // ms
    private static final long TOKEN_REFRESH_THRESHOLD = 60 * DateUtils.SECOND_IN_MILLIS;
    private static final String AUTH_HEADER_FORMAT = "OAuth client_id=vrsapp, access_token=%s";
    /**
     * Volatile so that a write from a refresh or from clearAccessToken is visible to other
     * threads. It starts from the persisted value, so requests can be authorised straight after
     * construction.
     */
    private volatile String accessToken;
    private final VRSharedPreferences sharedPreferences;
    /**
     * Wall-clock milliseconds of the last refresh that returned without throwing, even one that
     * yielded null. A value of 0 guarantees the next authenticate call refreshes.
     */
    private volatile long lastTokenUpdate;
    private final Object refreshLock;
    private final AuthEndpoint authEndpoint;

    public TokenAuthManager(Retrofit tokenAuthRetrofit, VRSharedPreferences sharedPreferences) {
        this.refreshLock = new Object();
        this.authEndpoint = tokenAuthRetrofit.create(AuthEndpoint.class);
        this.sharedPreferences = sharedPreferences;
        this.accessToken = this.sharedPreferences.getString("auth_access_token");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final List<String> authTypes = chain.request().headers().values(HEADER_AUTH_TYPE);

        // If the request has specified that it wants to use no auth, that's what they get
        if (authTypes != null) {
            // Header values are checked in order. NoAuth returns at once; OptionalAuth skips auth
            // only when no token is cached, otherwise the loop continues and the request falls
            // through to normal auth.
            for (String authType : authTypes) {
                if (VALUE_AUTH_TYPE_NOAUTH.equals(authType)) {
                    return chain.proceed(chain.request().newBuilder()
                            .removeHeader(HEADER_AUTH_TYPE)
                            .build());
                } else if (VALUE_AUTH_TYPE_OPTIONAL_AUTH.equals(authType) && TextUtils.isEmpty(accessToken)) {
                    // We want to add auth information only when authentication is possible (user is logged in)
                    return chain.proceed(chain.request().newBuilder()
                            .removeHeader(HEADER_AUTH_TYPE)
                            .build());
                }
            }
        }

        // replace header
        // this synchronized block gets the current access token to avoid getting one mid-update
        String authHeaderValue = "";
        synchronized (refreshLock) {
            // With a token of abc the header reads OAuth client_id=vrsapp, access_token=abc.
            // String.format renders a null token as the text null.
            authHeaderValue = String.format(AUTH_HEADER_FORMAT, accessToken);
        }
        return chain.proceed(chain.request().newBuilder()
                .header("Authorization", authHeaderValue)
                .removeHeader(HEADER_AUTH_TYPE)
                .build());
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Only the retry built below carries this tag, so reaching here means the retried request
        // was challenged again. The timestamp is reset so that the next challenge on an untagged
        // request triggers a real refresh instead of reusing this token.
        Object tag = response.request().tag();
        if (tag != null && TAG_ATTEMPT_REFRESH.equals(tag)) {
            Log.e(TAG, "refresh token authentication failed");
            resetLastTokenUpdate();
            throw new NotAuthenticatedException();
        }

        synchronized (refreshLock) {
            // Threads challenged at the same time queue on refreshLock. The first one refreshes;
            // any arriving within TOKEN_REFRESH_THRESHOLD (60 s) of that refresh reuse the new
            // token. For example, with a refresh at t=0, a challenge at t=30 s just retries with
            // the cached token, while one at t=61 s refreshes again.
            if (System.currentTimeMillis() - lastTokenUpdate > TOKEN_REFRESH_THRESHOLD) {
                // A null result from getAccessToken is still cached, persisted and timestamped,
                // and the retry is sent with it.
                accessToken = getAccessToken(getRefreshToken());
                sharedPreferences.putString("auth_access_token", accessToken);
                Log.i(TAG, "retrieved new access token");
                lastTokenUpdate = System.currentTimeMillis();
            }
            // The tag marks this as the single retry, so another challenge on it is caught by the
            // check above instead of refreshing again.
            return response.request().newBuilder()
                    .tag(TAG_ATTEMPT_REFRESH)
                    .header("Authorization", String.format(AUTH_HEADER_FORMAT, accessToken))
                    .build();
        }
    }

    /**
     * retrieve access token from refresh token
     *
     * @param refreshToken refresh token to authenticate
     * @return access token
     * @throws IOException on retrofit fail
     */
    private String getAccessToken(String refreshToken) throws IOException {
        // Each failure path logs and returns null rather than throwing; only the network call
        // itself can throw IOException.
        if (refreshToken == null) {
            Log.e(TAG, "refresh token is null when trying to get access token");
            return null;
        }

        final AuthRequest request = new AuthRequest();
        request.setRefreshToken(refreshToken);

        final AuthResponse response;
        // Runs synchronously on the calling thread while refreshLock is held, so intercept calls
        // needing the header wait until it finishes.
        final retrofit2.Response<AuthResponse> retrofitResponse = authEndpoint.auth(request).execute();
        if (!retrofitResponse.isSuccessful()) {
            Log.e(TAG, retrofitResponse.message());
            return null;
        }
        response = retrofitResponse.body();

        if (response == null) {
            Log.e(TAG, "auth response body is null when refreshing token");
            return null;
        }

        // A successful refresh also persists the owner id and language from the response, as a
        // side effect of every renewal.
        sharedPreferences.putLong("owner_id", response.getOwnerId());
        sharedPreferences.putString("VrAppLocale", response.getLanguage());
        return response.getAccessToken();
    }

    private void resetLastTokenUpdate() {
        lastTokenUpdate = 0L;
    }

    /**
     * Drops the cached and persisted access token and resets the timestamp, so OptionalAuth
     * requests go out without auth and the next challenge refreshes. It does not take refreshLock,
     * so a refresh already in progress can store a token afterwards.
     */
    public void clearAccessToken() {
        accessToken = null;
        sharedPreferences.remove("auth_access_token");
        resetLastTokenUpdate();
    }

    /**
     * Read from storage on each refresh rather than cached here, so a newly stored refresh token
     * is used on the next renewal.
     */
    private String getRefreshToken() {
        return sharedPreferences.getString("auth_refresh_token");
    }

    /**
     * Retrofit interface for the token endpoint. It posts an AuthRequest whose refresh token is
     * the only field set by getAccessToken.
     */
    private interface AuthEndpoint {
        @POST("api/owner/v1/access_token")
        Call<AuthResponse> auth(@Body AuthRequest authRequest);
    }
}
