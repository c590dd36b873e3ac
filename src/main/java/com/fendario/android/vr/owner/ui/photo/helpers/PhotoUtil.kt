/*
 * Opens the content behind a URI through the context's ContentResolver and returns it as Base64
 * text, throwing IOException when the URI is null.
 */
package com.fendario.android.vr.owner.ui.photo.helpers

import android.content.Context
import android.net.Uri
import java.io.IOException

object PhotoUtil {

    @Throws(IOException::class)
    fun toBase64(context: Context, uri: Uri?): String {
        uri ?: throw IOException()

        context.contentResolver.openInputStream(uri).use { return it.toBase64() }
    }
}
