/*
 * Gson-mapped authentication result carrying access token, owner id and language, whose two
 * setters return the same object so calls can be chained, as in new
 * AuthResponse().setAccessToken(t).setOwnerId(5).
 */
package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @Expose
    @SerializedName("language")
    private String language;

    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * Primitive long, so it reads 0 rather than null when the JSON has no "owner_id" field.
     */
    @Expose
    @SerializedName("owner_id")
    private long ownerId;

    public AuthResponse setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public String getLanguage() {
        return language;
    }

    public AuthResponse setOwnerId(final long ownerId) {
        this.ownerId = ownerId;
        return this;
    }

}
