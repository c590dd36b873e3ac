package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the access-token refresh: the stored refresh token is exchanged for a new access token
 * (see AuthResponse).
 */
public class AuthRequest {

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    public void setRefreshToken(final String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
