/*
 * Drives the SDK's login tab: it wires the buttons, builds signed request objects for account,
 * quick-device, Facebook and Google login plus a token refresh, and hands each one to its own view
 * model. Each view model's response LiveData is observed in initAPI, where LOADING disables the
 * action buttons and shows a spinner, and SUCCESS or ERROR goes to handleResultLogin or
 * handleResultRefreshUser. Those store the user in SessionManagerSDK and the activity's
 * userManager, then open a web view or the sync screen, or finish through onLoginSuccess. When the
 * activity has no config yet, each call method asks the activity for one with a type tag, and
 * setConfigApp later matches that tag to retry the same call once with isLoadConfig set. Facebook
 * and Google sign-in go through LoginFbGoogleManagerSDK, whose callbacks store the provider result
 * in a field that the matching call method then reads; activity results reach it through
 * handleResult.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup

import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.LoginFbGoogleManagerSDK
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.EventBusModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataGetUserByAccessTokenPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginFacebookPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginGooglePostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginPostAPI
import online.drasavel.sdk.data.model.data_api.DataLoginQuickDevicePostAPI
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.databinding.FragmentTabLoginSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseFragmentSDK
import online.drasavel.sdk.ui.main.activity.WebViewActivity
import online.drasavel.sdk.ui.view_model.user.PostGetUserByAccessTokenVM
import online.drasavel.sdk.ui.view_model.user.PostLoginFacebookVM
import online.drasavel.sdk.ui.view_model.user.PostLoginGoogleVM
import online.drasavel.sdk.ui.view_model.user.PostLoginQuickDeviceVM
import online.drasavel.sdk.ui.view_model.user.PostLoginVM
import online.drasavel.sdk.utils.AdjustUtilsSDK
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.handleHideShowPassword
import online.drasavel.sdk.utils.showPopupMessage
import online.drasavel.sdk.utils.toast
import online.drasavel.sdk.utils.internet.NetworkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/*
Màn hình đăng nhập
 */
class TabLoginSDKFragment : BaseFragmentSDK<FragmentTabLoginSdkBinding>(), View.OnClickListener {

    /**
     * The base fragment inflates the generated view binding through this reference, so every
     * binding access in this class assumes the view has been created.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTabLoginSdkBinding
        get() = FragmentTabLoginSdkBinding::inflate

    /**
     * Each login route has its own Koin-provided view model, so each response LiveData carries
     * only one route's results and initAPI can attach route-specific tracking and storage to each.
     */
    private val postLoginVM: PostLoginVM by viewModel()
    private val postLoginQuickDeviceVM: PostLoginQuickDeviceVM by viewModel()
    private val postLoginFacebookVM: PostLoginFacebookVM by viewModel()
    private val postLoginGoogleVM: PostLoginGoogleVM by viewModel()
    private val postGetUserByAccessTokenVM: PostGetUserByAccessTokenVM by viewModel()

    /**
     * Assigned in initLoginManager during initValue; loginManagerFailed, onClick and handleResult
     * read it, so they must not run before initValue.
     */
    private lateinit var loginFbGoogleManager: LoginFbGoogleManagerSDK
    /**
     * Filled by the Facebook success callback just before callAPILoginFacebook reads it; it is
     * kept so a retry after the config arrives can reuse the same token.
     */
    private var loginFaceBookResult: LoginResult? = null
    /**
     * Filled by the Google success callback for callAPILoginGoogle, and kept for the same config
     * retry as the Facebook result.
     */
    private var loginGoogleResult: GoogleSignInAccount? = null
    /**
     * Set on every account-login error: true once the stored failure count reaches 5, false below
     * that; resetCaptcha and callAPILoginAccount read it.
     */
    private var isNeedInputCaptcha = false
    /**
     * Tap counter on the "or" label; it is never reset, so once it passes 5 every later tap opens
     * the debug log.
     */
    var enableDebug = 0
    /**
     * Main-looper handler passed to each showPopupMessage call; onDestroy clears all of its
     * pending callbacks and messages.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Keeps the collector of the two long-press flows so onDestroy can cancel it, because it runs
     * in a scope not tied to the fragment's lifecycle.
     */
    private var jobDebugLog: Job? = null

    /**
     * Recomputed on each successful login or refresh: true when the returned user carries a
     * non-empty dataWeb or linkWeb.
     */
    private var showWebView = false


    /**
     * Order matters: the observers from initAPI must be attached before setConfigApp with the init
     * tag starts the token refresh, so that the refresh's LOADING and result states reach a
     * listener.
     */
    override fun initValue(view: View, savedInstanceState: Bundle?) {
        init()
        initLoginManager()
        initEventClick()
        initAPI()

        // Only a config the activity already holds triggers the init path here; with no config the
        // buttons stay disabled by init until setConfigApp is called again.
        getMainSDKActivity().config?.let {
            setConfigApp(it, "type-get-config-init")
        }
    }

    /**
     * Every click goes to onClick, which branches on the view id; the long-press listeners are set
     * separately in init.
     */
    private fun initEventClick() {
        binding.apply {
            btnPlayNow.setOnClickListener(this@TabLoginSDKFragment)
            btnLoginFacebook.setOnClickListener(this@TabLoginSDKFragment)
            btnLoginGoogle.setOnClickListener(this@TabLoginSDKFragment)
            btnLogin.setOnClickListener(this@TabLoginSDKFragment)
            tvForgotPassword.setOnClickListener(this@TabLoginSDKFragment)
            btnRegister.setOnClickListener(this@TabLoginSDKFragment)
        }
    }

    /**
     * Action buttons start enabled only if a config is already present, so no request can be built
     * before the API domain and paths are known.
     */
    private fun init() {
        setEnableButtonAction(getMainSDKActivity().config != null)
        getMainSDKActivity().analyticsAppManager.setEventShowLogin()
        // With isNeedInputCaptcha still false at start-up, this hides the captcha view until the
        // failure count reaches the limit.
        resetCaptcha()

        binding.tvOr.setOnClickListener {
            // Hidden debug gesture: the sixth tap and every tap after it call SDKManager.debugLog.
            enableDebug++
            if (enableDebug > 5) {
                SDKManager.debugLog(getMainSDKActivity())
            }
        }

        // Pre-fills the last account name used; quick-device and social logins store an empty
        // string there on success, so after those the field starts empty.
        binding.etUserName.setText(getMainSDKActivity().userManager.getUserNameLoginLast())

        context?.let { context ->
            handleHideShowPassword(context, binding.elPassword, binding.etPassword)
        }

        // Two short-lived flags, one per button, that a long press sets to true for 600 ms; the
        // combined flow below fires only while both windows overlap.
        val isNavigateRegisterScreenTest = MutableStateFlow(false)
        val isNavigateLoginScreenTest = MutableStateFlow(false)

        binding.btnRegister.setOnLongClickListener {
            isNavigateRegisterScreenTest.value = true

            // Each long press launches its own main-thread coroutine that clears the flag after
            // 600 ms, so pressing the second button more than 600 ms after the first does not
            // count.
            CoroutineScope(Dispatchers.Main).launch {
                delay(600L)
                isNavigateRegisterScreenTest.value = false
            }
            // Returning true consumes the long press, so no click is delivered for the same touch.
            true
        }

        binding.btnLogin.setOnLongClickListener {
            isNavigateLoginScreenTest.value = true

            CoroutineScope(Dispatchers.Main).launch {
                delay(600L)
                isNavigateLoginScreenTest.value = false
            }
            true
        }

        // long press on both buttons at once opens the debug log
        jobDebugLog = CoroutineScope(Dispatchers.Main).launch {
            // combine emits whenever either flag changes; for example, pressing Register and then
            // Login 300 ms later emits true once and opens the debug log, and each later reset
            // emits false, which is ignored.
            combine(
                isNavigateRegisterScreenTest,
                isNavigateLoginScreenTest
            ) { isNavigateRegisterScreen, isNavigateLoginScreen ->
                isNavigateRegisterScreen && isNavigateLoginScreen
            }.collect {
                if (it) {
                    SDKManager.debugLog(getMainSDKActivity())
                }
            }
        }
    }

    /**
     * Undoes a half-finished social sign-in: buttons come back, the provider session is signed out
     * and the local user is logged out before the user retries.
     */
    private fun loginManagerFailed() {
        setEnableButtonAction(true)
        loginFbGoogleManager.logout()
        getMainSDKActivity().userManager.logout()
    }

    /**
     * The callbacks below re-enable the buttons that onClick disabled before handing control to
     * the provider's sign-in screen.
     */
    private fun initLoginManager() {
        //---facebook / google login---
        loginFbGoogleManager = LoginFbGoogleManagerSDK(
            getMainSDKActivity(),
            object : LoginFbGoogleManagerSDK.CallBackLogin {
                // A non-null account is kept in loginGoogleResult and sent to the backend; a null
                // one only shows the failure toast and leaves the provider session as it is.
                override fun onLoginGoogleSuccess(account: GoogleSignInAccount?) {
                    setEnableButtonAction(true)
                    if (account != null) {
                        loginGoogleResult = account
                        callAPILoginGoogle()
                    } else {
                        // Unlike onLoginGoogleFailed, this branch does not call
                        // loginManagerFailed.
                        toast(getString(R.string.login_google_failed))
                    }
                }

                override fun onLoginGoogleFailed() {
                    loginManagerFailed()
                    toast(getString(R.string.login_google_failed))
                }


                // Same as the Google path: the result is cached for a possible config retry, then
                // exchanged with the backend for an SDK user.
                override fun onLoginFacebookSuccess(loginResult: LoginResult?) {
                    setEnableButtonAction(true)
                    if (loginResult != null) {
                        loginFaceBookResult = loginResult
                        callAPILoginFacebook()
                    } else {
                        toast(getString(R.string.login_facebook_failed))
                    }
                }

                // One cancel callback covers both providers, so it signs out both and logs the
                // local user out.
                override fun onCancel() {
                    loginManagerFailed()
                    toast(getString(R.string.login_cancelled))
                }

                override fun onLoginFacebookFailed(exception: FacebookException?) {
                    loginManagerFailed()
                    // checkNull turns a missing exception or message into a non-null string for
                    // the toast.
                    toast(checkNull(exception?.message))
                    //tracker
                    getMainSDKActivity().analyticsAppManager.setEventLoginFailed(
                        "Facebook signInResult:failed message=${exception?.message}",
                        getString(R.string.facebook)
                    )
                }
            }
        )

    }

    // status: 90 success, 91 loading, 92 failure
    private fun initAPI() {
        //---api login account---
        postLoginVM.response.observe(this) {
            // Each observer follows the same pattern: LOADING locks the buttons and shows the
            // spinner, and both other states go through a handler that hides the spinner and
            // unlocks the buttons again.
            when (it.status) {
                Status.LOADING -> {
                    setEnableButtonAction(false)
                    showLoading()
                }
                Status.SUCCESS -> {
                    // Success is tracked both in Adjust and in the app analytics, with the login
                    // type taken from a string resource.
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_SUCCESS))
                    //tracker
                    getMainSDKActivity().analyticsAppManager.setEventLoginSuccess(getString(R.string.account3))

                    // Account login stores its response through StoreUserResponseCallback before
                    // the shared handler runs, unlike the quick-device and social routes, which
                    // clear the last account name instead.
                    it.getResponse(isNotNull = StoreUserResponseCallback(this@TabLoginSDKFragment), isNull = {})

                    handleResultLogin(true, it)
                }
                Status.ERROR -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_FAILED))
                    //track mes
                    getMainSDKActivity().analyticsAppManager.setEventLoginFailed(
                        checkNull(it.message),
                        getString(R.string.account3)
                    )

                    // Failed logins are counted in persistent storage; for example a stored count
                    // of 4 becomes 5 here and turns the captcha on, while a stored 3 becomes 4 and
                    // leaves it off.
                    val failStatus = getMainSDKActivity().userManager.getLoginFailStatus() + 1
                    getMainSDKActivity().userManager.storeLoginFailStatus(failStatus)
                    if (failStatus >= 5) {
                        isNeedInputCaptcha = true
                        // Shows the captcha view with a newly generated code, so the next account
                        // login must also pass the captcha check in callAPILoginAccount.
                        resetCaptcha()
                    } else {
                        isNeedInputCaptcha = false
                    }
                    // Passing false makes the shared handler only toast the server's message.
                    handleResultLogin(false, it)
                }
            }
        }

        //---api refresh user---
        postGetUserByAccessTokenVM.response.observe(this) {
            // Responses to the token refresh started by setConfigApp with the init tag.
            when (it.status) {
                Status.LOADING -> {
                    setEnableButtonAction(false)
                    showLoading()
                }
                Status.SUCCESS -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_SYNC_ACCOUNT_SUCCESS))
                    getMainSDKActivity().analyticsAppManager.setEventSyncAccountSuccess()
                    // The refresh has its own handler because it may send a play-now user who has
                    // not yet synced to the sync screen.
                    handleResultRefreshUser(it)
                }
                Status.ERROR -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_SYNC_ACCOUNT_FAILED))
                    getMainSDKActivity().analyticsAppManager.setEventSyncAccountFailed(checkNull(it.message))
                    // handleResultLogin with false hides the spinner, unlocks the buttons and
                    // toasts the message; the logout after it drops the stored session so the user
                    // must log in again.
                    handleResultLogin(false, it)
                    // refresh user lỗi thì logout
                    getMainSDKActivity().userManager.logout()
                }
            }
        }

        //---api login quick device
        postLoginQuickDeviceVM.response.observe(this) {
            // Quick-device (play now) login responses.
            when (it.status) {
                Status.LOADING -> {
                    setEnableButtonAction(false)
                    showLoading()
                }
                Status.SUCCESS -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_SUCCESS))
                    //tracker
                    getMainSDKActivity().analyticsAppManager.setEventLoginSuccess(getString(R.string.quick_device))
                    //store check login play now
                    getMainSDKActivity().userManager.storeLoginPlayNowStatus(true)
                    // A device login has no account name, so the last one is cleared and the name
                    // field starts empty next time.
                    getMainSDKActivity().userManager.storeUserNameLoginLast("")
                    handleResultLogin(true, it)
                }
                Status.ERROR -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_FAILED))
                    //track mes
                    getMainSDKActivity().analyticsAppManager.setEventLoginFailed(
                        checkNull(it.message),
                        getString(R.string.quick_device)
                    )
                    handleResultLogin(false, it)
                }
            }
        }

        //---api login facebook
        postLoginFacebookVM.response.observe(this) {
            // Facebook login responses; the backend call was made with the token cached in
            // loginFaceBookResult.
            when (it.status) {
                Status.LOADING -> {
                    setEnableButtonAction(false)
                    showLoading()
                }
                Status.SUCCESS -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_SUCCESS))
                    //tracker
                    getMainSDKActivity().analyticsAppManager.setEventLoginSuccess(getString(R.string.facebook))
                    //store check login play now
                    getMainSDKActivity().userManager.storeLoginPlayNowStatus(false)
                    getMainSDKActivity().userManager.storeUserNameLoginLast("")
                    handleResultLogin(true, it)
                }
                Status.ERROR -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_FAILED))
                    //track mes
                    getMainSDKActivity().analyticsAppManager.setEventLoginFailed(
                        checkNull(it.message),
                        getString(R.string.facebook)
                    )
                    handleResultLogin(false, it)
                }
            }
        }

        //---api login google
        postLoginGoogleVM.response.observe(this) {
            // Google login responses, handled the same way as Facebook apart from the tracking
            // label.
            when (it.status) {
                Status.LOADING -> {
                    setEnableButtonAction(false)
                    showLoading()
                }
                Status.SUCCESS -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_SUCCESS))
                    //tracker
                    getMainSDKActivity().analyticsAppManager.setEventLoginSuccess(getString(R.string.google))
                    //store check login play now
                    getMainSDKActivity().userManager.storeLoginPlayNowStatus(false)
                    getMainSDKActivity().userManager.storeUserNameLoginLast("")
                    handleResultLogin(true, it)
                }
                Status.ERROR -> {
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_FAILED))
                    //track mes
                    getMainSDKActivity().analyticsAppManager.setEventLoginFailed(
                        checkNull(it.message),
                        getString(R.string.google)
                    )
                    handleResultLogin(false, it)
                }
            }
        }
    }

    /**
     * The spinner is hidden and the buttons unlocked before any navigation, so they are usable
     * again if the popup or a later screen returns here.
     */
    private fun handleResultRefreshUser(resultService: Resource<ServiceResponse<UserModel>>) {
        hideLoading()
        setEnableButtonAction(true)
        // The receiver of this lambda is the ServiceResponse; its data may be null here, which the
        // let and run pair below handles by toasting and logging out.
        resultService.getResponse(isNotNull = { val serviceResponse = this
            serviceResponse.data?.let { userData ->
                SessionManagerSDK.getInstance().sessionUser = userData
                // The fresh user is written to both the in-memory session and persistent storage
                // before any screen switch, so setDataRefreshUser can later read it back from the
                // session.
                getMainSDKActivity().userManager.storeUser(userData)
                // isSyn equal to 0 together with a play-now login means the device account has not
                // yet been linked to a full account.
                val isPlayNowLoggin = getMainSDKActivity().userManager.getLoginPlayNowStatus()
                val isSyn = userData.isSyn

                // A non-empty web payload or link takes priority over every other outcome.
                showWebView = userData.dataWeb.isNotEmpty() || userData.linkWeb.isNotEmpty()

                if (showWebView) {
                    // Opens the web view with the refresh tag; this method does not call
                    // onLoginSuccess on that path.
                    WebViewActivity.startWebViewActivityRefreshUser(getMainSDKActivity(), "REFRESH_USER")
                } else {
                    // For example, a play-now user with isSyn 0 goes to the sync screen and the
                    // host does not get onLoginSuccess from this method; with isSyn 1 the flow
                    // continues to the popup or straight to success.
                    if (isPlayNowLoggin && isSyn == 0) {
                        getMainSDKActivity().openScreen("keyScreenSyncAccount")
                    } else {
                        // The popup flag for refresh is separate from the register popup flag used
                        // by the login paths.
                        if (SDKManager.isShowPopupRefreshUserSuccess) {
                            //show popup đăng nhập thành công
                            activity?.let {
                                // onLoginSuccess runs only from the popup's operation, so the
                                // activity stays open until the popup runs it.
                                showPopupMessage(activity = it,
                                    handler = handler,
                                    title = getString(R.string.notification),
                                    message = getString(R.string.login_success),
                                    showTitle = true,
                                    operation = {
                                        onLoginSuccess(serviceResponse.data)
                                    })
                            }
                        } else {
                            // Without the popup the success callback fires at once and the
                            // activity finishes.
                            onLoginSuccess(serviceResponse.data)
                        }
                    }
                }
            } ?: kotlin.run {
                // The response arrived but held no user, so the stored session is dropped.
                toast(getString(R.string.there_was_an_error))
                getMainSDKActivity().userManager.logout()
            }
        }, isNull = {
            toast(getString(R.string.there_was_an_error))
            getMainSDKActivity().userManager.logout()
        })
    }

    /*
success: true: là call api thành công lấy data còn false là api lỗi thì lấy message lỗi để toast
 */
    private fun handleResultLogin(
        success: Boolean,
        result: Resource<ServiceResponse<UserModel>>
    ) {
        // The spinner and buttons are reset first on both paths, so even an error leaves the
        // screen usable.
        hideLoading()
        setEnableButtonAction(true)
        if (success) {
            // Explicit type arguments are needed because neither lambda returns a useful value;
            // this branch reads serviceResponse.data without a null check, unlike
            // handleResultRefreshUser.
            result.getResponse<Unit, Unit, _>(isNotNull = { val serviceResponse = this
                SessionManagerSDK.getInstance().sessionUser = serviceResponse.data
                getMainSDKActivity().userManager.storeUser(serviceResponse.data)

                showWebView =
                    serviceResponse.data.dataWeb.isNotEmpty() || serviceResponse.data.linkWeb.isNotEmpty()

                if (showWebView) {
                    // Opens the web view with the login tag in place of finishing.
                    WebViewActivity.startWebViewActivityLogin(getMainSDKActivity(), "LOGIN")
                } else {
                    // The login paths use the register popup flag, while refresh uses
                    // isShowPopupRefreshUserSuccess.
                    if (SDKManager.isShowPopupRegisterSuccess) {
                        //show popup đăng nhập thành công
                        activity?.let {
                            showPopupMessage(activity = it,
                                handler = handler,
                                title = getString(R.string.notification),
                                message = getString(R.string.login_success),
                                showTitle = true,
                                operation = {
                                    onLoginSuccess(serviceResponse.data)
                                })
                        }
                    } else {
                        // Finishes the login flow at once when no confirmation popup is
                        // configured.
                        onLoginSuccess(serviceResponse.data)
                    }
                }
            }, isNull = {
                toast(getString(R.string.there_was_an_error))
            })
        } else {
            // checkNull keeps the toast text non-null when the error carries no message.
            toast(checkNull(result.message))
        }
    }

    /**
     * Internal so other classes in the module can finish the flow with a user. When the activity
     * was opened to refresh a payment token it only returns that result; otherwise the host's
     * authCallback gets the user and the SDK activity finishes.
     */
    internal fun onLoginSuccess(userModel: UserModel) {
        if (getMainSDKActivity().isRefreshUserPayment) {
            getMainSDKActivity().setResultFreshAccessTokenPayment()
        } else {
            SDKManager.authCallback?.onLoginSuccess(userModel)
            getMainSDKActivity().finish()
        }
    }

    /**
     * isLoadConfig is false on the first attempt; setConfigApp passes true on the retry, so a
     * second missing config shows an error in place of another config request.
     */
    private fun callAPILoginGoogle(isLoadConfig: Boolean = false) {
        loginGoogleResult?.let {
            // The Google ID token, not an OAuth access token, is sent as googleTokenID and signed
            // together with the account id.
            val accessToken = checkNull(it.idToken)
            val idUser = checkNull(it.id)

            // result is the value of the config let block, so it is null when the activity has no
            // config, which is the case handled below.
            this.context?.let { context ->
                val result =
                    getMainSDKActivity().config?.let { configModel ->
                        if (NetworkUtils.isNetworkConnected(context)) {
                            // The same timeLogin goes into both the request and its signature, so
                            // the two must come from this single call.
                            val timeLogin = DateTimeUtilsSDK.formatTimeToNumber(Date())
                            val api =
                                DataLoginGooglePostAPI(
                                    versionCode = SDKManager.getVersionCodeGame(),
                                    versionBuild = SDKManager.getVersionCodeGame(),
                                    versionName =  SDKManager.getVersionNameGame(),
                                    packageName =  SDKManager.getPackageNameGame(),
                                    url = "${configModel.domainApi}/${configModel.urlGGAccessToken}",
                                    appKey = getString(R.string.APP_KEY),
                                    googleID = idUser,
                                    googleTokenID = accessToken,
                                    deviceID = getDeviceId(context),
                                    clientIP = getLocalIpAddress(),
                                    clientOS = "android",
                                    time = timeLogin,
                                    sign = HashUtilsSDK.getHashCodeLoginGG(
                                        context,
                                        accessToken,
                                        idUser,
                                        timeLogin
                                    ),
                                    cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                                )
                            // The view model's LOADING state then locks the buttons through the
                            // observer in initAPI.
                            postLoginGoogleVM.callAPI(api)
                        } else {
                            // Without a network nothing is sent and the buttons stay enabled.
                            toast(getString(R.string.not_connect_internet))
                        }
                    }

                if (result == null) {
                    // Only the Google path shows this missing-config toast before asking for the
                    // config.
                    toast(getString(R.string.config_app_missing_data_error))
                    if (!isLoadConfig) {
                        // The tag lets setConfigApp recognise this request and call
                        // callAPILoginGoogle again with isLoadConfig true.
                        getMainSDKActivity().getConfigApp("type-get-config-login-google")
                    } else {
                        toast(getString(R.string.there_was_an_error))
                    }
                }
            }
        } ?: run {
            // Reached only when no Google result was cached, so nothing is sent.
            toast(getString(R.string.login_google_failed))
        }
    }

    /**
     * Mirrors callAPILoginGoogle, with the Facebook access token and user id taken from the cached
     * LoginResult.
     */
    private fun callAPILoginFacebook(isLoadConfig: Boolean = false) {
        loginFaceBookResult?.let {
            // checkNull turns a missing token or user id into a non-null string for the request
            // and its signature.
            val accessToken = checkNull(it.accessToken.token)
            val idUser = checkNull(it.accessToken.userId)

            this.context?.let { context ->
                val result =
                    getMainSDKActivity().config?.let { configModel ->
                        if (NetworkUtils.isNetworkConnected(context)) {
                            val timeLogin = DateTimeUtilsSDK.formatTimeToNumber(Date())
                            val api =
                                DataLoginFacebookPostAPI(
                                    versionCode = SDKManager.getVersionCodeGame(),
                                    versionBuild = SDKManager.getVersionCodeGame(),
                                    versionName =  SDKManager.getVersionNameGame(),
                                    packageName =  SDKManager.getPackageNameGame(),
                                    url = "${configModel.domainApi}/${configModel.urlFBAccessToken}",
                                    appKey = getString(R.string.APP_KEY),
                                    facebookID = idUser,
                                    facebookAccessToken = accessToken,
                                    deviceID = getDeviceId(context),
                                    clientIP = getLocalIpAddress(),
                                    clientOS = "android",
                                    time = timeLogin,
                                    sign = HashUtilsSDK.getHashCodeLoginFB(
                                        context,
                                        accessToken,
                                        idUser,
                                        timeLogin
                                    ),
                                    cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                                )
                            // Hands the request to the Facebook view model; its states come back
                            // through the observer in initAPI.
                            postLoginFacebookVM.callAPI(api)
                        } else {
                            toast(getString(R.string.not_connect_internet))
                        }
                    }

                if (result == null) {
                    if (!isLoadConfig) {
                        // The Facebook tag makes setConfigApp retry this call once with
                        // isLoadConfig true.
                        getMainSDKActivity().getConfigApp("type-get-config-login-facebook")
                    } else {
                        toast(getString(R.string.there_was_an_error))
                    }
                }
            }
        } ?: run {
            toast(getString(R.string.login_facebook_failed))
        }
    }

    /**
     * Called only after validate passes; the captcha is checked again here because
     * isNeedInputCaptcha may have been set by earlier failures.
     */
    private fun callAPILoginAccount(isLoadConfig: Boolean = false) {
        this.context?.let { context ->
            val result = getMainSDKActivity().config?.let {
                if (NetworkUtils.isNetworkConnected(context)) {
                    var isCheckCharSuccess = true
                    if (isNeedInputCaptcha) {
                        // A wrong captcha sends nothing; it toasts and generates a new code so the
                        // next attempt has to match the new one.
                        if (binding.capcharView.checkCapchar()) {
                            isCheckCharSuccess = true
                        } else {
                            isCheckCharSuccess = false
                            toast(getString(R.string.capcha_fail))
                            binding.capcharView.generateCode()
                        }
                    }

                    if (isCheckCharSuccess) {
                        val timeLogin = DateTimeUtilsSDK.formatTimeToNumber(Date())
                        // The typed password is MD5-hashed before use, and both the request and
                        // the signature use the hash, not the raw text.
                        val password = checkNull(
                            HashUtilsSDK.hashCodeMD5(
                                binding.etPassword.text.toString()
                            )
                        )
                        val api =
                            DataLoginPostAPI(
                                versionCode = SDKManager.getVersionCodeGame(),
                                versionBuild = SDKManager.getVersionCodeGame(),
                                versionName =  SDKManager.getVersionNameGame(),
                                packageName =  SDKManager.getPackageNameGame(),
                                url = "${it.domainApi}/${it.urlLogin}",
                                appKey = getString(R.string.APP_KEY),
                                deviceID = getDeviceId(context),
                                userName = checkNull(binding.etUserName.text.toString()),
                                password = password,
                                clientIP = getLocalIpAddress(),
                                clientOS = "android",
                                time = timeLogin,
                                sign = HashUtilsSDK.getHashCodeLogin(
                                    context,
                                    binding.etUserName.text.toString(),
                                    password,
                                    timeLogin
                                ),
                                cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                            )
                        // Only reached when the captcha is off or passed; each error response then
                        // increments the stored failure count.
                        postLoginVM.callAPI(api)
                    }
                } else {
                    toast(getString(R.string.not_connect_internet))
                }
            }

            if (result == null) {
                if (!isLoadConfig) {
                    // The tag makes setConfigApp retry this account login once with isLoadConfig
                    // true.
                    getMainSDKActivity().getConfigApp("type-get-config-login-sdk")
                } else {
                    toast(getString(R.string.there_was_an_error))
                }
            }
        }
    }

    /**
     * Device login needs no user input: the device id is both the credential and the signed value.
     */
    private fun callAPILoginQuickDevice(isLoadConfig: Boolean = false) {
        this.context?.let { context ->
            val result = getMainSDKActivity().config?.let {
                if (NetworkUtils.isNetworkConnected(context)) {
                    val timeLogin = DateTimeUtilsSDK.formatTimeToNumber(Date())
                    val api =
                        DataLoginQuickDevicePostAPI(
                            versionCode = SDKManager.getVersionCodeGame(),
                            versionBuild = SDKManager.getVersionCodeGame(),
                            versionName =  SDKManager.getVersionNameGame(),
                            packageName =  SDKManager.getPackageNameGame(),
                            url = "${it.domainApi}/${it.urlLoginQuickDevice}",
                            appKey = getString(R.string.APP_KEY),
                            deviceID = getDeviceId(context),
                            clientIP = getLocalIpAddress(),
                            clientOS = "android",
                            time = timeLogin,
                            sign = HashUtilsSDK.getHashCodeLoginQuickDevice(
                                context,
                                getDeviceId(context),
                                timeLogin
                            ),
                            cPCode = SessionManagerSDK.getInstance().sessionDataCPCode

                        )
                    // Hands the request to the quick-device view model; a success stores the
                    // play-now flag true.
                    postLoginQuickDeviceVM.callAPI(api)
                } else {
                    toast(getString(R.string.not_connect_internet))
                }
            }

            if (result == null) {
                if (!isLoadConfig) {
                    // The play-now tag makes setConfigApp retry this call once with isLoadConfig
                    // true.
                    getMainSDKActivity().getConfigApp("type-get-config-login-play-now")
                } else {
                    toast(getString(R.string.there_was_an_error))
                }
            }
        }
    }

    /**
     * Runs only from the config init path. It silently does nothing unless a stored user exists,
     * the user manager reports a logged-in state and a config is present, and unlike the login
     * calls it neither checks the network nor requests a config.
     */
    private fun callAPIRefreshUser() {
        this.context?.let { context ->
            getMainSDKActivity().userManager.getUser()?.let { user ->
                if (getMainSDKActivity().userManager.isLogged()) {
                    getMainSDKActivity().config?.let {

                        // As in the login calls, the timestamp in the request is the one that is
                        // signed.
                        val timeLogin = DateTimeUtilsSDK.formatTimeToNumber(Date())
                        val api =
                            DataGetUserByAccessTokenPostAPI(
                                url = "${it.domainApi}/${it.urlGetUserToken}",
                                appKey = getString(R.string.APP_KEY),
                                accessToken = user.accessToken,
                                deviceID = getDeviceId(context),
                                isLogin = "1",
                                clientIP = getLocalIpAddress(),
                                clientOS = "android",
                                time = timeLogin,
                                sign = HashUtilsSDK.getHashCodeGetUser(
                                    context,
                                    user.accessToken,
                                    timeLogin
                                ),
                                cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                            )
                        // Its response goes to handleResultRefreshUser through the observer
                        // registered in initAPI.
                        postGetUserByAccessTokenVM.callAPI(api)
                    }
                }
            }
        }
    }

    /**
     * Repeats the non-web tail of handleResultLogin using the user already stored in the session,
     * for a GET_DATA_LOGIN event.
     */
    private fun setDataLogin() {
        val userResponse = SessionManagerSDK.getInstance().sessionUser

        if (SDKManager.isShowPopupRegisterSuccess) {
            //show popup đăng nhập thành công
            activity?.let {
                showPopupMessage(activity = it,
                    handler = handler,
                    title = getString(R.string.notification),
                    message = getString(R.string.login_success),
                    showTitle = true,
                    operation = {
                        onLoginSuccess(userResponse)
                    })
            }
        } else {
            onLoginSuccess(userResponse)
        }
    }

    /**
     * Repeats the non-web tail of handleResultRefreshUser, including the play-now sync check, from
     * the session user, for a GET_DATA_REFRESH_USER event.
     */
    private fun setDataRefreshUser() {
        val userResponse = SessionManagerSDK.getInstance().sessionUser
        val isLoggedPlayNow = getMainSDKActivity().userManager.getLoginPlayNowStatus()

        if (isLoggedPlayNow && userResponse.isSyn == 0) {
            getMainSDKActivity().openScreen("keyScreenSyncAccount")
        } else {
            if (SDKManager.isShowPopupRefreshUserSuccess) {
                //show popup đăng nhập thành công
                activity?.let {
                    showPopupMessage(activity = it,
                        handler = handler,
                        title = getString(R.string.notification),
                        message = getString(R.string.login_success),
                        showTitle = true,
                        operation = {
                            onLoginSuccess(userResponse)
                        })
                }
            } else {
                onLoginSuccess(userResponse)
            }
        }
    }

    /**
     * The Facebook callback manager and the Google handler both receive every result; the Facebook
     * callback manager reacts only to request codes it registered.
     */
    fun handleResult(requestCode: Int, resultCode: Int, data: Intent?) {
        loginFbGoogleManager.callbackManager.onActivityResult(requestCode, resultCode, data)
        loginFbGoogleManager.handleResultGoogle(requestCode, resultCode, data)
    }

    /**
     * Each time the captcha becomes visible it also gets a new code; when hidden it takes no
     * layout space.
     */
    private fun resetCaptcha() {
        binding.capcharView.visibility = if (isNeedInputCaptcha) {
            binding.capcharView.generateCode()
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Checks stop at the first failure, so only one error label changes per call. For example,
     * name "abc" with password "secret1" passes the two empty checks and fails the name length
     * check, since 3 is below 6.
     */
    private fun validate(): Boolean {
        if (TextUtils.isEmpty(binding.etUserName.text)) {
            binding.tvUserNameFail.text = getString(R.string.please_enter_your_account_name)
            binding.tvUserNameFail.visibility = VISIBLE
            return false
        } else {
            binding.tvUserNameFail.visibility = INVISIBLE
        }

        if (TextUtils.isEmpty(binding.etPassword.text)) {
            binding.tvPasswordFail.visibility = VISIBLE
            binding.tvPasswordFail.text = getString(R.string.please_enter_password)
            return false
        } else {
            binding.tvPasswordFail.visibility = INVISIBLE
        }

        // Lengths must be at least 6; exactly 6 characters passes, despite the "more than" wording
        // of the string resource name.
        if ((binding.etUserName.text?.length ?: 0) < 6) {
            binding.tvUserNameFail.text =
                getString(R.string.account_name_must_be_more_than_6_characters)
            binding.tvUserNameFail.visibility = VISIBLE
            return false
        } else {
            binding.tvUserNameFail.visibility = INVISIBLE
        }

        if ((binding.etPassword.text?.length ?: 0) < 6) {
            binding.tvPasswordFail.visibility = VISIBLE
            binding.tvPasswordFail.text = getString(R.string.password_must_be_more_than_6_characters)
            return false
        } else {
            binding.tvPasswordFail.visibility = INVISIBLE
        }

        return true
    }

    /**
     * Toggles only the four login buttons; forgot-password and register stay clickable. Any
     * exception while doing so is logged under the class name and swallowed.
     */
    private fun setEnableButtonAction(enable: Boolean) {
        try {
            binding.apply {
                btnPlayNow.isEnabled = enable
                btnLoginFacebook.isEnabled = enable
                btnLoginGoogle.isEnabled = enable
                btnLogin.isEnabled = enable
            }
        } catch (e: Exception) {
            Log.d(TabLoginSDKFragment::class.java.simpleName, checkNull(e.message))
        }
    }

    /**
     * Receives a config, either at start-up or after a call method asked the activity for one. It
     * stores the config, applies the visibility switches and then, based on typeGetConfig, resumes
     * the action that asked for it.
     */
    fun setConfigApp(configModel: ConfigModel?, typeGetConfig: String = "") {
        setEnableButtonAction(true)

        configModel?.let { config ->
            getMainSDKActivity().userManager.storeConfig(config)


            binding.btnPlayNow?.let {
                // Each switch is a string compared with "0": only "0" hides, and any other value,
                // including an empty one, shows.
                it.visibility = if (config.isShowQuickPlay == "0") {
                    GONE
                } else {
                    VISIBLE
                }

                binding.btnLoginFacebook.visibility = if (config.isShowLoginFB == "0") {
                    GONE
                } else {
                    VISIBLE
                }

                binding.btnLoginGoogle.visibility = if (config.isShowLoginGG == "0") {
                    GONE
                } else {
                    VISIBLE
                }

                // The spacer between the two social buttons is hidden if either one is hidden; for
                // example FB "0" with GG "1" hides the spacer but keeps Google.
                binding.viewPaddingLoginSocial.visibility =
                    if (config.isShowLoginFB == "0" || config.isShowLoginGG == "0") {
                        GONE
                    } else {
                        VISIBLE
                    }

                // The "or" divider hides only when all three alternatives are switched off; with
                // any one at "1" it stays.
                binding.clOr.visibility =
                    if (config.isShowLoginFB == "0" && config.isShowLoginGG == "0" && config.isShowQuickPlay == "0") {
                        GONE
                    } else {
                        VISIBLE
                    }
            }

            // An empty or unknown tag, as from the default argument, only applies the layout and
            // starts no request.
            when (typeGetConfig) {
                "type-get-config-login-facebook" -> {
                    callAPILoginFacebook(true)
                }
                "type-get-config-login-play-now" -> {
                    callAPILoginQuickDevice(true)
                }

                "type-get-config-login-sdk" -> {
                    callAPILoginAccount(true)
                }

                "type-get-config-init" -> {
                    // The start-up tag refreshes the stored user in place of starting a login.
                    callAPIRefreshUser()
                }

                "type-get-config-login-google" -> {
                    callAPILoginGoogle(true)
                }
            }
        }
    }

    /**
     * Facebook and Google disable the buttons themselves before leaving the app, while account and
     * play-now rely on the view model's LOADING state to do so.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnLogin -> {
                // Nothing is sent and no click event is tracked when validation fails.
                if (validate()) {
                    hideKeyboard()
                    getMainSDKActivity().analyticsAppManager.setEventClickLoginAccount()
                    callAPILoginAccount()
                }
            }

            R.id.btnPlayNow -> {
                hideKeyboard()
                getMainSDKActivity().analyticsAppManager.setEventClickPlayNow()
                callAPILoginQuickDevice()
            }

            R.id.btnLoginFacebook -> {
                setEnableButtonAction(false)
                hideKeyboard()
                getMainSDKActivity().analyticsAppManager.setEventClickLoginFacebook()
                // The provider's result returns through handleResult and then to the callbacks set
                // up in initLoginManager.
                loginFbGoogleManager.handleLoginFb(activity)
            }

            R.id.btnLoginGoogle -> {
                setEnableButtonAction(false)
                hideKeyboard()
                getMainSDKActivity().analyticsAppManager.setEventClickLoginGoogle()
                loginFbGoogleManager.handleLoginGoogle(activity)
            }

            R.id.tvForgotPassword -> {
                hideKeyboard()
                getMainSDKActivity().openScreen("keyScreenForgotPassword")
            }

            R.id.btnRegister -> {
                hideKeyboard()
                getMainSDKActivity().analyticsAppManager.setEventClickRegister()
                // Switches to the register tab in the host activity.
                getMainSDKActivity().changeTabRegister()
            }
        }
    }

    /**
     * onStart can run several times, so the isRegistered check keeps a second register call from
     * being made.
     */
    override fun onStart() {
        super.onStart()
        // register eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Runs on the main thread so the UI work in setDataLogin and setDataRefreshUser is allowed;
     * other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusModel) {
        when (event.typeEvent) {
            "GET_DATA_LOGIN" -> {
                setDataLogin()
            }
            "GET_DATA_REFRESH_USER" -> {
                setDataRefreshUser()
            }
        }
    }

    /**
     * Unregistering here, not in onStop, means events also arrive while the fragment is stopped
     * but not destroyed.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        hideKeyboard()
        // Stops the long-press collector, which would otherwise keep running in its own scope.
        jobDebugLog?.cancel()
        // Passing null removes every pending callback and message on the handler given to the
        // popups.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * Sets an empty arguments Bundle; the fragment takes no arguments.
         */
        fun newInstance(): TabLoginSDKFragment = TabLoginSDKFragment().apply {
            arguments = Bundle()
        }
    }
}
