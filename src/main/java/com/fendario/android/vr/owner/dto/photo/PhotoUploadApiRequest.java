/*
 * Upload request body whose image and caption strings Gson writes under the keys image and
 * caption.
 */
package com.fendario.android.vr.owner.dto.photo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoUploadApiRequest {

    @Expose
    @SerializedName("caption")
    public final String caption;

    @Expose
    @SerializedName("image")
    public final String image;

    /**
     * The first parameter, photo, becomes the image field.
     */
    public PhotoUploadApiRequest(String photo, String caption) {
        this.caption = caption;
        this.image = photo;
    }
}
