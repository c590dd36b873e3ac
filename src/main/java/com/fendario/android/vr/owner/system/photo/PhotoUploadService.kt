/*
 * Runs photo uploads on the IntentService worker thread, one intent at a time. Each intent is read
 * as either a profile photo or a rental-unit photo, and the image at PHOTO_URI is encoded to
 * Base64 and sent through vrsClient. The ResponseHandler callbacks update photoUploadManager for
 * listing photos and raise a failure notification through systemNotification. They also send a
 * local broadcast with result code 0 for success or 1 for failure. Injection through
 * MainComponentHolder happens in onCreate, before any intent is handled.
 */
package com.fendario.android.vr.owner.system.photo

import android.app.IntentService
import android.content.Intent
import android.net.Uri
import android.support.v4.content.LocalBroadcastManager
import android.util.Log

import com.fendario.android.vr.owner.client.VRSClient
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest
import com.fendario.android.vr.owner.endpoint.ResponseHandler
import com.fendario.android.vr.owner.model.VRSharedPreferences
import com.fendario.android.vr.owner.system.application.di.MainComponentHolder
import com.fendario.android.vr.owner.system.logger.CrashLogger
import com.fendario.android.vr.owner.system.notification.SystemNotification
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUploadManager
import com.fendario.android.vr.owner.ui.photo.helpers.PhotoUtil
import com.fendario.android.vr.owner.utils.FileUtil
import com.fendario.android.vr.owner.utils.IntentNotFoundException

import java.io.IOException

import javax.inject.Inject

/**
 * Service that uploads a photo on a background thread
 */
class PhotoUploadService : IntentService(TAG) {

    lateinit internal var photoUploadManager: PhotoUploadManager
    lateinit internal var systemNotification: SystemNotification
    lateinit var sharedPreferences: VRSharedPreferences
    lateinit var fileUtil: FileUtil

    @Inject
    lateinit var crashLogger: CrashLogger

    @Inject
    lateinit var vrsClient: VRSClient

    override fun onCreate() {
        super.onCreate()

        MainComponentHolder.getInstance(this).inject(this)
    }

    /**
     * Redelivery makes the system restart the service with the last intent if the process dies
     * during onHandleIntent, so an unfinished upload is retried.
     */
    init {
        setIntentRedelivery(true)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent is reported to crashLogger and nothing is uploaded.
        if (intent == null) {
            crashLogger.logException(this, IntentNotFoundException())

            return
        }
        // PROFILE_PHOTO defaults to false, so an intent without it is treated as a listing photo.
        val isProfileUpload = intent.getBooleanExtra("PROFILE_PHOTO", false)

        if (isProfileUpload) {
            uploadProfile(intent)
        } else {
            uploadRentalUnit(intent)
        }
    }

    private fun uploadProfile(intent: Intent) {
        val uri = Uri.parse(intent.getStringExtra("PHOTO_URI"))

        try {
            // An IOException while encoding the image skips the request and lands in the catch
            // below, which reports failure without a notification.
            val request = PhotoUploadApiRequest(PhotoUtil.toBase64(this, uri), null)

            vrsClient.uploadProfile(request, object : ResponseHandler<PhotoApiModel> {
                override fun onSuccess(responseModel: PhotoApiModel) {
                    // Result code 0 means success; the response model travels with the broadcast.
                    broadcastProfileUploadResult(0, uri, responseModel)
                }

                override fun onFailure(t: Throwable) {
                    systemNotification.showFailedProfileImageUploadNotification()
                    broadcastProfileUploadResult(1, uri, null)
                }
            })
        } catch (e: IOException) {
            // A read failure is only logged and broadcast; unlike a server failure, no
            // notification is shown.
            Log.e(TAG, "Unable to start photo upload", e)
            broadcastProfileUploadResult(1, uri, null)
        }
    }

    private fun uploadRentalUnit(intent: Intent) {
        // A missing RENTAL_UNIT_ID reads as 0.
        val rentalUnitId = intent.getLongExtra("RENTAL_UNIT_ID", 0)
        val uri = Uri.parse(intent.getStringExtra("PHOTO_URI"))

        try {
            val request = PhotoUploadApiRequest(PhotoUtil.toBase64(this, uri), null)

            vrsClient.upload(rentalUnitId, request, object : ResponseHandler<PhotoApiModel> {
                override fun onSuccess(responseModel: PhotoApiModel) {
                    // When inProgress is set, only the photo id is recorded against the URI;
                    // otherwise the server's URLs and caption are stored and the upload is marked
                    // completed.
                    if (responseModel.inProgress) {
                        photoUploadManager.updatePhotoInProgress(uri.toString(), responseModel.photoId)
                    } else {
                        photoUploadManager.updatePhotoCompleted(
                            rentalUnitId = responseModel.rentalUnitId,
                            photoId = responseModel.photoId,
                            displayUrl = responseModel.displayUrl,
                            jumboUrl = responseModel.jumboUrl,
                            caption = responseModel.caption)
                    }

                    // Success is broadcast either way, with the requested rentalUnitId rather than
                    // responseModel.rentalUnitId.
                    broadcastResult(0, rentalUnitId, uri)
                }

                override fun onFailure(t: Throwable) {
                    // A send failure marks the local entry failed, whereas a read failure in the
                    // catch below removes the entry with removeUpload.
                    photoUploadManager.updatePhotoFailed(uri.toString())
                    systemNotification.showFailedImageUploadNotification(rentalUnitId)

                    broadcastResult(1, rentalUnitId, uri)
                }
            })
        } catch (e: IOException) {
            Log.e(TAG, "Unable to start photo upload", e)

            photoUploadManager.removeUpload(uri.toString())
            broadcastResult(1, rentalUnitId, uri)
        }
    }

    /**
     * Sent via LocalBroadcastManager, so only receivers inside this app process see it;
     * PHOTO_MODEL is null on failure.
     */
    private fun broadcastProfileUploadResult(resultCode: Int, uri: Uri, responseModel: PhotoApiModel?) {
        val uploadResultIntent = Intent("com.fendario.android.vr.owner.PROFILE_PHOTO_UPLOAD")
                .putExtra("PROFILE_PHOTO_UPLOAD_RESULT_CODE", resultCode)
                .putExtra("PHOTO_URI", uri.toString())
                .putExtra("PHOTO_MODEL", responseModel)

        LocalBroadcastManager
                .getInstance(this)
                .sendBroadcast(uploadResultIntent)
    }

    /**
     * Receivers match on the PHOTO_UPLOAD action and read the result code, rental unit id and URI
     * string.
     */
    private fun broadcastResult(resultCode: Int, rentalUnitId: Long, uri: Uri) {
        val uploadResultIntent = Intent("com.fendario.android.vr.owner.PHOTO_UPLOAD")
            .putExtra("PHOTO_UPLOAD_RESULT_CODE", resultCode)
            .putExtra("RENTAL_UNIT_ID", rentalUnitId)
            .putExtra("PHOTO_URI", uri.toString())

        LocalBroadcastManager
            .getInstance(this)
            .sendBroadcast(uploadResultIntent)
    }

    companion object {
        private val TAG = PhotoUploadService::class.java.simpleName
    }
}
