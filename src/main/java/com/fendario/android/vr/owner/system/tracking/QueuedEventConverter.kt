/*
 * Serializes queued tracking events as UTF-8 JSON for a Tape file queue. Writes go through toBytes
 * and reads through fromBytes, which returns null instead of throwing for empty input, malformed
 * JSON or events that fail validate.
 */
package com.fendario.android.vr.owner.system.tracking

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.squareup.tape.FileObjectQueue
import java.io.OutputStream

/**
 * Converts queued tracking events to and from UTF-8 JSON bytes for the file backed queue.
 */
object QueuedEventConverter : FileObjectQueue.Converter<QueuedTrackingEvent> {

    override fun from(bytes: ByteArray): QueuedTrackingEvent? = fromBytes(bytes)

    override fun toStream(queuedEvent: QueuedTrackingEvent, outputStream: OutputStream) {
        outputStream.write(toBytes(queuedEvent))
    }

    fun toBytes(event: QueuedTrackingEvent): ByteArray {
        return Gson().toJson(event).toByteArray(Charsets.UTF_8)
    }

    fun fromBytes(bytes: ByteArray?): QueuedTrackingEvent? {
        if (bytes == null || bytes.isEmpty()) {
            return null
        }

        return try {
            val event = Gson().fromJson(String(bytes, Charsets.UTF_8), QueuedTrackingEvent::class.java)
            if (!validate(event)) null else event
        } catch (e: JsonParseException) {
            // This will only catch nasty json parsing failures.
            null
        }

    }

    fun validate(event: QueuedTrackingEvent): Boolean {
        // Because && binds tighter than ||, an event is valid with page and type, or with action
        // and category. An event with only action and label fails, and fromBytes drops it as null.
        return event.page != null && event.type != null || event.action != null && event.category != null
    }
}
