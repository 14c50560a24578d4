/*
 * Hosts the SDK's login/register, forgot-password and sync-account screens as fragments, or in
 * check-update mode runs only the update check. initValue reads the intent and opens the requested
 * fragment. It then attaches the config observer and asks for the app config. A successful config
 * is stored in the session, then either handed to WebViewActivity or set on the base class's
 * config and pushed to every back-stack fragment by sentDataConfig; a GET_DATA_CONFIG EventBus
 * event takes the session copy down the same path. typeGetConfig records which action asked for
 * the config, so retries and fragments receive it, and fragmentCurrent tracks the top fragment for
 * back, tab and activity-result handling.
 */
package online.drasavel.sdk.ui.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import java.util.Date
import kotlin.system.exitProcess
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.data.model.EventBusModel
import online.drasavel.sdk.data.model.data_api.DataCheckUpdatePostAPI
import online.drasavel.sdk.data.model.data_api.DataConfigPostAPI
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.databinding.ActivityMainSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseActivitySDK
import online.drasavel.sdk.ui.main.fragment.main.ForgotPasswordSDKFragment
import online.drasavel.sdk.ui.main.fragment.main.LoginRegisterSDKFragment
import online.drasavel.sdk.ui.main.fragment.main.SyncAccountSDKFragment
import online.drasavel.sdk.ui.view_model.GetConfigVM
import online.drasavel.sdk.utils.AppMessage
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.toast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A non-null config from the base class makes getConfigApp send nothing, so config doubles as the
 * "already loaded" flag.
 */
internal class MainSDKActivity() : BaseActivitySDK<ActivityMainSdkBinding>() {
    companion object {
        /**
         * These values mark which action triggered a config fetch; getConfigApp stores one in
         * typeGetConfig and sentDataConfig passes it to each fragment's setConfigApp.
         */
        const val TYPE_GET_CONFIG_INIT = "type-get-config-init"
        const val TYPE_GET_CONFIG_LOGIN_SDK = "type-get-config-login-sdk"
        const val TYPE_GET_CONFIG_LOGIN_FACEBOOK = "type-get-config-login-facebook"
        const val TYPE_GET_CONFIG_LOGIN_GOOGLE = "type-get-config-login-google"
        const val TYPE_GET_CONFIG_REGISTER = "type-get-config-register"
        const val TYPE_GET_CONFIG_FORGOT_PASSWORD = "type-get-config-forgot-password"
        const val TYPE_GET_CONFIG_PLAY_NOW = "type-get-config-login-play-now"
        const val TYPE_GET_CONFIG_SYNC_ACCOUNT = "type-get-config-sync_account"

        fun startMainSDKActivity(context: Context, screenAction: String) {
            val intent = Intent(context, MainSDKActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity; no result
            // comes back to this caller.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("keyScreenAction", screenAction)
            context.startActivity(intent)
        }

        /**
         * Launched with REQUEST_CODE_REFRESH_ACCESS_TOKEN. setResultFreshAccessTokenPayment returns
         * keyIsRefreshUserPayment = true to the caller.
         */
        fun startMainSDKActivity(activity: Activity, screenAction: String, isRefreshUserPayment: Boolean = false) {
            val intent = Intent(activity, MainSDKActivity::class.java)
            intent.putExtra("keyScreenAction", screenAction)
            // init reads this flag on first creation, and onSaveInstanceState carries it across
            // recreation.
            intent.putExtra("keyIsRefreshUserPayment", isRefreshUserPayment)
            activity.startActivityForResult(intent, PaymentSDKActivity.REQUEST_CODE_REFRESH_ACCESS_TOKEN)
        }

        /**
         * Uses the same request code (2102) as the other Activity launcher, so the caller cannot
         * tell the two apart by code.
         */
        fun startMainSDKActivityCheckUpdate(activity: Activity, screenAction: String, isCheckUpdateInSDK: Boolean = false) {
            val intent = Intent(activity, MainSDKActivity::class.java)
            intent.putExtra("keyScreenAction", screenAction)
            // init reads this flag, defaulting to true, only when keyScreenAction is
            // keyScreenCheckUpdate.
            intent.putExtra("keyIsCheckUpdateInSdk", isCheckUpdateInSDK)
            activity.startActivityForResult(intent, 2102)
        }
    }

    /**
     * Set by openScreen and by updateFragmentCurrent; stays null until a known screen opens, and
     * an empty back stack leaves the previous value in place.
     */
    private var fragmentCurrent: Fragment? = null
    private val getConfigVM: GetConfigVM by viewModel()
    /**
     * Empty until getConfigApp runs with config null; onFailedGetConfig's retry reuses it.
     */
    private var typeGetConfig = ""

    var isRefreshUserPayment: Boolean = false
        private set

    /**
     * True when the last config had dataWeb or linkWeb; readable by other SDK classes.
     */
    internal var showWebView: Boolean = false

    /**
     * The order matters: the fragment is added first, then the observer is attached, and only then
     * is the config requested, so the result finds the fragment on the back stack. getConfigApp
     * runs in check-update mode too.
     */
    override fun initValue(savedInstanceState: Bundle?, intent: Intent?) {
        super.initValue(savedInstanceState, intent)
        init(savedInstanceState)
        initAPI()
        getConfigApp(TYPE_GET_CONFIG_INIT)
    }

    /**
     * Creates a new manager per call, observes it with the given owner and then sends the request.
     * LOADING is ignored. An ERROR status, or the failure lambda of getResponse, calls onPlayGame.
     */
    private fun checkUpdate(activity: Activity, lifecycleOwner: LifecycleOwner, isUpdateInSDK: Boolean = true) {
        val checkUpdateSDKManager = CheckUpdateSDKManager()
        checkUpdateSDKManager.response.observe(lifecycleOwner) { resource ->
            // 90: success, 92: failure
            when (resource.status) {
                Status.SUCCESS -> {
                    resource.getResponse<Unit, Unit, _>({ val responseData = this
                        if (isUpdateInSDK) {
                            // With isUpdateInSDK, isShow 1 or 2 opens the popup and any other
                            // value, for example 0, goes straight to onPlayGame; without it, the
                            // raw isShow and data are handed to onCheckUpdateSuccess.
                            when (responseData.data.isShow) {
                                1, 2 -> showPopupUpdate(activity, responseData.data)
                                else -> SDKManager.checkUpdateCallback?.onPlayGame()
                            }
                        } else {
                            SDKManager.checkUpdateCallback?.onCheckUpdateSuccess(responseData.data.isShow, responseData.data)
                        }
                    }, {
                        SDKManager.checkUpdateCallback?.onPlayGame()
                    })
                }

                Status.ERROR -> {
                    SDKManager.checkUpdateCallback?.onPlayGame()
                }

                else -> {}
            }
        }

        val packageName = activity.packageName
        val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        // longVersionCode exists from API 28; toInt keeps only its low 32 bits, which hold
        // versionCode, and older releases read versionCode directly.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toInt()
        } else {
            packageInfo.versionCode
        }

        val versionName = SDKManager.versionNameSDK
        // The same dateTime goes into the request and into the hash below.
        val dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())

        // Arguments are positional and must follow DataCheckUpdatePostAPI's constructor order. The
        // hash uses the SDK version name but the running package's version code.
        checkUpdateSDKManager.callAPI(
            DataCheckUpdatePostAPI(
                SDKManager.getVersionCodeGame(),
                SDKManager.getVersionNameGame(),
                SDKManager.getPackageNameGame(),
                activity.getString(R.string.URL_CHECK_UPDATE),
                activity.getString(R.string.APP_KEY),
                versionName.checkNull(),
                versionCode.toString().checkNull(),
                packageName,
                getDeviceId(activity),
                getLocalIpAddress(),
                "android",
                dateTime,
                HashUtilsSDK.getHashCodeGetCheckUpdate(
                    activity,
                    activity.getString(R.string.APP_KEY),
                    versionName.checkNull(),
                    versionCode.toString().checkNull(),
                    "android",
                    dateTime
                ),
                SessionManagerSDK.getInstance().sessionDataCPCode
            )
        )
    }

    /**
     * The buttons come from the response's button list; the popup's listener decides between
     * update and play.
     */
    private fun showPopupUpdate(activity: Activity, responseData: CheckUpdateModel) {
        AppMessage.ShowPopupCheckUpdate.Builder(activity)
            .setTitle(activity.getString(R.string.notification))
            .setMessage(responseData.desc.checkNull())
            .setListButtonAction(responseData.button)
            .setListener(object : AppMessage.EventPopup {
                override fun onClosePopup() {
                    super.onClosePopup()
                }

                override fun onClick(isUpdate: Boolean) {
                    super.onClick(isUpdate)
                    // The activity finishes before the callback runs, so the callback cannot rely
                    // on this activity still being open.
                    activity.finish()
                    if (isUpdate) {
                        SDKManager.checkUpdateCallback?.onUpdate()
                    } else {
                        SDKManager.checkUpdateCallback?.onPlayGame()
                    }
                }
            })
            .build()
    }

    /**
     * Delivered on the main thread. Only GET_DATA_CONFIG is handled and other types are ignored.
     * Registration lasts from onStart to onDestroy, so events also arrive while the activity is
     * stopped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusModel) {
        when (event.typeEvent) {
            "GET_DATA_CONFIG" -> setDataConfig()
        }
    }

    private fun init(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and above this keeps content laid out inside the system bars.
            window?.setDecorFitsSystemWindows(true)
        }
        // The match ignores case. In this mode the fragment container is hidden, no screen opens
        // and no back-stack listener is added.
        if (intent.getStringExtra("keyScreenAction").checkNull().equals("keyScreenCheckUpdate", true)) {
            binding.frmContainer.visibility = View.GONE
            SDKManager.checkUpdateAppCompat(this, this, intent.getBooleanExtra("keyIsCheckUpdateInSdk", true), null)
        } else {
            isRefreshUserPayment = intent.getBooleanExtra("keyIsRefreshUserPayment", false)
            // The fragment manager restores fragments after recreation, so a bundle carrying
            // keyScreenActionActive skips openScreen, which prevents a duplicate add, and only
            // refreshes fragmentCurrent.
            if (savedInstanceState == null || !savedInstanceState.getBoolean("keyScreenActionActive", false)) {
                openScreen(intent.getStringExtra("keyScreenAction").checkNull())
            } else {
                updateFragmentCurrent()
                if (savedInstanceState != null) {
                    // The saved value replaces the one just read from the intent.
                    isRefreshUserPayment = savedInstanceState.getBoolean("keyIsRefreshUserPayment", false)
                }
            }
            // Keeps fragmentCurrent matched to the top entry after every push and pop.
            supportFragmentManager.addOnBackStackChangedListener {
                updateFragmentCurrent()
            }
        }
    }

    private fun updateFragmentCurrent() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // The back-stack name doubles as the fragment tag because openScreen uses the class
            // simple name for both.
            val tag = supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name
            fragmentCurrent = supportFragmentManager.findFragmentByTag(tag)
        }
    }

    override val bindingInflater: (LayoutInflater) -> ActivityMainSdkBinding = ActivityMainSdkBinding::inflate

    private fun initAPI() {
        // ERROR hides the loader, shows a toast and opens the retry dialog; SUCCESS always hides
        // the loader once getResponse has run, whether it succeeded or failed.
        getConfigVM.response.observe(this) { resource ->
            // 90: success, 91: loading, 92: failure
            when (resource.status) {
                Status.LOADING -> {
                    showLoading()
                }

                Status.ERROR -> {
                    hideLoading()
                    toast(resource.message)
                    onFailedGetConfig(resource.message)
                }

                Status.SUCCESS -> {
                    resource.getResponse({ val configResponseModel = this
                        // The session copy is written before the branch so setDataConfig can later
                        // read it.
                        SessionManagerSDK.getInstance().sessionConfig = configResponseModel.data
                        // Either field is enough: an empty dataWeb with a non-empty linkWeb still
                        // opens the web view.
                        showWebView = (configResponseModel.data.dataWeb.isNotEmpty() || configResponseModel.data.linkWeb.isNotEmpty())
                        if (showWebView) {
                            // In this branch config and userManager are left unchanged and no
                            // fragment is notified; setDataConfig does that when GET_DATA_CONFIG
                            // arrives.
                            WebViewActivity.startWebViewActivityGetConfig(this@MainSDKActivity, "CONFIG")
                        } else {
                            config = configResponseModel.data
                            userManager.storeConfig(configResponseModel.data)
                            sentDataConfig()
                        }
                    }, {
                        onFailedGetConfig()
                    })
                    hideLoading()
                }

                else -> {}
            }
        }
    }

    /**
     * Shows a retry-or-exit dialog; a null or empty message falls back to the generic error
     * string.
     */
    internal fun onFailedGetConfig(messageError: String? = null) {
        val message = if (messageError.isNullOrEmpty()) getString(R.string.an_error_occurred_would_you_like_to_try_again) else messageError
        // Clearing config is what lets getConfigApp on "try again" send a new request.
        config = null
        val confirm = AppMessage.ShowMessageConfirm(this)
        confirm.title = getString(R.string.notification)
        confirm.message = message
        confirm.textConfirm = getString(R.string.try_again)
        confirm.textCancel = getString(R.string.exit)
        confirm.listener = object : AppMessage.EventMessage {
            // Exit finishes the activity, sends the task back and then ends the whole process;
            // code after exitProcess never runs.
            override fun onClickCancel() {
                super.onClickCancel()
                finish()
                moveTaskToBack(true)
                Process.killProcess(Process.myPid())
                exitProcess(0)
            }

            override fun onClickConfirm() {
                super.onClickConfirm()
                // The retry reuses the action stored by the failed request.
                getConfigApp(typeGetConfig)
            }
        }
        confirm.show()
    }

    /**
     * Walks every back-stack entry, not just the top one, and looks each up by tag. Only
     * LoginRegister, ForgotPassword and SyncAccount fragments receive config with typeGetConfig;
     * other types are skipped, and a null config or an empty stack does nothing.
     */
    internal fun sentDataConfig() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            for (index in 0 until supportFragmentManager.backStackEntryCount) {
                val tag = supportFragmentManager.getBackStackEntryAt(index).name
                val fragment = supportFragmentManager.findFragmentByTag(tag)

                if (config != null && fragment != null) {
                    when (fragment) {
                        is LoginRegisterSDKFragment -> {
                            fragment.setConfigApp(config!!, typeGetConfig)
                        }

                        is ForgotPasswordSDKFragment -> {
                            fragment.setConfigApp(config!!, typeGetConfig)
                        }

                        is SyncAccountSDKFragment -> {
                            fragment.setConfigApp(config!!, typeGetConfig)
                        }
                    }
                }
            }
        }
    }

    fun getConfigApp(typeGetConfig: String) {
        // While config is set, nothing is sent and typeGetConfig keeps its old value.
        if (config == null) {
            this.typeGetConfig = typeGetConfig
            // The same dateTime is passed to the request and to the hash so they agree.
            val dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
            // Arguments are positional, so their order must follow DataConfigPostAPI's
            // constructor.
            val dataPostAPI = DataConfigPostAPI(
                SDKManager.getVersionCodeGame(),
                SDKManager.getVersionCodeGame(),
                SDKManager.getVersionNameGame(),
                SDKManager.getPackageNameGame(),
                getString(R.string.BASE_URL),
                getString(R.string.APP_KEY),
                SDKManager.versionNameSDK,
                getLocalIpAddress(),
                "android",
                dateTime,
                HashUtilsSDK.getHashCodeConfig(baseContext, dateTime),
                SessionManagerSDK.getInstance().sessionDataCPCode,
            )
            // The result comes back through the observer set up in initAPI.
            getConfigVM.callAPI(dataPostAPI)
        }
    }

    /**
     * Maps a screen key to a new fragment; an unknown key shows a toast and finishes the activity.
     */
    fun openScreen(screen: String) {
        fragmentCurrent = null
        when (screen) {
            "keyScreenLoginRegister" -> {
                fragmentCurrent = LoginRegisterSDKFragment.newInstance()
            }

            "keyScreenForgotPassword" -> {
                fragmentCurrent = ForgotPasswordSDKFragment.newInstance()
            }

            "keyScreenSyncAccount" -> {
                fragmentCurrent = SyncAccountSDKFragment.newInstance()
            }
        }

        val fragment = fragmentCurrent
        if (fragment != null) {
            // The map is empty, so the loop below adds no shared elements.
            val sharedElements = emptyMap<String, View>()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.anim.open_screen_anim,
                R.anim.close_screen_anim,
                R.anim.open_screen_anim,
                R.anim.close_screen_anim
            )
            // add keeps earlier screens underneath instead of replacing them, and the simple-name
            // tag is what updateFragmentCurrent and sentDataConfig look up.
            transaction.add(R.id.frmContainer, fragment, fragment.javaClass.simpleName)
            transaction.addToBackStack(fragment.javaClass.simpleName)
            for ((key, value) in sharedElements) {
                ViewCompat.setTransitionName(value, key)
                transaction.addSharedElement(value, key)
            }
            transaction.commit()
        } else {
            toast(getString(R.string.unspecified_request))
            finish()
        }
    }

    fun closeScreen() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // popBackStack is asynchronous; the back-stack listener updates fragmentCurrent once
            // the pop runs.
            supportFragmentManager.popBackStack()
        }
    }

    private fun closeAllScreen() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // The count is read once, so each repeat queues one asynchronous pop, one for every
            // entry present when called.
            repeat(supportFragmentManager.backStackEntryCount) {
                supportFragmentManager.popBackStack()
            }
        }
    }

    private fun setDataConfig() {
        // Reads the copy stored in the session by initAPI's success branch, then follows the same
        // store-and-send path as the non-web case.
        config = SessionManagerSDK.getInstance().sessionConfig
        userManager.storeConfig(config!!)
        sentDataConfig()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and EventBus rejects a second
        // registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This flag tells init after recreation that the fragments already exist.
        outState.putBoolean("keyScreenActionActive", true)
        outState.putBoolean("keyIsRefreshUserPayment", isRefreshUserPayment)
    }

    /**
     * super is never called, so back never finishes the activity here. A sync-account screen
     * handles back through onSyncAccountNone; otherwise a stack of 2 pops to 1, while a stack of 1
     * stays as it is.
     */
    override fun onBackPressed() {
        // Kiểm tra xem có dữ liệu trong BackStack không
        if (supportFragmentManager.backStackEntryCount > 0) {
            when (fragmentCurrent) {
                is SyncAccountSDKFragment -> {
                    (fragmentCurrent as SyncAccountSDKFragment).onSyncAccountNone()
                }

                else -> {
                    if (supportFragmentManager.backStackEntryCount > 1) {
                        closeScreen()
                    }
                }
            }
        }
    }

    /**
     * Returns RESULT_OK with keyIsRefreshUserPayment true to the activity that started this one
     * for a result.
     */
    fun setResultFreshAccessTokenPayment() {
        val intent = Intent()
        intent.putExtra("keyIsRefreshUserPayment", true)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Acts only when the login/register screen is on top, switching its pager to page index 1.
     */
    fun changeTabRegister() {
        when (fragmentCurrent) {
            is LoginRegisterSDKFragment -> {
                (fragmentCurrent as LoginRegisterSDKFragment).changeViewPagerByPosition(1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a current LoginRegisterSDKFragment gets the result; any other top fragment gets
        // nothing beyond the super call.
        when (fragmentCurrent) {
            is LoginRegisterSDKFragment -> {
                (fragmentCurrent as LoginRegisterSDKFragment).handleResult(requestCode, resultCode, data)
            }
        }
    }
}
