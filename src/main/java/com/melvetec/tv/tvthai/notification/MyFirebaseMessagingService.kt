/*
 * Turns incoming Firebase Cloud Messaging data payloads into local notifications that open
 * MainActivity for the received tvid. onMessageReceived needs both the "message" and "tvid" keys;
 * with an "icon" URL it builds an expandable notification whose custom view shows the downloaded
 * bitmap, otherwise a plain one. Both builders use createIntent for the tap action and post under
 * notification id 0, so a new message replaces the one already shown. A notification payload is
 * only logged.
 */
package com.melvetec.tv.tvthai.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.support.v4.app.NotificationCompat
import android.util.Log
import android.widget.RemoteViews

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melvetec.tv.tvthai.Controller.mainController.MainActivity
import com.melvetec.tv.tvthai.R
import com.melvetec.tv.tvthai.utility.BitmapUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "MyFirebaseMsgService"

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        Log.d(TAG, "From: " + remoteMessage!!.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.size > 0) {

            // A message missing either key, or with either one empty, is dropped without a
            // notification.
            if (!remoteMessage.data["message"].isNullOrEmpty() &&
                    !remoteMessage.data["tvid"].isNullOrEmpty()) {
                Log.d(TAG, "Message data payload: " + remoteMessage.data)

                if (remoteMessage.data["icon"].isNullOrEmpty()) {
                    val messageBody = remoteMessage.data["message"]!!
                    // Integer.valueOf throws NumberFormatException for a non-numeric tvid, e.g.
                    // "12" gives 12 but "abc" ends the handler before anything is posted.
                    val tvid = Integer.valueOf(remoteMessage.data["tvid"])
                    sendNotification(messageBody, tvid)
                } else {
                    val messageBody = remoteMessage.data["message"]!!
                    val bitmapURL = remoteMessage.data["icon"]!!
                    val tvid = Integer.valueOf(remoteMessage.data["tvid"])
                    sendBigNotification(messageBody, bitmapURL, tvid)
                }



            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body!!)
        }
    }

    private fun sendBigNotification(messageBody: String, bitmapURL: String, tvid: Int) {
        val intent = createIntent(tvid)

        // getBitmapFromURL returns the bitmap directly, so the notification is posted only after
        // that call finishes.
        val bitmap = BitmapUtils.getBitmapFromURL(bitmapURL)
        val customView = RemoteViews(packageName, R.layout.notification_view)
        customView.setImageViewBitmap(R.id.imageView, bitmap)
        // The same message text fills both the title and detail views; the title and parent layout
        // ids come from the com.tvthai.online R class, not this package's R.
        customView.setTextViewText(com.tvthai.online.R.id.titleTextView, messageBody)
        customView.setTextViewText(R.id.detailTextView, messageBody)
        customView.setOnClickPendingIntent(com.tvthai.online.R.id.parentLayout, intent)




        // The collapsed layout still uses the standard title and text; the custom view only
        // replaces the expanded layout.
        val notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                .setCustomBigContentView(customView)
                .setPriority(Notification.PRIORITY_HIGH)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(0 /*ID of notification*/, notificationBuilder.build())
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String, tvid: Int) {
        // Here the tap target is the content intent of the standard layout, not a click handler on
        // a custom view.
        val notificationBuilder = NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_notification)
                .setContentTitle("\u0e41\u0e08\u0e49\u0e07\u0e40\u0e15\u0e37\u0e2d\u0e19")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND or Notification.DEFAULT_VIBRATE)
                .setContentIntent(createIntent(tvid))
                .setPriority(Notification.PRIORITY_HIGH)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(0 /*ID of notification*/, notificationBuilder.build())
    }

    private fun createIntent(tvid: Int) : PendingIntent {
        val intent = MainActivity.createIntent(this, tvid)
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP brings an
        // existing MainActivity to the front and removes activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching PendingIntent is
        // cancelled, so only the latest tvid stays live.
        return PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_CANCEL_CURRENT)

    }
}
