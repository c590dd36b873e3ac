/*
 * Reads the entire stream into memory and encodes it as one Base64 string, with NO_WRAP leaving
 * out line breaks.
 */
@file:JvmName("PhotoUtilKt")

package com.fendario.android.vr.owner.ui.photo.helpers

import android.util.Base64
import java.io.InputStream

fun InputStream.toBase64(): String = Base64.encodeToString(this.readBytes(), Base64.NO_WRAP)
