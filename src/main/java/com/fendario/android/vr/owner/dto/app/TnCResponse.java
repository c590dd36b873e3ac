/*
 * Terms-and-conditions level as an enum whose constants each carry a matching string value, with
 * getResponseLevel resolving the "level" field to one of them.
 */
package com.fendario.android.vr.owner.dto.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum TnCResponse implements Serializable {
    MANDATORY("MANDATORY"),
    OPTIONAL("OPTIONAL"),
    NONE("NONE");

    @Expose
    @SerializedName("level")
    private String level;

    final String value;

    private TnCResponse(final String valueType) {
        this.value = valueType;
    }

    public TnCResponse getResponseLevel() {

        for (final TnCResponse responseType : TnCResponse.values()) {
            // equals is called on the constant's value, so a null level matches nothing and the
            // loop falls through to NONE.
            if (responseType.value.equals(this.level)) {
                return responseType;
            }
        }
        return TnCResponse.NONE;
    }
}
