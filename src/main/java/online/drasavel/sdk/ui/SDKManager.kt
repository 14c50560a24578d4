/*
 * Serves as the single entry point a game calls into. initSDK records the game's package and
 * version, restarts Koin, and sets up Adjust, session storage, Facebook, OneSignal, analytics and
 * Firebase messaging before it retries pending purchase tracking. Login, logout and payment first
 * require initSDK to have run, then store the caller's callback in a shared field, log analytics
 * events and open an SDK screen. The check-update path builds a hashed request, gives it to a
 * CheckUpdateSDKManager and turns the LiveData results into loading, popup, finish or play-game
 * outcomes through the stored CheckUpdateCallback.
 */
package online.drasavel.sdk.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal

import java.util.Date

import javax.net.ssl.SSLContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.AnalyticsAppManagerSDK
import online.drasavel.sdk.data.manager.IAPTrackingManagerSDK
import online.drasavel.sdk.data.manager.SessionDataChargeSDK
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.manager.UserManagerSDK
import online.drasavel.sdk.data.model.ChargeToGameResultModel
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataCheckUpdatePostAPI
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.fcm.MyNotificationOpenedHandler
import online.drasavel.sdk.ui.main.activity.MainSDKActivity
import online.drasavel.sdk.ui.main.activity.PaymentSDKActivity
import online.drasavel.sdk.utils.AdjustUtilsSDK
import online.drasavel.sdk.utils.AppMessage
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.toast
import online.drasavel.sdk.utils.viewModelModule

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level

object SDKManager {

    /**
     * Set by initSDK and never cleared; sdkInitialized throws while it is false, which guards
     * login, logout, payment and checkUpdateAppCompat.
     */
    private var initialized = false
    /**
     * These three are filled by initSDK and go into every check-update request; they stay empty
     * strings until then.
     */
    private var versionCodeGame: String = ""
    private var versionNameGame: String = ""
    private var packageNameGame: String = ""
    /**
     * Assigned only partway through initSDK, so reading it earlier throws
     * UninitializedPropertyAccessException; the entry points reach it only after sdkInitialized
     * passes.
     */
    private lateinit var analyticsAppManager: AnalyticsAppManagerSDK
    private val adjustLifecycleCallbacks = AdjustLifecycleCallbacks()

    /**
     * Replaced with a new instance on each initSDK; logout and payment read login state from it.
     */
    internal lateinit var userManager: UserManagerSDK


    /**
     * When true, a completed logout immediately reopens the login screen with the same callback.
     */
    var isCallLoginWhenLogout = false
    var isShowPopupRegisterSuccess = false
    var isShowPopupLoginSuccess = false
    var isShowPopupRefreshUserSuccess = false
    var isShowPopupPaymentSuccess = false
    var isShowPopupSyncAccountSuccess = false
    /**
     * Holds only the latest callback: each login or logout call overwrites it, and payment passes
     * null to login when no user is logged in, which clears it.
     */
    internal var authCallback: AuthCallback? = null
    /**
     * Overwritten by every payment call, even when payment falls back to the login screen.
     */
    internal var paymentCallback: PaymentCallback? = null
    /**
     * Set by checkUpdate, and by checkUpdateAppCompat only when it gets a non-null callback; the
     * response handling reports results through this field, not through the parameter.
     */
    internal var checkUpdateCallback: CheckUpdateCallback? = null
    /**
     * Hard-coded SDK version; versionNameSDK, not the game's version name, is sent and hashed as
     * the request's versionName.
     */
    val versionCodeSDK: String
        get() = "4"

    val versionNameSDK: String
        get() = "1.0.6"

    val versionSDK: String
        get() = "VersionName: $versionNameSDK & VersionCode: $versionCodeSDK"

    fun getPackageNameGame(): String = packageNameGame

    fun getVersionCodeGame(): String = versionCodeGame

    fun getVersionNameGame(): String = versionNameGame

    fun initSDK(application: Application) {
        initialized = true
        packageNameGame = application.packageName
        // From API 28 longVersionCode is truncated to Int, so 4294967297 becomes 1; older devices
        // use versionCode.
        versionCodeGame = "${application.packageManager.getPackageInfo(application.packageName, 0).let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toInt() else it.versionCode }}"
        versionNameGame = application.packageManager.getPackageInfo(application.packageName, 0).versionName.checkNull()
        // Stopping first lets initSDK run more than once, because startKoin throws while a Koin
        // application is already started.
        stopKoin()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(application)
            modules(
                listOf(
                    viewModelModule
                )
            )
        }
        // Must exist before login, logout and payment call isLogged, and before the pending-item
        // coroutine below calls clearConfig.
        userManager = UserManagerSDK(application)
        //init adjust
        initAdjust(application)
        //init session data
        initSessionData(application)
        //init facebook
        initFacebookSdk(application = application)
        //init One Signal
        initOneSignal(application = application)
        //init analytics
        analyticsAppManager =
            AnalyticsAppManagerSDK(application, getDeviceId(application))
        analyticsAppManager.setEventInitSDK()
        //register firebase fcm
        FirebaseApp.initializeApp(application)
        // Runs after FirebaseApp.initializeApp, because FirebaseMessaging.getInstance needs the
        // default app; debugLog later swaps this topic with the test topic.
        registerTopicFCM("All")

        //fix security exception
        try {
            //fix security
            ProviderInstaller.installIfNeeded(application)
            // After ProviderInstaller updates the security provider, a TLSv1.2 context and engine
            // are created. Any exception from these steps is logged with the same Play services
            // message, and initialization continues.
            val sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext.init(null, null, null)
            sslContext.createSSLEngine()
        } catch (e: Exception) {
            Log.e("SecurityException", "Google Play Services not available.")
        }

        //handle item pending
        CoroutineScope(Dispatchers.Main).launch {
            //check is chareToGame
            try {
                // Runs on the main dispatcher in a scope tied to no lifecycle. Only an explicit
                // true result clears the stored charge-to-game items; null or false keeps them.
                val res = IAPTrackingManagerSDK.postIAPTracking(application, null)
                if (res == true) {
                    SessionManagerSDK.getInstance().handleClearAllItemChargeToGame()
                }
                // Runs whatever postIAPTracking returned; initAdjust has already read the stored
                // config by now. Any exception is swallowed, and if postIAPTracking throws, this
                // line is skipped.
                userManager.clearConfig()
            } catch (ex: Exception) {

            }
        }

    }

    //Auth
    fun login(context: Context, callback: AuthCallback?) {
        // Throws before analyticsAppManager is touched if initSDK has not run.
        sdkInitialized()
        authCallback = callback
        AdjustUtilsSDK.adjustTrackEvent(context.getString(R.string.ADJUST_EVENT_TOKEN_CLICK_LOGIN))
        analyticsAppManager.setEventClickLogin()
        analyticsAppManager.setEventCallSDK()
        // The string key selects the screen MainSDKActivity opens; checkUpdate passes a different
        // key.
        MainSDKActivity.startMainSDKActivity(context, "keyScreenLoginRegister")
    }

    fun logout(activity: Activity, isShowConfirm: Boolean, callback: AuthCallback) {
        sdkInitialized()
        analyticsAppManager.setEventClickLogout()
        analyticsAppManager.setEventCallSDK()
        // Stored before the login check, so the callback is kept even when logout reports false.
        authCallback = callback
        if (!userManager.isLogged()) {
            // When no user is logged in, a toast is shown and onLogoutResult(false) follows at
            // once, with no confirmation dialog.
            Toast.makeText(activity, activity.getString(R.string.you_are_not_login), Toast.LENGTH_SHORT).show()
            callback.onLogoutResult(false)
        } else {
            // With confirmation, logout and onLogoutResult(true) run only inside onClickConfirm;
            // this listener handles no other button.
            if (isShowConfirm) {
                AppMessage.ShowMessageConfirm(activity).apply {
                    title = activity.getString(R.string.notification)
                    message = activity.getString(R.string.you_want_to_logout_your_account)
                    textConfirm = activity.getString(R.string.confirm)
                    textCancel = activity.getString(R.string.cancel)
                    listener = object : AppMessage.EventMessage {
                        override fun onClickConfirm() {
                            super.onClickConfirm()
                            userManager.logout()
                            callback.onLogoutResult(true)
                            if (isCallLoginWhenLogout) {
                                // Reopens login with the same callback, which login stores again
                                // as authCallback.
                                login(activity, callback)
                            }
                        }
                    }
                    show()
                }
            } else {
                userManager.logout()
                callback.onLogoutResult(true)
                if (isCallLoginWhenLogout) {
                    login(activity, callback)
                }
            }
        }
    }

    fun payment(context: Context, packageId: String, orderId: String, serverId: String, otherData: String? = null, callback: PaymentCallback) {
        sdkInitialized()
        AdjustUtilsSDK.adjustTrackEvent(context.getString(R.string.ADJUST_EVENT_TOKEN_CLICK_PAYMENT))
        analyticsAppManager.setEventClickPayment()
        analyticsAppManager.setEventCallSDK()
        paymentCallback = callback
        // With no logged-in user the payment screen is not opened; login opens instead with a null
        // auth callback, and the payment request is not retried here.
        if (!userManager.isLogged()) {
            login(context, null)
        } else {
            Log.d("PAYMENT_LOG", orderId + "start Activity")
            PaymentSDKActivity.startPaymentActivity(context, packageId, orderId, serverId, otherData)
        }
    }

    fun checkUpdate(activity: Activity, isUpdateInSDK: Boolean = true, callback: CheckUpdateCallback) {
        checkUpdateCallback = callback
        // The request itself is made in checkUpdateAppCompat, which takes a MainSDKActivity and
        // performs the initialization check that this method skips.
        MainSDKActivity.startMainSDKActivityCheckUpdate(activity, "keyScreenCheckUpdate", isUpdateInSDK)
    }

    internal fun checkUpdateAppCompat(activity: MainSDKActivity, lifecycleOwner: LifecycleOwner, isUpdateInSDK: Boolean = true, callback: CheckUpdateCallback? = null) {
        sdkInitialized()
        // A null callback keeps whatever checkUpdate stored, and results go through that field.
        if (callback != null) {
            this.checkUpdateCallback = callback
        }
        analyticsAppManager.setEventCallCheckUpdate()
        analyticsAppManager.setEventCallSDK()
        // A new manager is made on every call; its LiveData is observed before callAPI below, so
        // this request's LOADING, SUCCESS and ERROR values reach the observer while lifecycleOwner
        // is active.
        val checkUpdateSDKManager = CheckUpdateSDKManager()
        checkUpdateSDKManager.response.observe(lifecycleOwner) { resource ->
            when (resource.status) {
                // An error closes the screen and lets the game continue, so a failed check does
                // not block play.
                Status.ERROR -> {
                    activity.hideLoading()
                    activity.finish()
                    checkUpdateCallback?.onPlayGame()
                }
                Status.LOADING -> activity.runOnUiThread { activity.showLoading() }
                Status.SUCCESS -> {
                    activity.hideLoading()
                    // The first block reads the parsed response through this; the second block
                    // only calls onPlayGame, without finishing the activity.
                    resource.getResponse<Unit, Unit, _>({ val responseData = this
                        if (isUpdateInSDK) {
                            val isShow = responseData.data.isShow
                            // isShow 1 or 2 opens the update popup; any other value, such as 0,
                            // closes the activity and continues to the game.
                            if (isShow == 1 || isShow == 2) {
                                showPopupUpdate(callback, activity, responseData.data)
                            } else {
                                activity.finish()
                                checkUpdateCallback?.onPlayGame()
                            }
                        } else {
                            // With isUpdateInSDK false, no popup or finish happens here; the
                            // caller gets the raw isShow and data to decide.
                            checkUpdateCallback?.onCheckUpdateSuccess(responseData.data.isShow, responseData.data)
                        }
                    }, {
                        checkUpdateCallback?.onPlayGame()
                    })

                }
            }
        }

        // packageName and versionCode come from the activity, while versionCodeGame,
        // versionNameGame and packageNameGame come from initSDK; both sets go into the request.
        val packageName: String = activity.packageName
        val versionCode =
            activity.packageManager.getPackageInfo(activity.packageName, 0).let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) it.longVersionCode.toInt() else it.versionCode }
        // The same dateTime string goes into both the request and the hash.
        val dateTime: String = DateTimeUtilsSDK.formatTimeToNumber(Date())
        val url = activity.getString(R.string.URL_CHECK_UPDATE)
        val versionName = versionNameSDK.checkNull()
        val versionCodeStr = versionCode.toString().checkNull()
        val appKey = activity.getString(R.string.APP_KEY)
        val deviceId = getDeviceId(activity)
        // The value last saved by the Adjust attribution listener in initAdjust.
        val cpCode = SessionManagerSDK.getInstance().sessionDataCPCode
        val platform = "android"
        // The hash covers the app key, the SDK version name, the app's version code, the platform
        // and dateTime; device id, ip and cpCode are sent alongside it without being hashed.
        val hashCode = HashUtilsSDK.getHashCodeGetCheckUpdate(activity, activity.getString(R.string.APP_KEY), versionName, versionCodeStr, platform, dateTime)
        val ip = getLocalIpAddress()
        // Setting the request value starts the filter and network call inside
        // CheckUpdateSDKManager. The arguments are positional, so their order must match the
        // DataCheckUpdatePostAPI constructor.
        checkUpdateSDKManager.callAPI(DataCheckUpdatePostAPI(versionCodeGame, versionNameGame, packageNameGame, url, appKey, versionName, versionCodeStr, packageName, deviceId, ip, platform, dateTime, hashCode, cpCode))
    }

    fun sendLogClickBanner(context: Context, appId: String, currentActivity: String, currentAction: String, ext: String = "") {
    }

    /**
     * Each call reverses the previous one: it switches between the "All" and "AndroidTest" topics
     * and flips sessionIsDebugAPI, which decides the direction of the next call.
     */
    fun debugLog(context: Context) {
        if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
            registerTopicFCM("All")
            unRegisterTopicFCM("AndroidTest")
            SessionManagerSDK.getInstance().sessionIsDebugAPI = false
            context.toast(context.getString(R.string.close_function_log_debug))
        } else {
            registerTopicFCM("AndroidTest")
            unRegisterTopicFCM("All")
            SessionManagerSDK.getInstance().sessionIsDebugAPI = true
            context.toast(context.getString(R.string.open_function_log_debug))
        }
    }

    /**
     * callback is the checkUpdateAppCompat parameter, while results go to the checkUpdateCallback
     * field.
     */
    private fun showPopupUpdate(callback: CheckUpdateCallback?, activity: MainSDKActivity, model: CheckUpdateModel) {
        AppMessage.ShowPopupCheckUpdate.Builder(activity)
            .setTitle(activity.getString(R.string.notification))
            .setMessage(model.desc.checkNull())
            .setListButtonAction(model.button)
            .setListener(object : AppMessage.EventPopup {
                override fun onClick(isUpdate: Boolean) {
                    super.onClick(isUpdate)
                    activity.hideLoading()
                    // With a null callback the activity finishes on either choice; with a callback
                    // it finishes only on the play choice and stays open after onUpdate.
                    if (callback == null) {
                        activity.finish()
                    }
                    if (isUpdate) {
                        checkUpdateCallback?.onUpdate()
                    } else {
                        if (callback != null) {
                            activity.finish()
                        }
                        checkUpdateCallback?.onPlayGame()
                    }
                }

                // Closing the popup only finishes the activity; no callback is notified.
                override fun onClosePopup() {
                    super.onClosePopup()
                    activity.finish()
                }
            }).build()
    }

    private fun initAdjust(application: Application) {

        // Reads the config through a separate UserManagerSDK; an environment of "0" selects
        // sandbox, and anything else, including a null config, selects production.
        val config = UserManagerSDK(application).getConfig()
        val environment: String = if (config?.environment.equals("0")) {
            AdjustConfig.ENVIRONMENT_SANDBOX
        } else {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        }

        val adjustConfig = AdjustConfig(application.applicationContext, application.getString(R.string.ADJUST_APP_TOKEN), environment)
        adjustConfig.setLogLevel(LogLevel.VERBOSE)
        adjustConfig.setOnAttributionChangedListener { attribution ->
            Log.d("[SDK_LOG_ADJUST]", "Attribution callback called!")
            Log.d("[SDK_LOG_ADJUST]", "Attribution: $attribution")
        }
        adjustConfig.setOnEventTrackingSucceededListener { eventSuccessResponseData ->
            Log.d("[SDK_LOG_ADJUST]", "Event success callback called!")
            Log.d("[SDK_LOG_ADJUST]", "Event success data: $eventSuccessResponseData")
        }
        adjustConfig.setOnEventTrackingFailedListener { eventFailureResponseData ->
            Log.d("[SDK_LOG_ADJUST]", "Event failure callback called!")
            Log.d("[SDK_LOG_ADJUST]", "Event failure data: $eventFailureResponseData")
        }
        adjustConfig.setOnSessionTrackingSucceededListener { sessionSuccessResponseData ->
            Log.d("[SDK_LOG_ADJUST]", "Session success callback called!")
            Log.d("[SDK_LOG_ADJUST]", "Session success data: $sessionSuccessResponseData")
        }
        adjustConfig.setOnSessionTrackingFailedListener { sessionFailureResponseData ->
            Log.d("[SDK_LOG_ADJUST]", "Session failure callback called!")
            Log.d("[SDK_LOG_ADJUST]", "Session failure data: $sessionFailureResponseData")
        }
        // Saves the attribution click label as the cpCode that checkUpdateAppCompat sends.
        adjustConfig.setOnAttributionChangedListener { attribution ->
            //Save session CPCode
            SessionManagerSDK.getInstance().sessionDataCPCode = attribution?.clickLabel.checkNull()
        }

        // Lets Adjust keep sending queued events and sessions while the app is in the background.
        adjustConfig.setSendInBackground(true)
        Adjust.onCreate(adjustConfig)
        // Adjust tracks sessions through onResume/onPause, so these callbacks forward them for
        // every activity. initSDK may run again, so the one instance is taken off before it is added.
        application.unregisterActivityLifecycleCallbacks(adjustLifecycleCallbacks)
        application.registerActivityLifecycleCallbacks(adjustLifecycleCallbacks)
        Adjust.setEnabled(true)
    }

    /**
     * Forwards only resume and pause; every other lifecycle event is ignored.
     */
    private class AdjustLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {/*Do nothing*/
        }

        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }

        override fun onActivityStarted(activity: Activity) {/*Do nothing*/
        }

        override fun onActivityStopped(activity: Activity) {/*Do nothing*/
        }

        override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {/*Do nothing*/
        }

        override fun onActivityDestroyed(activity: Activity) {/*Do nothing*/
        }
    }



    /**
     * Does not check initialization; it needs only a Firebase app to be set up.
     */
    fun addEventFirebaseSDK(context: Context, nameOfEvent: String, params: Bundle) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.logEvent(nameOfEvent, params)
    }

    /**
     * Both session singletons get the application here, before analytics and the pending-item
     * coroutine in initSDK use them.
     */
    private fun initSessionData(application: Application) {
        SessionManagerSDK.getInstance().init(application)
        SessionDataChargeSDK.getInstance().init(application)
    }

    private fun initOneSignal(application: Application) {
        // The first level sets logcat output to verbose, and the second turns off on-screen log
        // alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        // OneSignal Initialization
        OneSignal.initWithContext(application)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
        // promptForPushNotifications will show the native Android notification permission prompt.
        OneSignal.promptForPushNotifications()
        //Xử lý click notification
        OneSignal.setNotificationOpenedHandler(MyNotificationOpenedHandler(application))
    }

    fun registerTopicFCM(topic: String) {
        // The returned task is not observed, so these calls return before the topic change
        // completes.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
    }

    fun unRegisterTopicFCM(topic: String) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
    }

    fun initFacebookSdk(application: Application) {
        // Initialized with the application before activateApp, which starts app-event logging with
        // automatic events enabled.
        FacebookSdk.sdkInitialize(application)
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        AppEventsLogger.activateApp(application)
    }

    /**
     * Throws a plain Exception, so callers stop before they reach lateinit fields such as
     * analyticsAppManager.
     */
    private fun sdkInitialized() {
        if (!initialized) {
            throw Exception("Error developer: The SDK has not been initialized, make sure to call SDKManager.initSDK(application: Application) first.")
        }
    }

    /**
     * Held in authCallback; logout calls onLogoutResult here with true or false.
     */
    interface AuthCallback {
        fun onLoginSuccess(user: UserModel)
        fun onLogoutResult(result: Boolean)
        fun onLoginFail(message: String)
    }

    interface PaymentCallback {
        fun onPaymentSuccess(chargeToGameResult: ChargeToGameResultModel)
        fun onPaymentFail(message: String)
    }

    /**
     * onPlayGame means continue without updating, and onUpdate follows the popup's update choice;
     * onCheckUpdateSuccess is called only when isUpdateInSDK is false.
     */
    interface CheckUpdateCallback {
        fun onUpdate()
        fun onPlayGame()
        fun onCheckUpdateSuccess(isShow: Int, data: CheckUpdateModel)
    }
}
