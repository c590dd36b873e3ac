/*
 * An IOException subtype, so when it is thrown during a call, Retrofit reports it as a failure.
 */
package com.fendario.android.vr.owner.endpoint

import java.io.IOException

class NotAuthenticatedException : IOException()
