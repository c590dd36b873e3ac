/*
 * Holds one logged HTTP exchange as preformatted strings plus the status code, and is Serializable
 * so it can be stored or passed as a whole.
 */
package com.fendario.android.vr.owner.ui.debug

import java.io.Serializable

data class HttpLogDetail(val url: String?, val requestOverview: String?,
                         val requestHeaders: String, val requestBody: String?,
                         val responseCode: Int, val responseBody: String, val responseOverview: String?,
                         val responseHeaders: String, val responseTime: String) : Serializable
