package online.drasavel.sdk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Handler
import android.provider.Settings
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import java.net.Inet4Address
import java.net.NetworkInterface
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import online.drasavel.sdk.databinding.ProgressDialogSdkBinding
import online.drasavel.sdk.utils.ConstantSDK.LOG_TAG_ERROR

/**
 * null becomes "", any other value is returned as it is.
 */
fun checkNull(s: String?): String {
    return s ?: ""
}

/**
 * Each value goes out as a text/plain multipart part; an empty string is still sent, as an empty
 * part.
 */
fun String.convertToRequestBody(): RequestBody {
    return toRequestBody("text/plain".toMediaTypeOrNull())
}

/**
 * The view models start with an empty request: it must not reach the network, so both the app key
 * and the url have to be set.
 */
fun filterParamsAPI(appKey: String, url: String): Boolean {
    return appKey.isNotEmpty() && url.isNotEmpty()
}

/**
 * The device's ANDROID_ID, "" when there is none (or no context).
 */
fun getDeviceId(context: Context?): String {
    if (context == null) return ""
    return checkNull(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID))
}

/**
 * First IPv4 address of a network interface that is not the loopback, "" when there is none.
 */
fun getLocalIpAddress(): String {
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
        for (networkInterface in interfaces) {
            for (address in networkInterface.inetAddresses) {
                if (!address.isLoopbackAddress && address is Inet4Address) {
                    return checkNull(address.hostAddress)
                }
            }
        }
    } catch (e: Exception) {
        Log.e(LOG_TAG_ERROR, "getLocalIpAddress: ${e.message}")
    }
    return ""
}

/**
 * Current time in milliseconds since the epoch, as text, e.g. "1700000000000".
 */
fun getTimeStamp(): String {
    return System.currentTimeMillis().toString()
}

/**
 * Short toast; nothing is shown without a context. A null message shows "".
 */
fun toast(context: Context?, msg: String?) {
    if (context == null) return
    Toast.makeText(context, checkNull(msg), Toast.LENGTH_SHORT).show()
}

/**
 * Shows and returns the non-cancelable progress dialog (progress_dialog_sdk) on a transparent
 * background; the caller dismisses it.
 */
fun showLoadingDialog(activity: Activity): Dialog {
    val binding = ProgressDialogSdkBinding.inflate(activity.layoutInflater)
    val dialog = Dialog(activity)
    dialog.setContentView(binding.root)
    dialog.setCancelable(false)
    dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    dialog.show()
    return dialog
}

/**
 * The password starts hidden and the layout's end icon toggles it. The context is not needed for
 * that: a null one (a detached fragment) still sets the toggle.
 */
fun handleHideShowPassword(context: Context?, textInputLayout: TextInputLayout, editText: TextInputEditText) {
    textInputLayout.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
    editText.transformationMethod = PasswordTransformationMethod.getInstance()
}

/**
 * Converts dp to pixels: 16F on a density-2 screen gives 32F.
 */
fun pxFromDp(context: Context, valueInDp: Float): Float {
    return valueInDp * context.resources.displayMetrics.density
}

fun pxFromDp(context: Context, valueInDp: Int): Float {
    return pxFromDp(context, valueInDp.toFloat())
}

/**
 * Screen width in pixels.
 */
fun getDeviceWidth(activity: Activity): Int {
    return activity.resources.displayMetrics.widthPixels
}

/**
 * Sizes the window of an SDK screen: full width in portrait; in landscape centred, with 16% of the
 * device width left free on each side, as ShowPopupCheckUpdate insets its dialog.
 */
fun handleSizeContent(activity: Activity) {
    val window = activity.window ?: return
    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        val horizontalPadding = (getDeviceWidth(activity) * 16) / 100
        window.setLayout(getDeviceWidth(activity) - 2 * horizontalPadding, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setGravity(Gravity.CENTER)
    } else {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}

/**
 * The web data is already HTML: it is handed on as it is, markup included, for loadDataWithBaseURL
 * (Html.fromHtml would strip the tags).
 */
fun stringToHtml(s: String): String {
    return s
}

/**
 * Tolerant parser for notification payloads: unknown keys are skipped, quoted values are accepted
 * for numbers and booleans, and a null or unknown value falls back to the field's default.
 */
val jsonParser: Json = Json {
    ignoreUnknownKeys = true
    isLenient = true
    coerceInputValues = true
}

/**
 * Opens the dialer with the number filled in; the user places the call.
 */
fun makeCallPhone(activity: Activity, phone: String) {
    activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
}

/**
 * Opens a mail app with the address filled in.
 */
fun sendMail(activity: Activity, mail: String) {
    activity.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$mail")))
}

/**
 * One-button popup (AppMessage.ShowMessage), shown through the main-looper handler; operation runs
 * when its button closes it. The AppMessage dialog is never cancelable, so cancelable changes
 * nothing: the popup only closes through its button, which always runs operation. A null btn keeps
 * the layout's button text.
 */
fun showPopupMessage(
    context: Activity,
    handler: Handler,
    title: String,
    message: String,
    btn: String?,
    cancelable: Boolean,
    operation: () -> Unit
) {
    handler.post {
        val builder = AppMessage.ShowMessage.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setListener(object : AppMessage.EventMessage {
                override fun onClickConfirm() {
                    operation()
                }
            })
        if (btn != null) builder.setTextConfirm(btn)
        builder.build()
    }
}

/**
 * As above with the layout's button text; the title is left out when showTitle is false.
 */
fun showPopupMessage(
    activity: Activity,
    handler: Handler,
    title: String,
    message: String,
    showTitle: Boolean,
    operation: () -> Unit
) {
    showPopupMessage(activity, handler, if (showTitle) title else "", message, null, false, operation)
}
