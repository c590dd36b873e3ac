/*
 * JSON body carrying one caption string, which Gson writes under the key caption when the request
 * is serialized.
 */
package com.fendario.android.vr.owner.dto.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoCaptionApiRequest {
    @Expose
    @SerializedName("caption")
    public final String caption;

    public PhotoCaptionApiRequest(String caption) {
        this.caption = caption;
    }
}
