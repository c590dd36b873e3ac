package com.fendario.android.vr.owner.dto.tracking

import java.io.Serializable

/**
 * What a tracking event is about: the listing, the conversation and its interest type, where known.
 */
data class TrackingContext(var listingId: Long? = null,
                           var conversationId: Int? = null,
                           var interestType: String? = null) : Serializable

/**
 * Sets the listing id from its text form; text that is no number clears it.
 */
fun TrackingContext.setListingIdFromString(id: String?) {
    listingId = id?.toLongOrNull()
}
