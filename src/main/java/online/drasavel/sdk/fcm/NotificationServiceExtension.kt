/*
 * Each time OneSignal reports a received notification, this registers a new
 * MyNotificationOpenedHandler built on the given context, so later taps go to it; a null context
 * makes the !! throw.
 */
package online.drasavel.sdk.fcm

import android.content.Context
import android.util.Log
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class NotificationServiceExtension : OneSignal.OSRemoteNotificationReceivedHandler {
    override fun remoteNotificationReceived(
        context: Context?,
        notificationReceivedEvent: OSNotificationReceivedEvent?
    ) {

        Log.e("[SDK_LOG_DEBUG]", "Notification Received")
        OneSignal.setNotificationOpenedHandler(MyNotificationOpenedHandler(context!!))
    }
}
