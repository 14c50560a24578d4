/*
 * Turns a notification payload into an optional dialog and then sends the user to the host app's
 * launcher activity. The payload is a JSON string in the "DataNotification" extra, decoded into
 * NotificationModel. It is handled both when the activity is set up through initValue and when an
 * existing instance receives onNewIntent. Every outcome except a missing extra ends in
 * startLauncherActivity followed by finish, either at once or from a dialog button.
 */
package online.drasavel.sdk.ui.main.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater

import kotlinx.serialization.decodeFromString

import online.drasavel.sdk.data.model.NotificationModel
import online.drasavel.sdk.databinding.ActivityNotificationSdkBinding
import online.drasavel.sdk.ui.base.BaseActivitySDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.jsonParser
import online.drasavel.sdk.utils.AppMessage

class NotificationSDKActivity : BaseActivitySDK<ActivityNotificationSdkBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityNotificationSdkBinding
        get() = ActivityNotificationSdkBinding::inflate

    override fun initValue(savedInstanceState: Bundle?, intent: Intent?) {
        super.initValue(savedInstanceState, intent)
        handleActionNotificationFCM(intent)
    }

    /**
     * A later intent delivered to an existing instance is processed with the same steps as the
     * first one.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleActionNotificationFCM(intent)
    }

    /**
     * Back presses are ignored, so the screen is left only through the dialog buttons or the
     * finish calls below.
     */
    override fun onBackPressed() {

    }

    fun startLauncherActivity() {
        try {
            // Opens whatever launch intent the package manager reports for this app; any exception
            // from starting it is swallowed, and callers finish regardless.
            startActivity(packageManager.getLaunchIntentForPackage(packageName))
        } catch (_: Exception) {}
    }

    private fun handleActionNotificationFCM(intent: Intent?) {
        if (intent != null) {
            // Without the extra nothing happens and the activity stays open.
            if (intent.hasExtra("DataNotification")) {
                try {
                    val data = checkNull(intent.getStringExtra("DataNotification"))
                    if (data.isNotEmpty()){
                        val model = jsonParser.decodeFromString<NotificationModel>(data)
                        Log.d("[SDK_LOG_DEBUG]","handleActionNotificationFCM: ${model.title}")
                        // When isShowDialog is false, no dialog is shown. When it is true,
                        // isDialogMessage picks a single-button ShowMessage (true) or a
                        // ShowMessageConfirm with confirm and cancel (false). Each button
                        // relaunches and finishes.
                        if (model.isShowDialog){
                            if (model.isDialogMessage){
                                val appMessage = AppMessage.ShowMessage(this)
                                appMessage.title = model.titleDialog
                                appMessage.message = model.messageDialog
                                appMessage.listener = object : AppMessage.EventMessage{
                                    override fun onClickConfirm() {
                                        super.onClickConfirm()
                                        startLauncherActivity()
                                        finish()
                                    }
                                }
                                appMessage.show()
                            }else{
                                val appMessage = AppMessage.ShowMessageConfirm(this)
                                appMessage.title = model.titleDialog
                                appMessage.message = model.messageDialog
                                appMessage.listener = object : AppMessage.EventMessage{
                                    override fun onClickConfirm() {
                                        super.onClickConfirm()
                                        startLauncherActivity()
                                        finish()
                                    }
                                    override fun onClickCancel() {
                                        super.onClickCancel()
                                        startLauncherActivity()
                                        finish()
                                    }
                                }
                                appMessage.show()
                            }
                        }else{
                            startLauncherActivity()
                            finish()
                        }
                    }else{
                        Log.d("[SDK_LOG_ERROR]","Notification Data is empty")
                        startLauncherActivity()
                        finish()
                    }
                }catch (e: Exception){
                    Log.d("[SDK_LOG_ERROR]", checkNull(e.message))
                    startLauncherActivity()
                    finish()
                }
            }
        }
    }
}
