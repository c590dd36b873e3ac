/*
 * Extends VRTracking with a uuid field that Gson reads and writes under the key uuid.
 */
package com.fendario.android.vr.owner.dto.tracking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VRPushTracking extends VRTracking {

  @SerializedName("uuid")
  @Expose
  public String uuid;
}
