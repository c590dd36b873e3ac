/*
 * Describes one alert read from JSON: its id, type, level, the screen rules, and a free-form
 * options payload whose kind is named by optionsPayloadType.
 */
package com.fendario.android.vr.owner.dto.alerts

import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AlertApiModel (@Expose @SerializedName("notification_id") val alertId : Int,
                          @Expose @SerializedName("type") val type : AlertType,
                          @Expose @SerializedName("level") val alertLevel : AlertLevel,
                          @Expose @SerializedName("rules") val rules : AlertRules,
                          @SerializedName("options_payload_type") val optionsPayloadType : OptionsPayloadType,
                          @Expose @SerializedName("options_payload") val customPayload : JsonObject
                          ) : Serializable
