package com.fendario.android.vr.owner.dto.account

import com.google.gson.annotations.SerializedName

/**
 * A description of options a user can choose when presented with opting in to Instant Book.
 */
enum class OptInType {
    /**
     * The user has opted in to Instant Book
     */
    @SerializedName("ENABLED")
    ENABLED,
    /**
     * The user is currently opted out of Instant Book
     */
    @SerializedName("DISABLED")
    DISABLED,
    /**
     * The user has opted out of Instant Book, but when the invitation notification was shown they
     * chose the "Ask me later" option.
     */
    @SerializedName("DENIED")
    DENIED
}
