/*
 * Runs the forgot-password screen. The user enters an email and taps next; the fragment builds a
 * signed request and posts it through PostForgotPasswordVM. Its LiveData response then shows a
 * loading indicator, a success popup that closes the screen, or error text plus a toast. If the
 * activity has no config yet, the call asks the activity to load it and relies on setConfigApp
 * being called with the tag "type-get-config-forgot-password" to retry. A support text with
 * clickable hotline and mail links is built but left invisible.
 */
package online.drasavel.sdk.ui.main.fragment.main

import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.Date
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.data_api.DataForgotPasswordPostAPI
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.databinding.FragmentForgotPasswordSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseFragmentSDK
import online.drasavel.sdk.ui.view_model.user.PostForgotPasswordVM
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.makeCallPhone
import online.drasavel.sdk.utils.sendMail
import online.drasavel.sdk.utils.showPopupMessage
import online.drasavel.sdk.utils.toast
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.internet.NetworkUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Handles its own button clicks through View.OnClickListener, so every registered view is routed
 * to the single onClick method below.
 */
class ForgotPasswordSDKFragment : BaseFragmentSDK<FragmentForgotPasswordSdkBinding>(), View.OnClickListener {

    // ---------------------------------------------------------------------------------------------------------------------
    //Declares all ViewModel
    private val postForgotPasswordVM: PostForgotPasswordVM by viewModel()

    /**
     * Main-looper handler that showPopupMessage receives when a success popup is shown.
     */
    var handler = android.os.Handler(Looper.getMainLooper())

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentForgotPasswordSdkBinding get() {
        return FragmentForgotPasswordSdkBinding::inflate
    }

    /**
     * Runs the init steps in order. The support text is built and click listeners are attached
     * before initAPI registers the response observer with the fragment as lifecycle owner.
     */
    override fun initValue(view: View, savedInstanceState: Bundle?) {
        init()
        initTextSupport()
        initEventClick()
        initAPI()
    }

    private fun init() {

    }

    private fun initEventClick() {
        binding.ivBackForgotPassword.setOnClickListener(this)
        binding.btnBackLogin.setOnClickListener(this)
        binding.btnNextForgotPassword.setOnClickListener(this)
    }

    /**
     * Formats the support sentence with the hotline and mail strings, then finds where each one
     * lands in the result. Each ClickableSpan covers exactly that substring, so if the hotline
     * starts at index 5 with length 10, the span runs from 5 to 15.
     */
    private fun initTextSupport() {
        val hotLine = getString(R.string.hotline)
        val mail = getString(R.string.mail_support)
        val content = String.format(getString(R.string.content_support), hotLine, mail)

        val indexOfHotLine = content.indexOf(hotLine, 0, false)
        val indexOfMail = content.indexOf(mail, 0, false)
        val indexOfEnd = content.lastIndex
        val ssBuilder = SpannableStringBuilder()
        ssBuilder.append(content)

        //Set format for text
        val clickableSpanHotLine: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                makeCallPhone(getMainSDKActivity(), hotLine)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = true
            }
        }
        // A flag value of 0 is passed, so no explicit inclusive/exclusive span flag is set.
        ssBuilder.setSpan(clickableSpanHotLine, indexOfHotLine, indexOfHotLine + hotLine.length, 0)

        //Set format for text
        val clickableSpanMail: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                sendMail(getMainSDKActivity(), mail)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.typeface = Typeface.DEFAULT_BOLD
                ds.isUnderlineText = true
            }
        }
        ssBuilder.setSpan(clickableSpanMail, indexOfMail, indexOfMail + mail.length, 0)

        //apply ssBuilder into tvSupport
        binding.tvSupport.text = ssBuilder
        // Without LinkMovementMethod, the ClickableSpan onClick handlers would not receive taps.
        binding.tvSupport.movementMethod = LinkMovementMethod.getInstance()

        // INVISIBLE still keeps the text's layout space, unlike GONE.
        binding.tvSupport.visibility = View.INVISIBLE
    }

    private fun initAPI() {
        // Reacts to every status the view model emits, with this fragment as lifecycle owner.
        // LOADING shows the spinner, and both SUCCESS and ERROR hide it.
        postForgotPasswordVM.response.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.getResponse({ val response = this
                        // A code of 0 is treated as success: a popup is shown and its callback
                        // closes the screen. Any other code puts the server message in tvErrorApi
                        // and also toasts it.
                        if (response.code == 0) {
                            showPopupMessage(getMainSDKActivity(), handler, getString(R.string.notification), getString(R.string.forget_password_success), null, true) {
                                getMainSDKActivity().closeScreen()
                            }
                        } else {
                            binding.tvErrorApi.text = response.message
                            toast(response.message)
                        }
                    }, {
                        // Shows the generic error message through the second lambda passed to
                        // getResponse.
                        toast(getString(R.string.there_was_an_error))
                    })
                    // Runs after getResponse, so loading is hidden whichever lambda ran.
                    hideLoading()
                }

                Status.LOADING -> {
                    showLoading()
                }

                Status.ERROR -> {
                    hideLoading()
                    binding.tvErrorApi.text = it.message
                    toast(it.message)
                }
            }
        }
    }

    /**
     * Both the back icon and the back-to-login button just close the screen. Next only acts when
     * the email field is non-empty; with an empty field the tap does nothing and shows no message.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBackForgotPassword,
            R.id.btnBackLogin -> getMainSDKActivity().closeScreen()
            R.id.btnNextForgotPassword -> {
                if (binding.edtEmailForgotPassword.text.toString().isNotEmpty()) {
                    hideKeyboard()
                    getMainSDKActivity().analyticsAppManager.setEventClickForgetPass()
                    callAPIForgotPassword()
                }
            }
        }
    }

    /**
     * Does nothing when the fragment has no context. When the activity's config is null, it
     * requests the config instead of calling the API. When there is no network, it only toasts.
     */
    private fun callAPIForgotPassword() {
        context?.let { context ->
            getMainSDKActivity().userManager.getConfig()?.let { config ->
                if (NetworkUtils.isNetworkConnected(context)) {
                    showLoading()
                    // One timestamp is used both as the time field and as input to the hash, so
                    // the sign matches the time that is sent.
                    val currentTick = DateTimeUtilsSDK.formatTimeToNumber(Date())
                    val deviceID = getDeviceId(context)
                    val versionCode: String = SDKManager.getVersionCodeGame()

                    // versionBuild is read from the same getVersionCodeGame call as versionCode,
                    // so both fields carry the same value.
                    val versionBuild: String = SDKManager.getVersionCodeGame()

                    val versionName: String = SDKManager.getVersionNameGame()
                    val appId: String = SDKManager.getPackageNameGame()

                    val url = "${config.domainApi}/${config.urlLostPassword}"
                    val appKey: String = getString(R.string.APP_KEY)
                    // userName goes through checkNull, while the hash below is computed from the
                    // raw field text.
                    val email = checkNull(binding.edtEmailForgotPassword.text.toString())
                    val stringIp = getLocalIpAddress()
                    val hash = HashUtilsSDK.getHashCodeForgotPassword(
                        context = context,
                        email = binding.edtEmailForgotPassword.text.toString(),
                        dateTime = currentTick
                    )

                    val sessionDataCPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                    val data = DataForgotPasswordPostAPI(
                        versionCode = versionCode,
                        versionBuild = versionBuild,
                        versionName = versionName,
                        packageName = appId,
                        url = url,
                        appKey = appKey,
                        deviceID = deviceID,
                        userName = email,
                        clientIP = stringIp,
                        clientOS = "android",
                        time = currentTick,
                        sign = hash,
                        cPCode = sessionDataCPCode,
                    )

                    postForgotPasswordVM.callAPI(data)

                } else {
                    toast(getString(R.string.not_connect_internet))
                }
            } ?: run {
                // No config yet: request it, the call is retried in setConfigApp
                getMainSDKActivity().getConfigApp(typeGetConfig = "type-get-config-forgot-password")
            }
        }
    }

    // Waiting for getConfig
    fun setConfigApp(config: ConfigModel?, typeGetConfig: String = "") {
        // Retries the forgot-password call only when a non-null config arrives with the matching
        // tag. Any other tag, or a null config, is ignored.
        config?.let { _ ->
            when (typeGetConfig) {
                "type-get-config-forgot-password" -> callAPIForgotPassword()
            }
        }
    }

    /**
     * Hides the keyboard before the base class tears the fragment down.
     */
    override fun onDestroy() {
        hideKeyboard()
        super.onDestroy()
    }

    companion object {

        /**
         * Attaches an empty Bundle as arguments; no parameters are passed to the screen.
         */
        fun newInstance(): ForgotPasswordSDKFragment {
            val args = Bundle()

            val fragment = ForgotPasswordSDKFragment()
            fragment.arguments = args

            return fragment
        }
    }

}
