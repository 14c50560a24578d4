/*
 * Sends in-app purchase tracking records to a configured endpoint and reports success to a
 * suspending caller as a Boolean. It reads the stored config and the session's charge list, turns
 * one given item or the whole list into JSON, and signs it with device, IP and timestamp fields.
 * The request then runs in a separate IO coroutine, and its first settled result resumes the
 * caller.
 */
package online.drasavel.sdk.data.manager

import android.app.Application
import com.google.gson.Gson
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import online.drasavel.sdk.R
import online.drasavel.sdk.data.model.ChargeToGameModel
import online.drasavel.sdk.data.model.data_api.DataIAPTrackPostAPI
import online.drasavel.sdk.data.network.RepositoryManager
import online.drasavel.sdk.data.network.utils_network.Status
import online.drasavel.sdk.data.network.utils_network.callAPIServiceFlow
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import online.drasavel.sdk.utils.HashUtilsSDK
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.getLocalIpAddress

object IAPTrackingManagerSDK {
    suspend fun postIAPTracking(
        application: Application,
        itemChargeToGame: ChargeToGameModel? = null
    ): Boolean = suspendCoroutine { cont ->
        try {
            val config = UserManagerSDK(application).getConfig()
            // Without config there is no domain or path to build the URL from, so the call ends
            // with false before any network work.
            if (config == null) {
                cont.resume(false)

            } else {
                // The signature and the request body use the same timestamp and IP, so each is
                // computed once here.
                val timeTracking = DateTimeUtilsSDK.formatTimeToNumber(Date())
                val localIpAddress = getLocalIpAddress()

                val sessionChargeToGame = SessionManagerSDK.getInstance().sessionChargeToGame
                // The session list must be non-empty even when a single item is passed in;
                // otherwise nothing is sent.
                if (sessionChargeToGame.isNotEmpty()) {
                    val urlFull = "${config.domainApi}/${config.urlIAPTrack}"
                    // For example, with a given item and three session entries, the body holds a
                    // one-element JSON array; with no item it holds all three entries.
                    val dataIAP = if (itemChargeToGame != null) {
                        Gson().toJson(listOf(itemChargeToGame))
                    } else {
                        Gson().toJson(sessionChargeToGame)
                    }
                    val hashCode = HashUtilsSDK.getHashCodeIAPTrack(
                        context = application,
                        deviceID = getDeviceId(application),
                        clientOS = "android",
                        clientIP = localIpAddress,
                        time = timeTracking
                    )
                    // versionCode and versionBuild are both filled from the game's version code.
                    val data = DataIAPTrackPostAPI(
                        versionCode = SDKManager.getVersionCodeGame(),
                        versionBuild = SDKManager.getVersionCodeGame(),
                        versionName = SDKManager.getVersionNameGame(),
                        packageName = SDKManager.getPackageNameGame(),

                        url = urlFull,
                        appKey = application.getString(R.string.APP_KEY),
                        versionSDK = SDKManager.versionNameSDK,
                        clientIP = localIpAddress,
                        data = dataIAP,
                        deviceID = getDeviceId(application),
                        clientOS = "android",
                        time = timeTracking,
                        sign = hashCode,
                        cPCode = SessionManagerSDK.getInstance().sessionDataCPCode
                    )
                    // The request runs in a new IO-scoped coroutine, so the suspendCoroutine block
                    // returns at once and the caller stays suspended until the collector resumes
                    // it.
                    CoroutineScope(Dispatchers.IO).launch {
                        callAPIServiceFlow({
                            RepositoryManager.Payment.postIAPTrack(data)
                        }, 0L).distinctUntilChanged().transformLatest { value ->
                            emitAll(flow {
                                emit(value)
                            }
                            )
                        }.collectLatest {
                            // The first success (90) or error (92) emission completes the call;
                            // loading is skipped.
                            if (it.status != Status.LOADING) {
                                // The result is true only when the status is SUCCESS and the
                                // response code is 0; an error status or any other code gives
                                // false.
                                cont.resume(it.status == Status.SUCCESS && it.code == 0)
                            }
                        }
                    }

                } else {
                    cont.resume(false)
                }
            }
        } catch (exc: Exception) {
            // Exceptions thrown while building the request become false; exceptions raised inside
            // the launched coroutine are not caught here.
            cont.resume(false)
        }
    }
}
