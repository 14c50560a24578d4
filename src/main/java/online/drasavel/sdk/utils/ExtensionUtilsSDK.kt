package online.drasavel.sdk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.util.Patterns
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Receiver forms of the helpers in UtilsSDK.kt. They live in their own file because each shares
 * its JVM signature with the plain form there.
 */
fun String?.checkNull(): String = checkNull(this)

fun Context.toast(msg: String?) {
    toast(this, msg)
}

/**
 * Nothing is shown while the fragment has no context.
 */
fun Fragment.toast(msg: String?) {
    toast(context, msg)
}

fun Activity.showLoadingDialog(): Dialog = showLoadingDialog(this)

fun Context.handleHideShowPassword(textInputLayout: TextInputLayout, editText: TextInputEditText) {
    handleHideShowPassword(this, textInputLayout, editText)
}

fun String.isEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Digits only, with an optional leading "+"; the forms check the length (9 to 12) themselves.
 */
fun String.isPhoneNumber(): Boolean = Regex("^\\+?[0-9]+$").matches(this)

/**
 * Popup shown through the main-looper handler: one button (AppMessage.ShowMessage) by default, or
 * confirm and cancel (AppMessage.ShowMessageConfirm) when isOneButton is false. onDismiss runs
 * whichever button closes it. The AppMessage dialogs are never cancelable, so isCancelable changes
 * nothing: the popup only closes through a button, which always runs onDismiss.
 */
fun Activity.showPopupMessage(
    handler: Handler,
    title: String,
    message: String,
    isCancelable: Boolean = false,
    isOneButton: Boolean = true,
    onDismiss: () -> Unit
) {
    val activity = this
    val listener = object : AppMessage.EventMessage {
        override fun onClickConfirm() {
            onDismiss()
        }

        override fun onClickCancel() {
            onDismiss()
        }
    }
    handler.post {
        if (isOneButton) {
            AppMessage.ShowMessage.Builder(activity).setTitle(title).setMessage(message).setListener(listener).build()
        } else {
            AppMessage.ShowMessageConfirm.Builder(activity).setTitle(title).setMessage(message).setListener(listener).build()
        }
    }
}
