package com.fendario.android.vr.owner.system.tracking

import com.fendario.android.vr.owner.dto.tracking.TrackingContext
import java.io.Serializable

/**
 * A POJO representation of a VR Tracking event with some additional queue metadata.
 * Note: This is also used as a serialization/deserialization model for event persistence.
 */
data class QueuedTrackingEvent(
    val page: String? = null,
    val category: String? = null,
    val action: String?,
    val label: String?,
    val timestamp: Long,
    val trackingContext: TrackingContext? = TrackingContext(),
    val type: String? = null
) : Serializable {

}
