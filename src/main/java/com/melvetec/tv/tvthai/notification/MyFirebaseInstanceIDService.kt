/*
 * Reacts to Firebase instance ID token refreshes by reading the new token and sending it, with the
 * device UUID from Utils, to the server through API.requestUpdateNotification, whose completion
 * listener ignores the response.
 */
package com.melvetec.tv.tvthai.notification

import android.util.Log

import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.FirebaseInstanceIdService
import com.melvetec.tv.tvthai.api.API
import com.melvetec.tv.tvthai.api.Response
import com.melvetec.tv.tvthai.api.web.UpdateNotificationRequest
import com.melvetec.tv.tvthai.utility.Utils

class MyFirebaseInstanceIDService : FirebaseInstanceIdService() {

    private val TAG = "MyFirebaseIIDService"

    override fun onTokenRefresh() {
        super.onTokenRefresh()

        val refreshedToken = FirebaseInstanceId.getInstance().token
        // The !! throws if the instance ID has no token yet, so no request is sent in that case.
        Log.d(TAG, "Refreshed token: " + refreshedToken!!)

        sendRegistrationToServer(refreshedToken)
    }

    private fun sendRegistrationToServer(token: String) {
        API.requestUpdateNotification(token, Utils.getUUID(applicationContext), object: UpdateNotificationRequest.Listener {
            override fun onComplete(response: Response<UpdateNotificationRequest.Data>) {

            }
        })
    }
}
