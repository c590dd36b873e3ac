/*
 * Turns a JSON value into an AlertType without failing on kinds it does not know.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class AlertTypeDeserializer : JsonDeserializer<AlertType> {
    /**
     * Compares the string to each constant name: "OWNER_PROBATION" yields OWNER_PROBATION, while a
     * null element or "owner_probation" gives UNKNOWN, so the result is never null.
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): AlertType? {
        return AlertType.values().firstOrNull { alert -> alert.toString() == json?.asString } ?: AlertType.UNKNOWN
    }
}
