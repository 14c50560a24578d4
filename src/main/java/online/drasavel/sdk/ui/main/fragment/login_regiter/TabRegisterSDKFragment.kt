/*
 * Registers a new account from a form tab: a button click validates the fields, disables the
 * button, and builds a signed request that goes through PostRegisterVM. The view model's LiveData
 * response then drives the loading, success and error handling. On success the user is stored
 * through the activity's userManager and the session. The flow then opens a web view, shows a
 * popup, or finishes by reporting the user to SDKManager.authCallback or refreshing a payment
 * token. If the activity has no config yet, the activity is asked to load it under the tag
 * "type-get-config-register", and setConfigApp re-enters callAPIRegister with isLoadConfig true.
 * An EventBus subscription, held from onStart to onDestroy, lets a "GET_DATA_REGISTER" event
 * finish the flow with the session user.
 */
package online.drasavel.sdk.ui.main.fragment.login_regiter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import java.util.Date

import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.EventBusModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataRegisterPostAPI
import online.drasavel.sdk.data.network.utils_network.Resource
import online.drasavel.sdk.data.network.utils_network.ServiceResponse
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.databinding.FragmentTabRegisterSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseFragmentSDK
import online.drasavel.sdk.ui.main.activity.WebViewActivity
import online.drasavel.sdk.ui.view_model.user.PostRegisterVM
import online.drasavel.sdk.utils.AdjustUtilsSDK
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.handleHideShowPassword
import online.drasavel.sdk.utils.isEmail
import online.drasavel.sdk.utils.isPhoneNumber
import online.drasavel.sdk.utils.showPopupMessage
import online.drasavel.sdk.utils.toast
import online.drasavel.sdk.utils.internet.NetworkUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own View.OnClickListener, so the register button's clicks arrive in onClick
 * below.
 */
class TabRegisterSDKFragment : BaseFragmentSDK<FragmentTabRegisterSdkBinding>(), View.OnClickListener {
    /**
     * Set in handleResultRegister to true when the returned user has non-empty dataWeb or linkWeb,
     * and read only right after being set there.
     */
    private var showWebView = false
    private val postRegisterVM: PostRegisterVM by viewModel()
    /**
     * Main-looper handler passed to every showPopupMessage call; onDestroy removes all of its
     * pending callbacks and messages.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    companion object {
        // Attaches an empty Bundle as arguments; the fragment takes no parameters.
        fun newInstance(): TabRegisterSDKFragment {
            val args = Bundle()
            val fragment = TabRegisterSDKFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs on the main thread because it may show a popup and finish the activity; events arrive
     * only between onStart registration and onDestroy unregistration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventBusModel) {
        // Any typeEvent other than "GET_DATA_REGISTER" is ignored.
        when (event.typeEvent) {
            "GET_DATA_REGISTER" -> {
                setDataRegister()
            }
        }
    }

    private fun setDataRegister() {
        // Reads the session user when the event arrives, and the popup's onDismiss uses that same
        // captured value.
        val mUser = SessionManagerSDK.getInstance().sessionUser
        // With the popup flag on, onRegisterSuccess waits until the user dismisses the popup;
        // otherwise it runs at once.
        if (SDKManager.isShowPopupRegisterSuccess) {
            activity?.showPopupMessage(handler, getString(R.string.notification), getString(R.string.register_success2), isCancelable = true, onDismiss = {
                onRegisterSuccess(mUser)
            })
        } else {
            onRegisterSuccess(mUser)
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentTabRegisterSdkBinding
        get() = FragmentTabRegisterSdkBinding::inflate

    /**
     * Order matters: password toggles, click wiring and the response observer are set up before
     * the existing config is applied. The "type-get-config-init" tag matches no branch in
     * setConfigApp, so that call only re-enables the button.
     */
    override fun initValue(view: View, savedInstanceState: Bundle?) {
        init()
        initEventClick()
        initAPI()
        getMainSDKActivity().config?.let {
            setConfigApp(it, "type-get-config-init")
        }
    }

    private fun init() {
        context?.let {
            handleHideShowPassword(it, binding.tlPasswordRegister, binding.edtPasswordRegister)
        }
        context?.let {
            handleHideShowPassword(it, binding.tlConfirmPasswordRegister, binding.edtConfirmPasswordRegister)
        }
    }

    fun setConfigApp(configModel: ConfigModel?, typeGetConfig: String = "") {
        // The button is re-enabled for every tag, including ones with no branch below.
        setEnableButtonAction(true)
        // Only "type-get-config-register" with a non-null config retries the request. It passes
        // isLoadConfig true, so if config is still null in callAPIRegister, an error toast shows
        // instead of a second config request.
        when (typeGetConfig) {
            "type-get-config-register" -> {
                if (configModel != null) {
                    callAPIRegister(true)
                }
            }
        }
    }

    private fun initEventClick() {
        binding.btnRegister.setOnClickListener(this)
    }


    private fun initAPI() {
        // Observed with the fragment itself as lifecycle owner, so each status emitted by
        // PostRegisterVM lands in one branch of this when.
        postRegisterVM.response.observe(this) {
            when (it.status) {
                // success
                Status.SUCCESS -> {
                    // On a non-null body, play-now status is cleared, and the user and its
                    // userName are stored as the last login; handleResultRegister later stores the
                    // same user again.
                    it.getResponse(isNotNull = { val data = this
                        getMainSDKActivity().userManager.storeLoginPlayNowStatus(false)
                        getMainSDKActivity().userManager.storeUser(data.data)
                        getMainSDKActivity().userManager.storeUserNameLoginLast(data.data.userName)
                    }, isNull = {})
                    // Tracking and analytics fire before handleResultRegister, whatever the body
                    // turns out to be.
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_REGISTER_SUCCESS))
                    getMainSDKActivity().analyticsAppManager.setEventRegisterSuccess()
                    handleResultRegister(true, it)
                }
                // loading
                Status.LOADING -> {
                    // LOADING disables the button and shows loading; only SUCCESS and ERROR reach
                    // handleResultRegister, which hides it again.
                    setEnableButtonAction(false)
                    showLoading()
                }
                // error
                Status.ERROR -> {
                    // The failure message passes through checkNull before it reaches analytics.
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_REGISTER_FAILED))
                    getMainSDKActivity().analyticsAppManager.setEventRegisterFailed(it.message.checkNull())
                    handleResultRegister(false, it)
                }
                else -> {}
            }
        }
    }

    /**
     * Always hides loading and re-enables the button first. Failures just toast the resource
     * message. A success with a null body toasts a generic error. A success with a body saves the
     * user to the session and userManager, then chooses among the web view, popup or direct
     * completion.
     */
    private fun handleResultRegister(isSuccess: Boolean, resource: Resource<ServiceResponse<UserModel>>) {
        hideLoading()
        setEnableButtonAction(true)
        if (isSuccess) {
            resource.getResponse<Unit, Unit, _>(
                isNotNull = { val data = this
                    SessionManagerSDK.getInstance().sessionUser = data.data
                    getMainSDKActivity().userManager.storeUser(data.data)
                    showWebView =
                        data.data.dataWeb.isNotEmpty() || data.data.linkWeb.isNotEmpty()
                    if (showWebView) {
                        // In the web view branch onRegisterSuccess is not called here, so this
                        // activity stays open and no auth callback fires from this fragment.
                        WebViewActivity.startWebViewActivityRegister(
                            getMainSDKActivity(),
                            "REGISTER"
                        )
                        toast(getString(R.string.register_success))
                    } else {
                        // Same popup rule as setDataRegister: completion waits for the dismiss
                        // when the flag is on.
                        if (SDKManager.isShowPopupRegisterSuccess) {
                            activity?.showPopupMessage(
                                handler,
                                getString(R.string.notification),
                                getString(R.string.register_success2),
                                isCancelable = true,
                                onDismiss = {
                                    onRegisterSuccess(data.data)
                                })
                        } else {
                            onRegisterSuccess(data.data)
                        }
                    }
                },
                isNull = {
                    toast(getString(R.string.there_was_an_error))
                }
            )
        } else {
            // Error text comes from resource.message via checkNull.
            toast(resource.message.checkNull())
        }
    }

    /**
     * When the activity is refreshing a payment user, only setResultFreshAccessTokenPayment runs
     * and the callback is skipped. Otherwise the user goes to authCallback, if one is set, and the
     * activity finishes.
     */
    private fun onRegisterSuccess(data: UserModel) {
        if (getMainSDKActivity().isRefreshUserPayment) {
            getMainSDKActivity().setResultFreshAccessTokenPayment()
        } else {
            SDKManager.authCallback?.onLoginSuccess(data)
            getMainSDKActivity().finish()
        }
    }

    /**
     * Does nothing when context is null. apply returns the config, so the run branch below is
     * taken only when config is null, not when the request is sent.
     */
    private fun callAPIRegister(isLoadConfig: Boolean = false) {
        context?.let {
            getMainSDKActivity().config?.apply {
                if (NetworkUtils.isNetworkConnected(it)) {
                    // One timestamp feeds both the request's time field and the sign, so the two
                    // stay consistent.
                    val time = DateTimeUtilsSDK.formatTimeToNumber(Date())
                    // All text fields are trimmed before sending, while validate measures the
                    // untrimmed text.
                    val userName = binding.edtUserNameRegister.text.toString().trim()
                    val password = binding.edtPasswordRegister.text.toString().trim()
                    val phone = binding.edtPhoneNumbRegister.text.toString().trim()
                    val email = binding.edtEmailRegister.text.toString().trim()
                    // The password field of the request carries the MD5 hash run through
                    // checkNull, and the sign is computed from that hash rather than the raw
                    // password.
                    val securityHash =
                        HashUtilsSDK.hashCodeMD5(password).checkNull()
                    val deviceID = getDeviceId(it)
                    val versionCode = SDKManager.getVersionCodeGame()
                    val versionBuild = SDKManager.getVersionCodeGame()
                    val versionName = SDKManager.getVersionNameGame()
                    val packageName = SDKManager.getPackageNameGame()
                    // Endpoint joins the config's domainApi and urlRegister with a single slash.
                    val url = "${this.domainApi}/${this.urlRegister}"
                    val appKey = getString(R.string.APP_KEY)
                    val ip = getLocalIpAddress()
                    val gender = "3"
                    val sign =
                        HashUtilsSDK.getHashCodeRegister(it, userName, password = securityHash, time)
                    // The session's CP code goes into the request's cPCode field.
                    val dataCPCode =
                        SessionManagerSDK.getInstance().sessionDataCPCode

                    // displayName is sent empty and clientOS is fixed to "android"; the phone and
                    // email may be empty because validate treats them as optional.
                    val data = DataRegisterPostAPI(
                        versionCode = versionCode,
                        versionBuild = versionBuild,
                        versionName = versionName,
                        packageName = packageName,
                        url = url,
                        appKey = appKey,
                        deviceID = deviceID,
                        userName = userName,
                        password = securityHash,
                        primaryMobile = phone,
                        email = email,
                        displayName = "",
                        gender = gender,
                        clientIP = ip,
                        clientOS = "android",
                        time = time,
                        sign = sign,
                        cPCode = dataCPCode
                    )
                    postRegisterVM.callAPI(data)
                } else {
                    // Offline, the click's disabled button is re-enabled and no request is made.
                    setEnableButtonAction(true)
                    toast(getString(R.string.not_connect_internet))
                }
            } ?: kotlin.run {
                // First attempt without config asks the activity to load it; setConfigApp brings
                // the flow back here.
                if (!isLoadConfig) {
                    getMainSDKActivity().getConfigApp("type-get-config-register")
                } else {
                    toast(getString(R.string.there_was_an_error))
                }
            }
        }
    }

    private fun setEnableButtonAction(isEnable: Boolean) {
        // Any exception from touching the button is swallowed, leaving its state unchanged.
        try {
            binding.btnRegister.isEnabled = isEnable
        } catch (_: Exception) {
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows that field's hint
     * text and a toast. Hints for checks already passed are set INVISIBLE. Example: user "abc",
     * password "secret1" typed twice passes every emptiness check, then fails the username length
     * check because 3 < 6.
     */
    private fun validate(): Boolean {
        if (TextUtils.isEmpty(binding.edtUserNameRegister.text)) {
            binding.tvUserNameRegisterHint.visibility = View.VISIBLE
            binding.tvUserNameRegisterHint.text =
                getString(R.string.please_enter_your_account_name)

            toast(getString(R.string.please_enter_your_account_name))
            return false
        }

        binding.tvUserNameRegisterHint.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(binding.edtPasswordRegister.text)) {
            binding.tvPasswordRegisterHint.visibility = View.VISIBLE
            binding.tvPasswordRegisterHint.text =
                getString(R.string.please_enter_password)
            toast(getString(R.string.please_enter_password))
            return false
        }

        binding.tvPasswordRegisterHint.visibility = View.INVISIBLE
        if (TextUtils.isEmpty(binding.edtConfirmPasswordRegister.text)) {
            binding.tvConfirmPasswordRegisterHint.visibility = View.VISIBLE
            binding.tvConfirmPasswordRegisterHint.text =
                getString(R.string.please_enter_confirm_password)
            toast(getString(R.string.please_enter_confirm_password))
            return false
        }

        binding.tvConfirmPasswordRegisterHint.visibility = View.INVISIBLE
        // Length counts raw characters, so exactly 6 passes and 5 fails.
        if ((binding.edtUserNameRegister.text?.length ?: 0) < 6) {
            binding.tvUserNameRegisterHint.visibility = View.VISIBLE
            binding.tvUserNameRegisterHint.text =
                getString(R.string.account_name_must_be_more_than_6_characters)
            toast(getString(R.string.account_name_must_be_more_than_6_characters))
            return false
        }

        binding.tvUserNameRegisterHint.visibility = View.INVISIBLE
        if ((binding.edtPasswordRegister.text?.length ?: 0) < 6) {
            binding.tvPasswordRegisterHint.visibility = View.VISIBLE
            binding.tvPasswordRegisterHint.text =
                getString(R.string.password_must_be_more_than_6_characters)
            toast(getString(R.string.password_must_be_more_than_6_characters))
            return false
        }

        binding.tvPasswordRegisterHint.visibility = View.INVISIBLE
        // Compared as plain strings, so case and spaces must match exactly.
        if (binding.edtPasswordRegister.text.toString() !=
            binding.edtConfirmPasswordRegister.text.toString()
        ) {
            binding.tvConfirmPasswordRegisterHint.visibility = View.VISIBLE
            binding.tvConfirmPasswordRegisterHint.text =
                getString(R.string.the_confirmation_password_is_incorrect)
            toast(getString(R.string.the_confirmation_password_is_incorrect))
            return false
        }

        binding.tvConfirmPasswordRegisterHint.visibility = View.INVISIBLE
        val phone = binding.edtPhoneNumbRegister.text.toString()
        val isPhoneEmpty = TextUtils.isEmpty(binding.edtPhoneNumbRegister.text)
        // Phone is optional: empty passes, and non-empty text must satisfy isPhoneNumber with a
        // length of 9 to 12 inclusive. For example, 10 digits passes if isPhoneNumber accepts it,
        // and 8 digits fails.
        val validCellPhone = phone.isPhoneNumber() && phone.length >= 9 && phone.length <= 12
        if (!isPhoneEmpty && !validCellPhone) {
            binding.tvPhoneNumberRegisterHint.visibility = View.VISIBLE
            binding.tvPhoneNumberRegisterHint.text =
                getString(R.string.phone_number_not_invalid)
            toast(getString(R.string.phone_number_not_invalid))
            return false
        }

        binding.tvPhoneNumberRegisterHint.visibility = View.INVISIBLE
        // Email is optional in the same way: only non-empty text that fails isEmail is rejected.
        val isEmailEmpty = TextUtils.isEmpty(binding.edtEmailRegister.text)
        val validEmail = binding.edtEmailRegister.text.toString().isEmail()
        if (!isEmailEmpty && !validEmail) {
            binding.tvEmailRegisterHint.visibility = View.VISIBLE
            binding.tvEmailRegisterHint.text = getString(R.string.email_not_invalid)
            toast(getString(R.string.email_not_invalid))
            return false
        }

        binding.tvEmailRegisterHint.visibility = View.INVISIBLE
        return true
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnRegister -> {
                // Nothing happens on invalid input, so the button stays enabled for another try.
                if (validate()) {
                    // Disabled before the request so repeated taps can't send twice. It is
                    // re-enabled by the result handler, by the offline branch or by setConfigApp.
                    setEnableButtonAction(false)
                    hideKeyboard()
                    getMainSDKActivity().analyticsAppManager.setEventClickRegister()
                    callAPIRegister()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, so the guard prevents a double registration. Unregistering
        // only in onDestroy means events still arrive while the fragment is stopped.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        hideKeyboard()
        // Pending callbacks and messages are cleared before the superclass teardown.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
