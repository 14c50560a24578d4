/*
 * Lets a signed-in user attach a username and password, plus an optional phone and email, to their
 * current session, or skip this step. A tap on the sync button runs validate, then
 * callAPISyncAccount, which builds a signed request and hands it to PostSyncAccountVM. The initAPI
 * observer receives the result: on success it stores the user, reports it through
 * SDKManager.authCallback and finishes the activity; on failure it shows a toast. If the activity
 * has no config yet, the fragment asks for one with a tag, and setConfigApp starts the call again
 * when a config arrives with that same tag.
 */
package online.drasavel.sdk.ui.main.fragment.main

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
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataSyncAccountPostAPI
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.databinding.FragmentSyncAccountSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseFragmentSDK
import online.drasavel.sdk.ui.view_model.user.PostSyncAccountVM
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
import org.koin.androidx.viewmodel.ext.android.viewModel

class SyncAccountSDKFragment: BaseFragmentSDK<FragmentSyncAccountSdkBinding>(), View.OnClickListener {
    private val postSyncAccountVM: PostSyncAccountVM by viewModel()
    /**
     * Main-looper handler passed to showPopupMessage; onDestroy clears all of its pending
     * callbacks and messages, so nothing it holds runs after the fragment is gone.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentSyncAccountSdkBinding get() {
        return FragmentSyncAccountSdkBinding::inflate
    }

    /**
     * The observer is registered here, before the click listeners can trigger any request, so no
     * response is missed.
     */
    override fun initValue(view: View, savedInstanceState: Bundle?) {
        init()
        initEventClick()
        initAPI()
    }

    /**
     * Acts only on a non-null config whose tag matches exactly the one sent from
     * callAPISyncAccount's fallback; any other tag or a null config is ignored, and the user must
     * tap sync again.
     */
    fun setConfigApp(config: ConfigModel?, typeGetConfig: String = "") {
        if (config != null && typeGetConfig == "type-get-config-sync_account") {
            callAPISyncAccount()
        }
    }

    private fun init() {
        // The show/hide toggles are wired only while the fragment has a context; if it has none,
        // they are skipped.
        context?.let { it.handleHideShowPassword(binding.tlPasswordSyncAccount, binding.edtPasswordSyncAccount) }
        context?.let { it.handleHideShowPassword(binding.tlConfirmPasswordSyncAccount, binding.etConfirmPasswordSyncAccount) }
    }

    private fun initEventClick() {
        binding.ivCloseSync.setOnClickListener(this)
        binding.btnSync.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
    }

    private fun initAPI() {
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started.
        postSyncAccountVM.response.observe(this) {
            // Status codes: 90 success, 91 loading, 92 error
            when(it.status) {
                Status.LOADING -> {
                    showLoading()
                }

                // Analytics receives the message through checkNull, while the toast shows it as it
                // came.
                Status.ERROR -> {
                    hideLoading()
                    AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_SYNC_ACCOUNT_FAILED))
                    getMainSDKActivity().analyticsAppManager.setEventSyncAccountFailed(it.message.checkNull())
                    toast(it.message)
                }

                Status.SUCCESS -> {
                    // The first lambda runs with the response as its receiver (captured as data);
                    // the second covers the other outcome that getResponse picks. hideLoading
                    // below runs after either one.
                    it.getResponse(
                        { val data = this
                            AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_SYNC_ACCOUNT_SUCCESS))
                            getMainSDKActivity().analyticsAppManager.setEventSyncAccountSuccess()

                            //Store user data
                            getMainSDKActivity().userManager.storeUser(data.data)

                            //Store Username login last
                            getMainSDKActivity().userManager.storeUserNameLoginLast(data.data.userName)
                            // The user and last username are already stored at this point. With
                            // the flag set, the callback and finish wait for the popup button;
                            // otherwise they run at once.
                            if (SDKManager.isShowPopupSyncAccountSuccess) {
                                getMainSDKActivity().showPopupMessage(
                                    handler,
                                    getString(R.string.notification),
                                    getString(R.string.sync_account_success),
                                    isOneButton = true,
                                ) {
                                    SDKManager.authCallback?.onLoginSuccess(data.data)
                                    getMainSDKActivity().finish()
                                }
                            } else {
                                SDKManager.authCallback?.onLoginSuccess(data.data)
                                getMainSDKActivity().finish()
                            }
                        },
                        {
                            // The activity stays open here, so the user can correct the input and
                            // retry; the same generic string goes to the toast and to analytics.
                            toast(getString(R.string.there_was_an_error))
                            AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_SYNC_ACCOUNT_FAILED))
                            getMainSDKActivity().analyticsAppManager.setEventSyncAccountFailed(getString(R.string.there_was_an_error))
                        },
                    )

                    // On success, finish has already been requested or is waiting on the popup
                    // when the loader is hidden.
                    hideLoading()
                }
            }
        }
    }

    /**
     * The close icon and the cancel button behave the same way; only the sync button needs
     * validation first.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.ivCloseSync -> {
                onSyncAccountNone()
            }

            R.id.btnCancel -> {
                onSyncAccountNone()
            }

            R.id.btnSync -> {
                if (validate()) {
                    hideKeyboard()
                    getMainSDKActivity().analyticsAppManager.setEventClickSyncAccount()
                    callAPISyncAccount()
                }
            }
        }
    }

    /**
     * Skipping the sync is still reported as a login success, labelled with the quick_device
     * string. The stored user is passed to the callback, or an empty UserModel if none is stored,
     * and then the activity finishes.
     */
    fun onSyncAccountNone() {
        AdjustUtilsSDK.adjustTrackEvent(getString(R.string.ADJUST_EVENT_TOKEN_LOGIN_SUCCESS))
        getMainSDKActivity().analyticsAppManager.setEventLoginSuccess(getString(R.string.quick_device))
        toast(getString(R.string.login_success))
        SDKManager.authCallback?.onLoginSuccess(getMainSDKActivity().userManager.getUser() ?: UserModel())
        getMainSDKActivity().finish()
    }

    /**
     * Does nothing while detached. With no config it only requests one, and the fields are read
     * later, when setConfigApp calls back in. The network check happens before any input is read.
     */
    private fun callAPISyncAccount() {
        context?.let {
            getMainSDKActivity().config?.let { config ->
                if (NetworkUtils.isNetworkConnected(it)) {
                    // This one value is both sent as a field and fed into the signature below, so
                    // the two stay consistent.
                    val timeStampNow = DateTimeUtilsSDK.formatTimeToNumber(Date())
                    val username = binding.etUserNameSyncAccount.text.toString().trim()
                    val password = binding.edtPasswordSyncAccount.text.toString().trim()
                    val phone = binding.etPhoneSyncAccount.text.toString().trim()
                    val email = binding.etEmailSyncAccount.text.toString().trim()
                    // Trimming happens here, after validate has measured the untrimmed text. The
                    // MD5 of the trimmed password is what gets sent and signed; the confirm field
                    // is never sent.
                    val passwordCreate = HashUtilsSDK.hashCodeMD5(password).checkNull()

                    val deviceID = getDeviceId(it)
                    val versionCode = SDKManager.getVersionCodeGame()
                    val versionBuild = SDKManager.getVersionCodeGame()
                    val versionNameGame = SDKManager.getVersionNameGame()
                    val packageNameGame = SDKManager.getPackageNameGame()
                    // The endpoint is joined from the config's domain and path with a single "/"
                    // and travels inside the request object.
                    val url = config.domainApi + "/" + config.urlSynQuickDevice

                    // Arguments are positional, so their order must match DataSyncAccountPostAPI's
                    // parameters. The signature covers the device ID, username, hashed password
                    // and timestamp, so changing any of those after this point breaks the match.
                    val dataSyncAccountPostAPI = DataSyncAccountPostAPI(
                        versionCode,
                        versionBuild,
                        versionNameGame,
                        packageNameGame,
                        url,
                        getString(R.string.APP_KEY),
                        deviceID,
                        username,
                        passwordCreate,
                        phone,
                        email,
                        "",
                        "3",
                        getLocalIpAddress(),
                        "android",
                        timeStampNow,
                        HashUtilsSDK.getHashCodeSyncAccount(
                            it,
                            deviceID,
                            username,
                            passwordCreate,
                            timeStampNow,
                        ),
                        SessionManagerSDK.getInstance().sessionDataCPCode,
                    )
                    // The result returns through the initAPI observer, not as a return value.
                    postSyncAccountVM.callAPI(dataSyncAccountPostAPI)
                } else {
                    toast(getString(R.string.not_connect_internet))
                }
            } ?: let {
                // Runs only when the activity's config is null; the tag must match the string that
                // setConfigApp compares against.
                getMainSDKActivity().getConfigApp("type-get-config-sync_account")
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a label under its
     * field plus a toast. Each check that passes sets its label to INVISIBLE, which keeps the
     * layout space.
     */
    private fun validate(): Boolean {
        if (TextUtils.isEmpty(binding.etUserNameSyncAccount.text)) {
            binding.tvUserNameSyncAccountFail.visibility = View.VISIBLE
            binding.tvUserNameSyncAccountFail.text = getString(R.string.please_enter_your_account_name)
            toast(getString(R.string.please_enter_your_account_name))
            return false
        } else {
            binding.tvUserNameSyncAccountFail.visibility = View.INVISIBLE
        }

        if (TextUtils.isEmpty(binding.edtPasswordSyncAccount.text)) {
            binding.tvPasswordSyncAccountFail.visibility = View.VISIBLE
            binding.tvPasswordSyncAccountFail.text = getString(R.string.please_enter_password)
            toast(getString(R.string.please_enter_password))
            return false
        } else {
            binding.tvPasswordSyncAccountFail.visibility = View.INVISIBLE
        }

        if (TextUtils.isEmpty(binding.etConfirmPasswordSyncAccount.text)) {
            binding.tvConfirmPasswordSyncAccountFail.visibility = View.VISIBLE
            binding.tvConfirmPasswordSyncAccountFail.text =
                getString(R.string.please_enter_confirm_password)
            toast(getString(R.string.please_enter_confirm_password))
            return false
        } else {
            binding.tvConfirmPasswordSyncAccountFail.visibility = View.INVISIBLE
        }

        // Because the test is < 6, a username of exactly 6 characters passes and one of 5 fails.
        if ((binding.etUserNameSyncAccount.text?.length ?: 0) < 6) {
            binding.tvUserNameSyncAccountFail.visibility = View.VISIBLE
            binding.tvUserNameSyncAccountFail.text = getString(R.string.account_name_must_be_more_than_6_characters)
            toast(getString(R.string.account_name_must_be_more_than_6_characters))
            return false
        } else {
            binding.tvUserNameSyncAccountFail.visibility = View.INVISIBLE
        }

        // Same bound for the password: 6 characters pass.
        if ((binding.edtPasswordSyncAccount.text?.length ?: 0) < 6) {
            binding.tvPasswordSyncAccountFail.visibility = View.VISIBLE
            binding.tvPasswordSyncAccountFail.text = getString(R.string.password_must_be_more_than_6_characters)
            toast(getString(R.string.password_must_be_more_than_6_characters))
            return false
        } else {
            binding.tvPasswordSyncAccountFail.visibility = View.INVISIBLE
        }

        // Compares the untrimmed texts, so a trailing space in only one of the two fields fails
        // here.
        if (binding.edtPasswordSyncAccount.text.toString() != binding.etConfirmPasswordSyncAccount.text.toString()) {
            binding.tvConfirmPasswordSyncAccountFail.visibility = View.VISIBLE
            binding.tvConfirmPasswordSyncAccountFail.text = getString(R.string.the_confirmation_password_is_incorrect)
            toast(getString(R.string.the_confirmation_password_is_incorrect))
            return false
        } else {
            binding.tvConfirmPasswordSyncAccountFail.visibility = View.INVISIBLE
        }

        val isEmptyPhone = TextUtils.isEmpty(binding.etPhoneSyncAccount.text.toString())
        val isPhone = binding.etPhoneSyncAccount.text.toString().isPhoneNumber() && binding.etPhoneSyncAccount.text.toString().length >= 9 && binding.etPhoneSyncAccount.text.toString().length <= 12
        // An empty phone passes. A non-empty one must satisfy isPhoneNumber and be 9 to 12
        // characters long: 10 digits pass, 8 fail.
        if (isEmptyPhone.not() && (isEmptyPhone.not() && isPhone.not())) {
                binding.tvPhoneSyncAccountFail.visibility = View.VISIBLE
                binding.tvPhoneSyncAccountFail.text = getString(R.string.phone_number_not_invalid)
                toast(getString(R.string.phone_number_not_invalid))
                return false
        } else {
            binding.tvPhoneSyncAccountFail.visibility = View.INVISIBLE
        }

        val isEmptyEmail = TextUtils.isEmpty(binding.etEmailSyncAccount.text.toString())
        val isEmail = binding.etEmailSyncAccount.text.toString().isEmail()
        // An empty email passes; a non-empty one must satisfy isEmail.
        if (isEmptyEmail.not() && (isEmptyEmail.not() && isEmail.not())) {
            binding.tvEmailSyncAccountFail.visibility = View.VISIBLE
            binding.tvEmailSyncAccountFail.text = getString(R.string.email_not_invalid)
            toast(getString(R.string.email_not_invalid))
            return false
        } else {
            binding.tvEmailSyncAccountFail.visibility = View.INVISIBLE
        }

        return true
    }

    /**
     * Clearing the handler before super drops a pending popup, so its callback cannot call finish
     * on a destroyed fragment.
     */
    override fun onDestroy() {
        hideKeyboard()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    companion object {
        /**
         * The Bundle is empty, and nothing in the fragment reads arguments.
         */
        fun newInstance(): SyncAccountSDKFragment {
            val args = Bundle()
            val fragment = SyncAccountSDKFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
