/*
 * Request body holding one caption, serialized by Gson under the key caption; its shape matches
 * PhotoCaptionApiRequest.
 */
package com.fendario.android.vr.owner.dto.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoSetCaptionApiRequest {
    @Expose
    @SerializedName("caption")
    public final String caption;

    public PhotoSetCaptionApiRequest(String caption) {
        this.caption = caption;
    }
}
