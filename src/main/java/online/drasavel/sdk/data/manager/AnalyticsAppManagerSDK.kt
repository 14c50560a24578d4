/*
 * Sends named analytics events to Firebase Analytics for an SDK's startup, screens and user
 * actions. Each public method builds a fresh parameter bundle through getParams, may add
 * event-specific keys such as message, type, user_id or payment, and logs it under a fixed event
 * name. The bundle always carries the device id, an OS label, a timestamp, the SDK level, the
 * model and a device name, so events can be grouped per device. deviceId is a var read each time a
 * bundle is built, so changing it affects only events logged afterwards.
 */
package online.drasavel.sdk.data.manager

import android.content.Context
import android.os.Build
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getTimeStamp

class AnalyticsAppManagerSDK(context: Context, var deviceId: String) {
    /**
     * Obtained once at construction; every event in this class is logged through this single
     * instance.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    //counter
    fun setEventInitSDK() {
        firebaseAnalytics.logEvent("counter_init_sdk", getParams())
    }

    fun setEventCallSDK() {
        firebaseAnalytics.logEvent("counter_call_sdk", getParams())
    }

    fun setEventCallCheckUpdate() {
        firebaseAnalytics.logEvent("counter_call_check_update", getParams())
    }

    fun setEventShowLogin() {
        firebaseAnalytics.logEvent("counter_show_login", getParams())
    }

    fun setEventShowRegister() {
        firebaseAnalytics.logEvent("counter_show_register", getParams())
    }

    fun setEventShowSync() {
        firebaseAnalytics.logEvent("counter_show_sync", getParams())
    }

    fun setEventShowForgetPass() {
        firebaseAnalytics.logEvent("counter_show_forget_pass", getParams())
    }

    //event
    fun setEventClickRegister() {
        firebaseAnalytics.logEvent("event_click_register", getParams())
    }

    fun setEventClickForgetPass() {
        firebaseAnalytics.logEvent("event_click_forget_pass", getParams())
    }

    fun setEventClickSyncAccount() {
        firebaseAnalytics.logEvent("event_click_sync_account", getParams())
    }

    fun setEventClickPlayNow() {
        firebaseAnalytics.logEvent("event_click_play_now", getParams())
    }

    fun setEventClickLoginFacebook() {
        firebaseAnalytics.logEvent("event_click_login_facebook", getParams())
    }

    fun setEventClickLoginAccount() {
        firebaseAnalytics.logEvent("event_click_login_account", getParams())
    }

    fun setEventClickLoginGoogle() {
        firebaseAnalytics.logEvent("event_click_login_google", getParams())
    }

    fun setEventClickLogout() {
        firebaseAnalytics.logEvent("event_click_logout", getParams())
    }

    fun setEventClickLogin() {
        firebaseAnalytics.logEvent("event_click_login", getParams())
    }

    fun setEventClickPayment() {
        firebaseAnalytics.logEvent("event_click_payment", getParams())
    }

    fun setEventLoginFailed(message: String, type: String) {
        // Event-specific keys go on top of the shared device keys; none of the names collide, so
        // no device field is overwritten.
        val params = getParams()
        params.putString("message", message)
        params.putString("type", type)
        firebaseAnalytics.logEvent("event_login_failed", params)
    }

    fun setEventLoginSuccess(type: String) {
        val params = getParams()
        params.putString("type", type)
        firebaseAnalytics.logEvent("event_login_success", params)
    }

    fun setEventPaymentSuccess(userId: String) {
        val params = getParams()
        params.putString("user_id", userId)
        firebaseAnalytics.logEvent("event_payment_success", params)
    }

    fun setEventPaymentFailed(userId: String, message: String) {
        val params = getParams()
        params.putString("user_id", userId)
        params.putString("message", message)
        firebaseAnalytics.logEvent("event_payment_failed", params)
    }

    fun setEventRegisterFailed(message: String) {
        val params = getParams()
        params.putString("message", message)
        firebaseAnalytics.logEvent("event_register_failed", params)
    }

    fun setEventRegisterSuccess() {
        firebaseAnalytics.logEvent("event_register_success", getParams())
    }

    fun setEventSyncAccountFailed(message: String) {
        val params = getParams()
        params.putString("message", message)
        firebaseAnalytics.logEvent("event_sync_account_failed", params)
    }

    fun setEventSyncAccountSuccess() {
        firebaseAnalytics.logEvent("event_sync_account_success", getParams())
    }

    fun setEventTotalPayment(totalPayment: Double, userId: String) {
        val params = getParams()
        // The amount is stored as a double, the only parameter here not put as a string, so it
        // stays numeric in the logged event.
        params.putDouble("payment", totalPayment)
        params.putString("user_id", userId)
        firebaseAnalytics.logEvent("event_total_payment", params)
    }

    /**
     * A new Bundle is created on every call, so extra keys added by one event never carry over
     * into another.
     */
    private fun getParams(): Bundle {
        val bundle = Bundle()
        bundle.putString("device_id", deviceId)
        bundle.putString("device_os", "Android")
        bundle.putString("timestamp", getTimeStamp())
        // SDK_INT is an Int; it is turned into text so that every device field in the bundle is a
        // string.
        bundle.putString("device_version_code", Build.VERSION.SDK_INT.toString())
        // When the model text is empty after checkNull, the literal Unknown is logged instead of a
        // blank value.
        bundle.putString(
            "device_model",
            if (Build.MODEL.checkNull().isEmpty()) "Unknown" else Build.MODEL.checkNull()
        )
        // getDeviceName runs twice, once for the test and once for the value; both read the same
        // Build fields and so give the same text.
        bundle.putString(
            "device_name",
            if (getDeviceName().checkNull().isNotEmpty()) getDeviceName().checkNull()
            else "Unknown"
        )
        return bundle
    }

    /**
     * Avoids repeating the maker: manufacturer Google with model Google Pixel gives Google Pixel,
     * while Samsung with SM-G991B gives Samsung SM-G991B; startsWith is case-sensitive, so a
     * lowercase maker prefix in the model is not matched.
     */
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        return if (model.startsWith(manufacturer)) model
        else "$manufacturer $model"
    }
}
