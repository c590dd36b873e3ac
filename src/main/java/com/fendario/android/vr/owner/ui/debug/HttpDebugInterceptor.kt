/*
 * Records every HTTP exchange that passes through the OkHttp chain in an in-memory list that keeps
 * only the newest 200 entries. Requests and responses pass through unchanged.
 */
package com.fendario.android.vr.owner.ui.debug

import android.text.format.DateFormat
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import org.joda.time.DateTime

class HttpDebugInterceptor : Interceptor {

  val requests = ArrayList<HttpLogDetail>()

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {

    val request = chain.request()
    // The log entry is built only after a response arrives, so calls that throw are not recorded.
    val response = chain.proceed(chain.request())
    val currentLog = HttpLogDetail(
            request.url()?.toString(),
            request.toString(),
            request.headers().toString(),
            request.body()?.toString(),
            response.code(),
            response.peekBody(100000L).string(),
            response.toString(),
            response.headers().toString(),
            DateFormat.format("hh:mm:ss A", DateTime(response.receivedResponseAtMillis()).toDate()).toString())

    // keep only the most recent 200 entries
    if (requests.size >= 200) {
      requests.removeAt(0)
    }
    requests.add(currentLog)

    return response
  }

  companion object
}
