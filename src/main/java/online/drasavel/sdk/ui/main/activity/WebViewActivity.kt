/*
 * Full-screen page that shows web content for a flow named by the "Type" extra and reports back
 * through EventBus when the user is done. The companion starters all put that extra on an intent
 * with FLAG_ACTIVITY_SINGLE_TOP. initValue then configures the WebView, reads the session config
 * or user, and loads either their HTML text or their link. Both the confirm button and a
 * navigation to the close URL call returnData, which posts an event named after dataType and
 * finishes. dataType and linkWeb are set in initValue and later read by returnData and by the
 * WebViewClient's link handling.
 */
package online.drasavel.sdk.ui.main.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient

import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.data.model.EventBusModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.databinding.ActivityWebViewBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.FullScreenBaseActivitySDK
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.stringToHtml
import online.drasavel.sdk.utils.toast

import org.greenrobot.eventbus.EventBus

class WebViewActivity : FullScreenBaseActivitySDK<ActivityWebViewBinding>() {
    private var configModel: ConfigModel? = null
    private var userModel: UserModel? = null
    /**
     * Link of the loaded source; besides being loaded when there is no HTML, its host decides
     * which outgoing links get app parameters.
     */
    private var linkWeb: String = ""
    private var dataWeb: String = ""
    /**
     * Flow name from the intent; it selects the content source and the event that returnData
     * posts.
     */
    private var dataType: String = ""

    override val bindingInflater: (LayoutInflater) -> ActivityWebViewBinding
        get() = ActivityWebViewBinding::inflate
    companion object{
        /**
         * The four starters build the same intent; with SINGLE_TOP an instance already on top of
         * the task is reused instead of a second one being created.
         */
        fun startWebViewActivityGetConfig(activity: Activity, dataType: String){
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("Type",dataType)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        fun startWebViewActivityLogin(activity: Activity, dataType: String){
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("Type",dataType)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        fun startWebViewActivityRefreshUser(activity: Activity, dataType: String){
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.putExtra("Type",dataType)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        fun startWebViewActivityRegister(activity: Activity, dataType: String){
            val intent = Intent(activity, WebViewActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("Type",dataType)
            activity.startActivity(intent)
        }
    }
    override fun initValue(savedInstanceState: Bundle?, intent: Intent?) {
        super.initValue(savedInstanceState, intent)
        try {
            // WebView settings and the button listener are applied before any content is chosen or
            // loaded.
            init()
            initListenerView()
            if (intent != null){
                if (intent.hasExtra("Type")){
                    // toString on a null extra value yields "null", which matches no flow name.
                    dataType = intent.getStringExtra("Type").toString()
                    configModel = SessionManagerSDK.getInstance().sessionConfig
                    userModel =  SessionManagerSDK.getInstance().sessionUser
                    // Only "CONFIG" reads the session config; any other type, or "CONFIG" without
                    // a config, uses the session user, e.g. Type "LOGIN" with a user loads that
                    // user's dataWeb or linkWeb.
                    if (dataType == "CONFIG" && configModel != null) {
                        dataWeb = configModel!!.dataWeb
                        linkWeb = configModel!!.linkWeb
                    } else if (userModel != null) {
                        dataWeb = userModel!!.dataWeb
                        linkWeb = userModel!!.linkWeb
                    } else {
                        toast(getString(R.string.there_was_an_error))
                        finish()
                    }
                }
                else{
                    toast(getString(R.string.there_was_an_error))
                    finish()
                }
            }else{
                toast(getString(R.string.there_was_an_error))
                finish()
            }
            // Inline HTML wins over the link: a non-empty dataWeb is converted by stringToHtml and
            // loaded with an empty base URL as UTF-8 text/html.
            if (dataWeb.isNotEmpty()){
                binding.webView.loadDataWithBaseURL("",stringToHtml(dataWeb).toString(),"text/html","utf-8","")
            }else if(linkWeb.isNotEmpty()){
                binding.webView.loadUrl(linkWeb)
            }else{
                toast(getString(R.string.there_was_an_error))
                finish()
            }

        } catch (exception: Exception) {
            // A failure anywhere in setup is only logged; the activity is not finished here.
            Log.e("[SDK_LOG_ERROR]","initValue: ${exception.message}")
        }
    }


    private fun initListenerView(){
        binding.btnConfirm.setOnClickListener {
            returnData()
        }
    }

    private fun returnData(){
        // Each known type posts its own event, e.g. "LOGIN" posts "GET_DATA_LOGIN"; any other
        // value posts nothing and leaves the screen open.
        when(dataType){
            "REFRESH_USER" ->{
                EventBus.getDefault().post(EventBusModel("GET_DATA_REFRESH_USER"))
                finish()
            }
            "LOGIN" ->{
                EventBus.getDefault().post(EventBusModel("GET_DATA_LOGIN"))
                finish()
            }
            "REGISTER" ->{
                EventBus.getDefault().post(EventBusModel("GET_DATA_REGISTER"))
                finish()
            }
            "CONFIG" ->{
                EventBus.getDefault().post(EventBusModel("GET_DATA_CONFIG"))
                finish()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun init(){
        val deviceID = getDeviceId(this)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.builtInZoomControls = false
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.defaultTextEncodingName = "utf-8"
        // Transparent so the layout behind the WebView shows through.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)
        binding.webView.webViewClient = object : WebViewClient() {
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // The close URL returns the result; any other link opens externally, with app parameters only
                // on the host of the page's own link
                if (url == "https://sdk-api.example/close"){
                    returnData()
                }else{
                    val ownHost = Uri.parse(url.toString()).host?.equals(Uri.parse(linkWeb).host, true) == true
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(if (!ownHost) url.toString() else editLink(url.toString(),deviceID,"android",
                        getString(R.string.APP_KEY),SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionNameGame(),SDKManager.versionCodeSDK,SDKManager.versionNameSDK,
                        SDKManager.getPackageNameGame(),SessionManagerSDK.getInstance().sessionDataCPCode,
                        getLocalIpAddress(),"")))
                    startActivity(browserIntent)
                }
                // Returning true keeps the WebView from loading the navigation itself, so no URL
                // passed here opens inside this page.
                return true
            }
        }
    }

    private fun editLink(uri: String,deviceID: String,clientOS: String,appKey: String,versionCode: String,
                            versionName: String,versionSDKCode: String,versionSDKName: String,bundleId: String,
                            cpCode: String,clientIP: String,accessToken: String): String {
        return Uri.parse(uri).buildUpon()
            .appendQueryParameter("DeviceID", deviceID)
            .appendQueryParameter("ClientOS", clientOS)
            .appendQueryParameter("AppKey", appKey)
            .appendQueryParameter("VersionCode", versionCode)
            .appendQueryParameter("VersionName", versionName)
            .appendQueryParameter("VersionSDKCode", versionSDKCode)
            .appendQueryParameter("VersionSDKName", versionSDKName)
            .appendQueryParameter("BundleId", bundleId)
            .appendQueryParameter("CPCode", cpCode)
            .appendQueryParameter("ClientIP", clientIP)
            .appendQueryParameter("AccessToken", accessToken)
            .build().toString()
    }

    /**
     * Back presses are ignored, so the page closes only through returnData or the finish calls in
     * initValue.
     */
    override fun onBackPressed() {

    }
}
