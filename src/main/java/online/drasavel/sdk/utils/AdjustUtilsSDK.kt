/*
 * Wraps Adjust event tracking: each call logs the token under LOG_TAG_ADJUST, builds an
 * AdjustEvent and passes it to Adjust.trackEvent.
 */
package online.drasavel.sdk.utils

import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import online.drasavel.sdk.utils.ConstantSDK.LOG_TAG_ADJUST

object AdjustUtilsSDK {

    fun adjustTrackEvent(eventToken: String){
        Log.d(LOG_TAG_ADJUST,"AdjustEvent: Token = $eventToken")
        val event = AdjustEvent(eventToken)
        Adjust.trackEvent(event)
    }
    fun adjustTrackEventTotalPaymentSuccess(eventToken: String, revenue: Double,userId: String?){
        Log.d(LOG_TAG_ADJUST,"AdjustEvent: Token = $eventToken")
        val event = AdjustEvent(eventToken).apply {
            // Revenue is sent with a fixed currency argument, and userId goes through checkNull
            // first because it may be null.
            setRevenue(revenue, "onlined")
            addCallbackParameter("userId", checkNull(userId))
        }
        Adjust.trackEvent(event)
    }
}
