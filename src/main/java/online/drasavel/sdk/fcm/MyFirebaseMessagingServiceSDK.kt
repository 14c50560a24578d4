/*
 * Receives Firebase Cloud Messaging pushes and turns those without a OneSignal "custom" key into a
 * system notification. onMessageReceived wraps the data map in a JSONObject, decodes it into a
 * NotificationModel with the shared jsonParser and hands it to sendNotification. sendNotification
 * encodes the model back to a JSON string and attaches it to an Intent for
 * NotificationSDKActivity. It wraps that Intent in a PendingIntent keyed by the model id and posts
 * the notification on a channel it creates on Oreo and later. Debug logging runs only when the
 * session reports sessionIsDebugAPI.
 */
package online.drasavel.sdk.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.serializer
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.NotificationModel
import online.drasavel.sdk.ui.main.activity.NotificationSDKActivity
import online.drasavel.sdk.utils.jsonParser
import org.json.JSONObject

class MyFirebaseMessagingServiceSDK : FirebaseMessagingService() {

    companion object {
        /**
         * Extra key under which the notification's JSON string is handed to
         * NotificationSDKActivity.
         */
        const val KEY_DATA_NOTIFICATION = "DataNotification"
    }

    private val TAG = "MyFirebaseMsgService"
    /**
     * Overwritten at the start of every onMessageReceived call, so it only describes the message
     * being handled and its initial value is never read.
     */
    private var isOneSignal: Boolean = true

    /**
     * Triggered when a message is received from FCM
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        // OneSignal pushes carry a "custom" key and are left to OneSignal
        isOneSignal = JSONObject(remoteMessage.data).has("custom")


        if (!isOneSignal) {

            try {
                // Any exception from the session lookup is only logged, so debug logging never
                // stops a message from being handled.
                if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                    Log.d(
                        "[SDK_LOG_DEBUG]", "FirebaseMessagingService - From: ${remoteMessage.from}"
                    )
                }
            } catch (e: Exception) {
                Log.d("[SDK_LOG_ERROR]", "onMessageReceived: ${e.message}")
            }

            if (remoteMessage.data.isNotEmpty()) {
                try {
                    if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                        Log.d(
                            "[SDK_LOG_DEBUG]", "Message data payload: ${remoteMessage.data}"
                        )
                    }
                } catch (e: Exception) {
                    Log.d("[SDK_LOG_ERROR]", "onMessageReceived: ${e.message}")
                }

                val jsonMessage: JSONObject? = try {
                    // The Map constructor turns each data entry into a string field, e.g. {id=5,
                    // title=Hi} becomes {"id":"5","title":"Hi"}.
                    JSONObject(remoteMessage.data)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    null
                }


                if (jsonMessage != null) {
                    val json = jsonMessage.toString()
                    if (json.isNotEmpty()) {
                        // A payload that does not fit NotificationModel is logged and no
                        // notification is shown.
                        val rawObject = try {
                            // Decoding uses the NotificationModel serializer from jsonParser's
                            // module, so the payload must fit that model under jsonParser's
                            // settings.
                            jsonParser.decodeFromString(
                                jsonParser.serializersModule.serializer<NotificationModel>(),
                                json
                            )
                        } catch (e: Exception) {
                            Log.d("[SDK_LOG_ERROR]", "onMessageReceived: ${e.message}")
                            null
                        }
                        rawObject?.let { sendNotification(it) }
                    } else {
                        Log.d("[SDK_LOG_ERROR]", "Message data payload: Empty")
                    }
                }
            } else {
                Log.d("[SDK_LOG_ERROR]", "Message data payload: Empty")
            }
        }

    }


    /**
     * Called when the FCM registration token is refreshed.
     */
    override fun onNewToken(token: String) {
        // Firebase calls this when the registration token changes; the token is logged and then
        // passed on.
        Log.d(TAG, "Refreshed token: $token")
        sendRegistrationToServer(token)
    }

    /**
     * Does nothing with the token.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer(token: String) {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param fcmModel FCM message received.
     */
    private fun sendNotification(fcmModel: NotificationModel) {

        try {
            if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                Log.d(
                    "[SDK_LOG_DEBUG]",
                    "Notification data: $fcmModel"
                )
            }
        } catch (e: Exception) {
            Log.d("[SDK_LOG_ERROR]", "sendNotification: ${e.message}")
        }


        val intent = Intent(baseContext, NotificationSDKActivity::class.java)

        // SINGLE_TOP reuses NotificationSDKActivity when it is already on top and delivers this
        // intent to it instead of stacking a new copy; CLEAR_TOP finishes any activities above an
        // existing instance.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
        )

        // The model travels as a JSON string made by the same jsonParser, so the receiving side
        // can decode it with the same serializer.
        val rawObject = jsonParser.encodeToString(
            jsonParser.serializersModule.serializer<NotificationModel>(),
            fcmModel
        )

        intent.putExtra(KEY_DATA_NOTIFICATION, rawObject)

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. The request code is the
        // notification id, so each notification keeps its own payload; FLAG_UPDATE_CURRENT puts
        // the latest payload into one that replaces a notification with the same id.
        val pendingIntent = PendingIntent.getActivity(
            this, fcmModel.id, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The same channel id goes to the builder and to the channel created below, so the
        // notification is posted on that channel.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // PRIORITY_MAX and the sound take effect only before Oreo; from Oreo on, the channel's
        // IMPORTANCE_HIGH decides how the notification alerts.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(fcmModel.title)
            .setContentText(fcmModel.content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(fcmModel.content))
            .setSmallIcon(R.drawable.ic_notification_sdk)

            .setColor(ContextCompat.getColor(baseContext, R.color.colorNotification))
            .setAutoCancel(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setGroup("groupKey")

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.channel_title),
                NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel whose id already exists does not reset it, so repeating this for
            // every notification keeps any settings the user changed.
            notificationManager.createNotificationChannel(channel)
        }

        // The model id is the notification id, so a push with id 5 replaces an on-screen
        // notification with id 5 instead of adding a second one.
        notificationManager.notify(fcmModel.id, notificationBuilder.build())
    }
}
