/*
 * Immutable request body carrying one message string, serialized under the JSON key "message".
 */
package com.fendario.android.vr.owner.dto.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptBookingRequest {
    @SerializedName("message")
    @Expose
    public final String message;

    public AcceptBookingRequest(String message) {
        this.message = message;
    }
}
