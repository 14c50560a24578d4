/*
 * Opens NotificationSDKActivity when the user taps a OneSignal notification. notificationOpened
 * parses the notification's raw payload as JSON and maps it onto NotificationModel with Gson.
 * sendNotification then encodes the model with jsonParser and starts the activity with it under
 * KEY_DATA_NOTIFICATION, the same extra key that MyFirebaseMessagingServiceSDK uses.
 */
package online.drasavel.sdk.fcm

import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.gson.Gson
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import kotlinx.serialization.serializer
import online.drasavel.sdk.data.model.NotificationModel
import online.drasavel.sdk.ui.main.activity.NotificationSDKActivity
import online.drasavel.sdk.utils.jsonParser
import org.json.JSONObject

class MyNotificationOpenedHandler
(private val context: Context) : OneSignal.OSNotificationOpenedHandler {

    companion object {
        const val KEY_DATA_NOTIFICATION = "DataNotification"
    }

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        Log.e("[SDK_LOG_DEBUG]", "handler open notification")

        // A null result ends the call after the log line above.
        if (result == null) return

        if (result.notification != null) {

            val jsonMessage: JSONObject? = try {
                // If rawPayload is not a valid JSON object string, the constructor throws; the
                // throwable is printed and nothing is opened.
                JSONObject(result.notification.rawPayload)
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }


            if (jsonMessage != null) {
                val json = jsonMessage.toString()
                if (json.isNotEmpty()) {
                    // Gson fills NotificationModel by matching JSON field names to property names,
                    // and it ignores payload fields that have no matching property.
                    val rawObject = Gson().fromJson<NotificationModel>(
                        json,
                        NotificationModel::class.java
                    )
                    sendNotification(rawObject)
                }
            }
        } else {
            Log.d("[SDK_LOG_ERROR]", "Message data payload: Empty")
        }

    }

    private fun sendNotification(fcmModel: NotificationModel) {

        Log.d("[SDK_LOG_DEBUG]", "sendNotification")



        val intent = Intent(context, NotificationSDKActivity::class.java)

        val rawObject = jsonParser.encodeToString(
            jsonParser.serializersModule.serializer<NotificationModel>(),
            fcmModel
        )

        intent.putExtra(KEY_DATA_NOTIFICATION, rawObject)
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)


    }
}
