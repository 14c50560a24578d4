/*
 * Runs one in-app payment for a game package, from launch intent to the game's payment callback.
 * initValue reads the intent extras into dataPaymentModel, registers LiveData observers and
 * connects the store billing client through IAPManager. Each server response starts the next call
 * in a fixed chain: refresh user, define package, create transaction, store purchase (or coin
 * use), then charge to game. dataPaymentModel, config, isLoading and isFirstTime are shared by
 * every step. Any step that finds config null fetches it first, and the config observer resumes
 * that step by reading typeGetConfig. Every failure path goes through onPaymentFail, which reports
 * to SDKManager.paymentCallback and finishes the activity.
 */
package online.drasavel.sdk.ui.main.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import com.android.billingclient.api.Purchase
import java.util.Date
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionDataChargeSDK
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.manager.iap.IAPManager
import online.drasavel.sdk.data.model.ChargeToGameModel
import online.drasavel.sdk.data.model.ChargeToGameResultModel
import online.drasavel.sdk.data.model.DataPaymentModel
import online.drasavel.sdk.data.model.SessionChargeModel
import online.drasavel.sdk.data.model.UserModel
import online.drasavel.sdk.data.model.data_api.DataChargeToGamePostAPI
import online.drasavel.sdk.data.model.data_api.DataConfigPostAPI
import online.drasavel.sdk.data.model.data_api.DataCreateTransPostAPI
import online.drasavel.sdk.data.model.data_api.DataDefinePackagePostAPI
import online.drasavel.sdk.data.model.data_api.DataGetUserByAccessTokenPostAPI
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.getResponse
import online.drasavel.sdk.databinding.ActivityPaymentSdkBinding
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.base.BaseActivitySDK
import online.drasavel.sdk.ui.view_model.GetConfigVM
import online.drasavel.sdk.ui.view_model.payment.GetChargeToGameVM
import online.drasavel.sdk.ui.view_model.payment.GetCreateTransVM
import online.drasavel.sdk.ui.view_model.payment.GetDefinePackageVM
import online.drasavel.sdk.ui.view_model.user.PostGetUserByAccessTokenVM
import online.drasavel.sdk.utils.AdjustUtilsSDK
import online.drasavel.sdk.utils.AppMessage
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.checkNull
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress
import online.drasavel.sdk.utils.showPopupMessage
import online.drasavel.sdk.utils.toast
import online.drasavel.sdk.utils.internet.NetworkUtils
import online.drasavel.sdk.utils.showMessageConfirm
import org.koin.androidx.viewmodel.ext.android.viewModel

class PaymentSDKActivity :
    BaseActivitySDK<ActivityPaymentSdkBinding>() {
    /**
     * The base activity builds the view binding through this inflater, so the layout is
     * ActivityPaymentSdkBinding.
     */
    override val bindingInflater: (LayoutInflater) -> ActivityPaymentSdkBinding get() {
        return ActivityPaymentSdkBinding::inflate
    }

    /**
     * The extra keys are shared by startPaymentActivity, which writes them, and init, which reads
     * them back.
     */
    companion object {
        const val EXTRA_PACKAGE = "package-id"
        const val EXTRA_ORDER = "order-id"
        const val EXTRA_SERVER  = "server-id"
        const val EXTRA_OTHER_DATA  = "other-data"


        /**
         * Starts the payment screen for one package, game order and server. otherData is optional
         * and is put into the intent even when null.
         */
        fun startPaymentActivity(
            context: Context,
            packageId: String,
            orderId: String,
            serverId: String,
            otherData: String? = null
        ) {
            val intent = Intent(context, PaymentSDKActivity::class.java)
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
            // itself an Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra(EXTRA_PACKAGE, packageId)
            intent.putExtra(EXTRA_ORDER, orderId)
            intent.putExtra(EXTRA_SERVER, serverId)
            intent.putExtra(EXTRA_OTHER_DATA, otherData)
            context.startActivity(intent)
            // The activity has already been started when these logs run, so a failure while
            // reading the debug flag is caught and logged and cannot affect the launch.
            try {
                if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                    Log.d("SDK Log ", "packageId$packageId")
                    Log.d("SDK Log ", "orderId$orderId")
                    Log.d("SDK Log ", "serverId$serverId")
                    Log.d("SDK Log ", "otherData$otherData")
                }
            }catch (ex: Exception){
                Log.e("[SDK_LOG_ERROR]", "sessionIsDebugAPI: ${ex.message}")
            }
        }

        /**
         * Each of these values names the step that needs config. callAPIGetConfigData stores it in
         * typeGetConfig, and the config observer switches on it to resume that step.
         */
        const val TYPE_GET_CONFIG_PAYMENT = "type-get-config-payment"
        const val TYPE_GET_CONFIG_CREATE_TRANS = "type-get-config-create-trans"
        const val TYPE_GET_CONFIG_INIT_IAP = "type-get-config-init-iap"
        const val TYPE_GET_CONFIG_REFRESH_USER = "type-get-config-refresh-user"
        /**
         * onActivityResult only acts on results that carry this request code.
         */
        const val REQUEST_CODE_REFRESH_ACCESS_TOKEN = 2102


    }


    /**
     * Assigned only in initIAP, and only when config exists and the network is connected.
     */
    lateinit var iAPManager: IAPManager
    /**
     * This flag is separate from the spinner that showLoading and hideLoading control.
     * callAPIRefreshUser sets it, and the store failure callback checks it.
     */
    private var isLoading = false
    /**
     * The order matters: init loads config and the intent data that initIAP reads, and initAPI
     * registers every observer before initIAP can send the first request.
     */
    override fun initValue(savedInstanceState: Bundle?, intent: Intent?) {
        super.initValue(savedInstanceState, intent)
        init()
        initAPI()
        initIAP()
    }

    /**
     * Used by the IAPManager failure callback to decide whether to report the failure.
     */
    fun isLoading(): Boolean = isLoading
    /**
     * onActivityResult calls this with false so that callAPIRefreshUser can run the chain again
     * after a re-login.
     */
    fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
    }

    private val getDefinePackageVM: GetDefinePackageVM by viewModel()
    private val getConfigVM: GetConfigVM by viewModel()
    private val getCreateTransVM: GetCreateTransVM by viewModel()
    private val getChargeToGameVM: GetChargeToGameVM by viewModel()
    private val postGetUserByAccessTokenVM: PostGetUserByAccessTokenVM by viewModel()


    /**
     * Written by callAPIGetConfigData just before each config request, and read when the config
     * response arrives.
     */
    var typeGetConfig = ""
    /**
     * Holds the payment state that the request steps build up: package, order, server, other data,
     * product id, transaction id, token, device id and the latest timestamp.
     */
    var dataPaymentModel = DataPaymentModel()
    /**
     * A main-looper handler passed to the success popup. onDestroy clears everything posted to it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Shows the loading view at once, then fills dataPaymentModel from the stored config, the
     * current user and the intent extras.
     */
    private fun init() {
        showLoading()
        config = userManager.getConfig()
        // dateTime is set again before each request, so the value sent always matches the one used
        // in that request's signature.
        dataPaymentModel.dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
        dataPaymentModel.deviceId = getDeviceId(this)

        dataPaymentModel.accessToken = userManager.getUser()?.accessToken
        try {
            intent?.let {
                dataPaymentModel.packageId = it.getStringExtra(EXTRA_PACKAGE).checkNull()
                dataPaymentModel.orderId = it.getStringExtra(EXTRA_ORDER).checkNull()
                dataPaymentModel.serverId = it.getStringExtra(EXTRA_SERVER).checkNull()
                dataPaymentModel.otherData = it.getStringExtra(EXTRA_OTHER_DATA).checkNull()
                if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                    Log.d("SDK Log2 ", "packageId${dataPaymentModel.packageId}")
                    Log.d("SDK Log2 ", "orderId${dataPaymentModel.orderId}")
                    Log.d("SDK Log2 ", "serverId${dataPaymentModel.serverId}")
                    Log.d("SDK Log2 ", "otherData${dataPaymentModel.otherData}")
                }
            }
        }catch (ex: Exception){
            intent?.let {
                dataPaymentModel.packageId = it.getStringExtra(EXTRA_PACKAGE).checkNull()
                dataPaymentModel.orderId = it.getStringExtra(EXTRA_ORDER).checkNull()
                dataPaymentModel.serverId = it.getStringExtra(EXTRA_SERVER).checkNull()
                dataPaymentModel.otherData = it.getStringExtra(EXTRA_OTHER_DATA).checkNull()
            }
            Log.e("[SDK_LOG_ERROR]", "sessionIsDebugAPI: ${ex.message}")
        }


    }


    /**
     * Holds the id of the user whose token expired. It is set just before logout, and
     * onActivityResult compares it with the user who logs in afterwards.
     */
    var userIdOld = ""
    /**
     * Stays true until the first store purchase is launched. It gates both the billing connection
     * and callIAP, so neither runs twice in one activity instance.
     */
    var isFirstTime = true
    /**
     * Connects the store billing client when config exists and the device is online. With no
     * config, it fetches config, and the config observer calls initIAP again. Offline, it fails
     * the payment.
     */
    internal fun initIAP() {
        config?.let {
            if (NetworkUtils.isNetworkConnected(baseContext)) {
                iAPManager = IAPManager(
                    this,
                    it.androidPKey,
                    object : IAPManager.EventIAPManager {
                        // The server chain waits for the billing connection, so no server request
                        // is sent before the store can take a purchase.
                        override fun onPaymentReady() {
                            callAPIRefreshUser()
                        }

                        // A completed store purchase is sent to the server with its JSON receipt,
                        // store order id and signature, and the server credits the game.
                        override fun onPaymentSuccess(purchase: Purchase) {
                            callAPIGetChargeToGame(
                                purchase.originalJson,
                                purchase.orderId,
                                purchase.signature
                            )
                        }

                        // The failure is reported only while isLoading is set. callAPIRefreshUser
                        // sets that flag at the start of the flow.
                        override fun onPaymentFailed(message: String) {
                            if (isLoading()){
                                onPaymentFail(message)
                            }
                            callAPIRefreshUser()
                        }

                    })


                // Only the first call opens the billing connection. A later initIAP call still
                // builds a new IAPManager with these callbacks, but does not connect it.
                if (isFirstTime){
                    iAPManager.startConnectionIAP()

                }
                return
            }
            // Fails here when config exists but the device is offline.
            onPaymentFail(getString(R.string.not_connect_internet))
            return
        }
        // Reached only when config is null. The TYPE_GET_CONFIG_INIT_IAP marker makes the config
        // observer call initIAP again.
        callAPIGetConfigData(TYPE_GET_CONFIG_INIT_IAP)
    }

    // Resource status: 90 = success, 91 = loading, 92 = error
    private fun initAPI() {
        // A valid access token moves the flow on to the package list. Any error is treated as an
        // expired token and asks the user to log in again.
        postGetUserByAccessTokenVM.response.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    callAPIGetDefinePackage()
                }
                Status.ERROR -> {
                    val confirm = AppMessage.ShowMessageConfirm(this@PaymentSDKActivity)
                    confirm.title = getString(R.string.notification)
                    confirm.message = getString(R.string.access_token_expired_request_login)
                    confirm.listener = object : AppMessage.EventMessage {
                        override fun onClickConfirm() {
                            super.onClickConfirm()
                            // The id is read before logout, so the account that started the
                            // payment is kept for the comparison in onActivityResult.
                            userIdOld = userManager.getUser()?.userId.checkNull()
                            userManager.logout()
                            // Opens the SDK login and register screen. The payment continues in
                            // onActivityResult when a result with the refresh flag comes back.
                            MainSDKActivity.startMainSDKActivity(
                                this@PaymentSDKActivity,
                                "keyScreenLoginRegister",
                                true
                            )                                    }

                        override fun onClickCancel() {
                            super.onClickCancel()
                            // Declining to log in again ends the payment as canceled.
                            onPaymentFail(getString(R.string.payment_has_been_canceled))

                        }

                    }
                    confirm.show()
                }
            }
        }
        // Looks up the launched package in the server's package list to find the store product id.
        getDefinePackageVM.response.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.getResponse(
                        isNotNull = { val data = this
                            var isError = true
                            for (item in data.data.data) {
                                // For example, with packages [A, B] and packageId B, item A is
                                // skipped. B sets productID to its productIDStore and starts
                                // create-transaction, and the loop stops. If ids repeat, the first
                                // match wins. If none match, isError stays true and the payment
                                // fails.
                                if (item.packageID == dataPaymentModel.packageId) {
                                    dataPaymentModel.productID = item.productIDStore
                                    isError = false
                                    callAPIGetCreateTrans()
                                    break

                                }

                            }
                            if (isError){
                                onPaymentFail(getString(R.string.no_matching_packages_found))
                            }

                        },
                        isNull = {
                            onPaymentFail(getString(R.string.there_was_an_error))
                        }
                    )
                    // Hides the loading view once the list is handled, whether a transaction
                    // request was started or the payment failed.
                    hideLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    onPaymentFail(it.message)
                }
            }
        }
        // Saves the new transaction, then either asks the user about paying with coins or launches
        // the store purchase.
        getCreateTransVM.response.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.getResponse(
                        isNotNull = { val data = this
                            dataPaymentModel.transactionId = data.data.transactionID

                            SessionDataChargeSDK.getInstance().setSessionDataCharge(
                                SessionChargeModel(
                                    dataPaymentModel.packageId.checkNull(),
                                    dataPaymentModel.serverId.checkNull(),
                                    dataPaymentModel.accessToken.checkNull(),
                                    dataPaymentModel.transactionId.checkNull(),
                                    dataPaymentModel.productID.checkNull(),
                                    dataPaymentModel.otherData.checkNull(),
                                    dataPaymentModel.orderId.checkNull()
                                )

                            )
                            if (data.data.askUseCoin.checkNull().isNotEmpty()) {
                                showMessageConfirm()
                                    .setTitle(getString(R.string.request_request))
                                    .setMessage(message = data.data.askUseCoin.checkNull())
                                    .setListener(object : AppMessage.EventMessage {
                                        override fun onClickConfirm() {
                                            super.onClickConfirm()
                                            // Paying with coins skips the store. The game order id
                                            // is passed in all three purchase fields, and "1" is
                                            // passed as useKul.
                                            callAPIGetChargeToGame(
                                                dataPaymentModel.orderId.checkNull(),
                                                dataPaymentModel.orderId.checkNull(),
                                                dataPaymentModel.orderId.checkNull(),
                                                "1"
                                            )

                                        }

                                        override fun onClickCancel() {
                                            super.onClickCancel()
                                            onPaymentFail(getString(R.string.payment_has_been_canceled))
                                            // After the cancel, the refresh call returns at once,
                                            // because isLoading is still set from the start of the
                                            // flow.
                                            callAPIRefreshUser()
                                        }

                                    }).build()
                                // Returning here skips the store purchase below for the coin
                                // prompt path.
                                return@getResponse
                            }
                            // Begin payment IAP
                            if(isFirstTime){
                                iAPManager.callIAP(dataPaymentModel.productID.checkNull())
                                isFirstTime = false
                            }
                            // End payment IAP
                        },
                        isNull = {
                            onPaymentFail(getString(R.string.there_was_an_error))
                        }
                    )
                }
                Status.ERROR -> {
                    onPaymentFail(it.message)
                }
            }
        }
        // On success, the queued charge record is removed and the payment is reported as
        // successful. LOADING shows the spinner, and an error fails with the server message.
        getChargeToGameVM.getResponse().observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    hideLoading()
                    it.getResponse(
                        isNotNull = { val data = this
                            SessionManagerSDK.getInstance().handleDeleteItemChargeToGame(data.data.getOrderID())
                            onPaymentSuccess(data.data)
                        },
                        isNull = {
                            onPaymentFail(getString(R.string.there_was_an_error))
                        }
                    )
                }
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    onPaymentFail(it.message)

                }
            }
        }
        // Stores the fetched config both in userManager and in this activity, then resumes the
        // step that asked for it.
        getConfigVM.response.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.getResponse(
                        isNotNull = { val data = this
                            this@PaymentSDKActivity.userManager.storeConfig(data.data)
                            this@PaymentSDKActivity.config = data.data
                            when (typeGetConfig) {
                                TYPE_GET_CONFIG_PAYMENT -> {
                                    callAPIGetDefinePackage()
                                }
                                TYPE_GET_CONFIG_CREATE_TRANS -> {
                                    callAPIGetCreateTrans()
                                }
                                TYPE_GET_CONFIG_INIT_IAP -> {
                                    initIAP()
                                }
                                TYPE_GET_CONFIG_REFRESH_USER -> {
                                    callAPIRefreshUser()
                                }
                            }
                        },
                        isNull = {
                            onPaymentFail(getString(R.string.there_was_an_error))
                        }
                    )
                    hideLoading()
                }
                Status.LOADING -> {
                    showLoading()
                }
                Status.ERROR -> {
                    hideLoading()
                    onPaymentFail(it.message)
                }
            }
        }
    }

    /**
     * Checks the stored access token with the server, which starts the chain toward the package
     * list. If there is no user or the user is not logged in, it ends with the flag set and sends
     * no request.
     */
    internal fun callAPIRefreshUser() {

        // This guard makes a second call return at once. Only setLoading clears the flag (a
        // re-login does), so a call that arrives while it is set does nothing.
        if(isLoading){
            return
        }
        isLoading = true
        // baseContext supplies the device id and the signing context for this request.
        baseContext?.let { ctx ->

            userManager.getUser()?.let { user ->
                if (userManager.isLogged()) {
                    config?.let {

                        // One timestamp is used for both the time field and the signature, so the
                        // signature matches what was sent.
                        val dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
                        val deviceId = getDeviceId(ctx)
                        postGetUserByAccessTokenVM.callAPI(
                            DataGetUserByAccessTokenPostAPI(
                                SDKManager.getVersionCodeGame(),
                                SDKManager.getVersionCodeGame(),
                                SDKManager.getVersionNameGame(),
                                SDKManager.getPackageNameGame(),
                                "${it.domainApi}/${it.urlGetUserToken}",
                                getString(R.string.APP_KEY),
                                user.accessToken,
                                deviceId, "1",
                                getLocalIpAddress(),
                                "android",
                                dateTime,
                                HashUtilsSDK.getHashCodeGetUser(
                                    ctx,
                                    user.accessToken,
                                    dateTime
                                ),
                                SessionManagerSDK.getInstance().sessionDataCPCode
                            )
                        )
                        return
                    }
                    // With no config, it fetches config first, and the config observer calls
                    // callAPIRefreshUser again.
                    callAPIGetConfigData(TYPE_GET_CONFIG_REFRESH_USER)
                    return
                }
            }
        }
    }

    /**
     * Requests the SDK config from the base URL in resources, because the config's own domain is
     * not known yet. The type is stored first so the observer knows which step to resume.
     */
    private fun callAPIGetConfigData(typeGetConfig: String = "") {
        this.typeGetConfig = typeGetConfig
        // The new timestamp is also written to dataPaymentModel, and the same value is passed as
        // time and to the signature.
        dataPaymentModel.dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
        getConfigVM.callAPI(
            DataConfigPostAPI(
                SDKManager.getVersionCodeGame(),
                SDKManager.getVersionCodeGame(),
                SDKManager.getVersionNameGame(),
                SDKManager.getPackageNameGame(),
                getString(R.string.BASE_URL),
                getString(R.string.APP_KEY),
                SDKManager.versionNameSDK,
                clientOS = "android",
                time = dataPaymentModel.dateTime,
                sign = HashUtilsSDK.getHashCodeConfig(
                    baseContext, dataPaymentModel.dateTime
                ),
                cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
            )
        )
    }



    /**
     * Requests the package list for the current user. The request is signed over the access token
     * and the new timestamp.
     */
    internal fun callAPIGetDefinePackage() {
        config?.let {
            if (NetworkUtils.isNetworkConnected(baseContext)) {
                dataPaymentModel.dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
                // The token is read again from userManager here, rather than from
                // dataPaymentModel.
                val accessToken = userManager.getUser()?.accessToken.checkNull()
                getDefinePackageVM.callAPI(
                    DataDefinePackagePostAPI(
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionNameGame(),
                        SDKManager.getPackageNameGame(),
                        "${it.domainApi}/${it.urlIAPDefinePackage}",
                        getString(R.string.APP_KEY),
                        SDKManager.versionNameSDK,
                        getLocalIpAddress(),
                        "android",
                        dataPaymentModel.dateTime,
                        accessToken,
                        dataPaymentModel.deviceId,
                        HashUtilsSDK.getHashCodeGetListDefinePackage(
                            baseContext,
                            accessToken,
                            dataPaymentModel.dateTime
                        ),
                        SessionManagerSDK.getInstance().sessionDataCPCode
                    )
                )
                return
            }
            onPaymentFail(getString(R.string.not_connect_internet))
            return
        }
        // With no config, it fetches config first, and the observer then calls this method again.
        callAPIGetConfigData(TYPE_GET_CONFIG_PAYMENT)

    }

    /**
     * Opens a server transaction for the chosen package. The signature covers the token, package
     * id, device id and timestamp.
     */
    internal fun callAPIGetCreateTrans() {
        config?.let {
            if (NetworkUtils.isNetworkConnected(baseContext)) {
                dataPaymentModel.dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())

                val accessToken = userManager.getUser()?.accessToken.checkNull()
                getCreateTransVM.callAPI(
                    DataCreateTransPostAPI(
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionNameGame(),
                        SDKManager.getPackageNameGame(),
                        "${it.domainApi}/${it.urlIAPCreateTrans}",
                        getString(R.string.APP_KEY),
                        SDKManager.versionNameSDK,
                        getLocalIpAddress(),
                        "android",
                        dataPaymentModel.dateTime,
                        dataPaymentModel.packageId.checkNull(),
                        accessToken,
                        dataPaymentModel.deviceId,
                        HashUtilsSDK.getHashCodeGetCreateTrans(
                            baseContext,
                            accessToken,
                            dataPaymentModel.packageId.checkNull(),
                            dataPaymentModel.deviceId,
                            dataPaymentModel.dateTime
                        ),
                        SessionManagerSDK.getInstance().sessionDataCPCode
                    )
                )
                return
            }
            onPaymentFail(getString(R.string.not_connect_internet))
            return
        }
        // With no config, it fetches config, and the observer then calls this method again.
        callAPIGetConfigData(TYPE_GET_CONFIG_CREATE_TRANS)
    }


    /**
     * Asks the server to credit the game for a purchase. dataReceipt, orderIDIAP and signatureIAP
     * come from the store purchase, or all hold the game order id on the coin path. useKul is
     * empty for store purchases and "1" for coins.
     */
    internal fun callAPIGetChargeToGame(
        dataReceipt: String?,
        orderIDIAP: String?,
        signatureIAP: String?,
        useKul: String = ""
    ) {
        // Starts with the live dataPaymentModel values. These are vars because the saved session
        // copy can replace them.
        var transactionId = dataPaymentModel.transactionId.checkNull()
        var accessToken = dataPaymentModel.accessToken.checkNull()
        var packageId = dataPaymentModel.packageId.checkNull()
        var productId = dataPaymentModel.productID.checkNull()
        var orderId = dataPaymentModel.orderId.checkNull()
        var serverId = dataPaymentModel.serverId.checkNull()
        var otherData = dataPaymentModel.otherData.checkNull()
        dataPaymentModel.dateTime = DateTimeUtilsSDK.formatTimeToNumber(Date())
        dataPaymentModel.deviceId = getDeviceId(this)

        // If any of the three ids is empty, all seven values come from the saved
        // SessionChargeModel, the token included. For example, if only transactionId is empty,
        // orderId and packageId are also taken from the session, so the fields never mix two
        // sources.
        if (transactionId.isEmpty() || orderId.isEmpty() || packageId.isEmpty()
        ){
            accessToken = SessionDataChargeSDK.getInstance().getSessionDataCharge().accessToken.checkNull()
            transactionId = SessionDataChargeSDK.getInstance().getSessionDataCharge().transactionId.checkNull()
            packageId = SessionDataChargeSDK.getInstance().getSessionDataCharge().packageId.checkNull()
            productId = SessionDataChargeSDK.getInstance().getSessionDataCharge().productID.checkNull()
            orderId = SessionDataChargeSDK.getInstance().getSessionDataCharge().orderId.checkNull()
            serverId = SessionDataChargeSDK.getInstance().getSessionDataCharge().serverId.checkNull()
            otherData =  SessionDataChargeSDK.getInstance().getSessionDataCharge().otherData.checkNull()

        }

        try {
            if (SessionManagerSDK.getInstance().sessionIsDebugAPI) {
                Log.d("SDK Log3 ", "packageId$packageId")
                Log.d("SDK Log3 ", "orderId$orderId")
                Log.d("SDK Log3 ", "serverId$serverId")
                Log.d("SDK Log3 ", "otherData$otherData")
            }
        }catch (ex: Exception){
            Log.e("[SDK_LOG_ERROR]", "sessionIsDebugAPI: ")
        }


        val appKey = baseContext.getString(R.string.APP_KEY)
        val orderIDIAPNotNull = orderIDIAP.checkNull()
        val signatureNotNull = signatureIAP.checkNull()
        val receiptNotNull = dataReceipt.checkNull()
        val deviceId = dataPaymentModel.deviceId
        val dateTime = dataPaymentModel.dateTime
        // The stored record's signature uses the ids chosen above and the timestamp refreshed at
        // the top of this method.
        val hashCode = HashUtilsSDK.getHashCodeGetChargeToGame(
            baseContext,
            accessToken,
            orderId,
            orderIDIAPNotNull,
            productId,
            dataPaymentModel.dateTime
        )


        // The record keeps the full charge request: the key, token, ids, store signature, receipt,
        // device and signed timestamp.
        val chargeToGameModel = ChargeToGameModel(
            appKey,
            accessToken,
            transactionId,
            packageId,
            orderIDIAPNotNull,
            productId,
            otherData,
            signatureNotNull,
            receiptNotNull,
            orderId,
            serverId,
            "android",
            deviceId,
            dateTime,
            hashCode
        )
        // The record is added before the config and network checks, so it stays stored even when
        // no request is sent below.
        SessionManagerSDK.getInstance().handleAddItemChargeToGame(chargeToGameModel)
        config?.let {
            // The request carries the same values as the stored record, plus useKul, and its
            // signature is computed again from the same inputs.
            if (NetworkUtils.isNetworkConnected(baseContext)) {
                getChargeToGameVM.callAPI(
                    DataChargeToGamePostAPI(
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionCodeGame(),
                        SDKManager.getVersionNameGame(),
                        SDKManager.getPackageNameGame(),
                        "${it.domainApi}/${it.urlIAPChargeToGame}",
                        getString(R.string.APP_KEY),
                        SDKManager.versionNameSDK,
                        getLocalIpAddress(),
                        "android",
                        dataPaymentModel.dateTime,
                        packageId,
                        transactionId,
                        orderIDIAP.checkNull(),
                        productId,
                        otherData,
                        useKul,
                        signatureIAP.checkNull(),
                        dataReceipt.checkNull(),
                        orderId,
                        serverId,
                        accessToken,
                        dataPaymentModel.deviceId,
                        HashUtilsSDK.getHashCodeGetChargeToGame(
                            baseContext,
                            accessToken,
                            orderId,
                            orderIDIAP.checkNull(),
                            productId,
                            dataPaymentModel.dateTime
                        ),
                        SessionManagerSDK.getInstance().sessionDataCPCode
                    )
                )
                return
            }
            onPaymentFail(getString(R.string.not_connect_internet))
            return
        }
        // With no config, the charge fails without fetching config, unlike the other request
        // steps.
        onPaymentFail(getString(R.string.there_was_an_error))
    }


    /**
     * Reports the paid amount and the success event to Adjust and to the app analytics, then hands
     * the result to the game and closes the screen.
     */
    internal fun onPaymentSuccess(chargeToGameResult: ChargeToGameResultModel) {
        AdjustUtilsSDK.adjustTrackEventTotalPaymentSuccess(
            getString(R.string.ADJUST_EVENT_TOTAL_PAYMENT),
            chargeToGameResult.getAmount(),
            userManager.getUser()?.userId.checkNull()
        )
        AdjustUtilsSDK.adjustTrackEvent(
            getString(R.string.ADJUST_EVENT_TOKEN_PAYMENT_SUCCESS)
        )
        analyticsAppManager.setEventPaymentSuccess( userManager.getUser()?.userId.checkNull())
        analyticsAppManager.setEventTotalPayment(chargeToGameResult.getAmount(),
            userManager.getUser()?.userId.checkNull())
        // Receiver data to game
        hideLoading()
        // With the popup enabled, the game callback and finish run only when the user taps the
        // confirm button. Otherwise they run at once.
        if (SDKManager.isShowPopupPaymentSuccess) {
            showPopupMessage(
                context = this,
                handler = handler,
                title = getString(R.string.notification),
                message = getString(R.string.payment_success),
                btn = getString(R.string.confirm),
                cancelable = true
            ) {
                run {
                    SDKManager.paymentCallback?.onPaymentSuccess(chargeToGameResult)
                    finish()
                }
            }
            return
        }
        SDKManager.paymentCallback?.onPaymentSuccess(chargeToGameResult)
        finish()
    }

    /**
     * Every failure ends here. The failure is tracked, shown as a toast, and reported to the game
     * with the default payment_failed text when message is null, and then the activity finishes.
     */
    internal fun onPaymentFail(message: String?) {
        AdjustUtilsSDK.adjustTrackEvent(
            getString(R.string.ADJUST_EVENT_TOKEN_PAYMENT_FAILED)
        )
        analyticsAppManager.setEventPaymentFailed( userManager.getUser()?.userId.checkNull(), message.checkNull())

        toast(this, message.checkNull())
        hideLoading()
        SDKManager.paymentCallback?.onPaymentFail(message ?: getString(R.string.payment_failed))
        finish()
    }



    /**
     * Handles the return from the re-login screen after an expired token. Only an OK result with
     * keyIsRefreshUserPayment set to true continues.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_REFRESH_ACCESS_TOKEN && resultCode == Activity.RESULT_OK) {
            if (data!=null) {
                if (data.getBooleanExtra("keyIsRefreshUserPayment", false)) {
                    val userIdNew = userManager.getUser()?.userId.checkNull()
                    // For example, if userIdOld is 42 and the new user is 42, the payment resumes
                    // from the user check. If the new user is 77, or the id is empty, the game is
                    // told about the new login and this screen closes without charging.
                    if (userIdOld == userIdNew && userIdNew.isNotEmpty()) {
                        // The charge reads the token from dataPaymentModel: take the new one.
                        dataPaymentModel.accessToken = userManager.getUser()?.accessToken
                        // Clears the flag that the first refresh left set, so the call below runs
                        // the chain again.
                        setLoading(false)
                        callAPIRefreshUser()
                    } else {
                        SDKManager.authCallback?.onLoginSuccess(
                            userManager.getUser() ?: UserModel()
                        )
                        toast(this,getString(R.string.you_have_successfully_logged_in_to_your_new_account))
                        finish()
                    }

                }
            }
        }
    }

    /**
     * Removes any callbacks or messages still posted to the handler, so none run after the
     * activity is gone.
     */
    override fun onDestroy() {
        hideKeyboard()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
