/*
 * Activity extensions for AppMessage dialogs: the no-argument forms return a Builder for chaining,
 * while the lambda forms configure a new dialog with the block and show it at once.
 */
package online.drasavel.sdk.utils

import android.app.Activity

internal fun Activity.showMessage() = AppMessage.ShowMessage.Builder(this)
internal fun Activity.showMessageConfirm() = AppMessage.ShowMessageConfirm.Builder(this)

internal fun Activity.showMessage(block: (AppMessage.ShowMessage.() -> Unit)) {
    AppMessage.ShowMessage(this).apply(block).show()
}
internal fun Activity.showMessageConfirm(block: (AppMessage.ShowMessageConfirm.() -> Unit)) {
    AppMessage.ShowMessageConfirm(this).apply(block).show()
}
