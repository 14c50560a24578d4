/*
 * Wraps Google Play Billing for one-time in-app products and reports outcomes through the
 * EventIAPManager callbacks. The billing client is built in init, and its purchase listener pushes
 * every update into a buffered channel. After startConnectionIAP succeeds, callIAP queries product
 * details, launches the purchase screen and suspends on that channel; each returned purchase is
 * then signature-checked, consumed and reported. Callback-style billing calls are bridged into
 * coroutines with suspendCoroutine, so billing errors surface as exceptions that become
 * onPaymentFailed messages.
 */
package online.drasavel.sdk.data.manager.iap

import android.app.Activity
import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import online.drasavel.sdk.R

/**
 * The activity serves both to launch the purchase screen and to resolve every user-facing message
 * string; base64Key is passed unchanged to Security.verifyPurchase.
 */
class IAPManager constructor(
    val activity: Activity,
    val base64Key: String,
    val listener: EventIAPManager,
) {
    /**
     * Assigned by setupBillingClient from init, so it is set before any public method can run.
     */
    private lateinit var billingClient: BillingClient
    /**
     * UNLIMITED capacity means trySend from the non-suspending billing listener always succeeds
     * while the channel is open. Results queue in arrival order until startPurchaseFlow receives
     * them.
     */
    private val purchaseChannel = Channel<PurchaseResult>(Channel.UNLIMITED) // Buffered channel for purchases

    /**
     * Pairs the listener's response code with its purchase list, which may be null; callIAP reads
     * only the list, so an empty or null list is what it treats as failure.
     */
    data class PurchaseResult(
        val responseCode: Int,
        val purchases: List<Purchase>?
    )

    init {
        setupBillingClient(activity)
    }

    private fun setupBillingClient(context: Context) {
        // Every purchase update lands in the channel, including ones not started by callIAP, and
        // is received by whichever startPurchaseFlow call waits next.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { billingResult, purchases ->
                // Send purchase results to the channel
                purchaseChannel.trySend(PurchaseResult(billingResult.responseCode, purchases))
            }
            .build()
    }

    /**
     * Callers receive these on the main dispatcher when they come from the coroutines here, or on
     * the billing client's callback thread from setup.
     */
    interface EventIAPManager {
        fun onPaymentReady()
        fun onPaymentSuccess(purchase: Purchase)
        fun onPaymentFailed(message: String)
    }

    fun startConnectionIAP() {
        val billingClientStateListener = object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // No reconnect is attempted here; connecting again takes another
                // startConnectionIAP call.
                listener.onPaymentFailed(activity.getString(R.string.connection_errors_payment))
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready; consume any purchases still owned.
                    val purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).purchasesList
                    // A null or empty owned list means nothing is left to consume, and only then
                    // is onPaymentReady sent.
                    if (!purchases.isNullOrEmpty()) {
                        // consume suspends, so the loop needs a coroutine; the first thrown
                        // exception leaves forEach, and any remaining purchases are not processed.
                        CoroutineScope(Dispatchers.Main).launch {
                            try {
                                purchases.forEach { purchase ->
                                    if (isPurchaseSignatureValid(purchase)) {
                                        // Consuming first means onPaymentSuccess is sent only
                                        // after Play accepts the consumption; a failed consume
                                        // goes to the catch instead.
                                        consume(purchase.purchaseToken)
                                        listener.onPaymentSuccess(purchase)
                                    } else {
                                        listener.onPaymentFailed(activity.getString(R.string.purchase_signature_not_validity))
                                    }
                                }
                            } catch (e: Exception) {
                                listener.onPaymentFailed(e.message ?: activity.getString(R.string.payment_failed))
                            }
                        }
                    } else {
                        listener.onPaymentReady()
                    }
                } else {
                    // Handle any other error codes.
                    listener.onPaymentFailed("responseCode: ${billingResult.responseCode} ${activity.getString(R.string.connection_errors_payment)}")
                }
            }
        }
        billingClient.startConnection(billingClientStateListener)
    }

    fun callIAP(productID: String) {
        // Each call starts its own Main coroutine; it expects startConnectionIAP to have finished
        // setup.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val params = SkuDetailsParams.newBuilder()
                    .setSkusList(listOf(productID))
                    .setType(BillingClient.SkuType.INAPP)
                    .build()

                val skuDetailsList = querySkuDetails(params)
                if (skuDetailsList.isNullOrEmpty()) {
                    listener.onPaymentFailed(activity.getString(R.string.no_matching_packages_found))
                    return@launch
                }
                val billingFlowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetailsList[0])
                    .build()

                // Suspends until the billing listener sends a result into the channel.
                val purchaseResult = startPurchaseFlow(activity, billingFlowParams)
                // Cancellations and errors arrive with null purchases, so they all report
                // payment_failed, and the response code is not inspected.
                if (purchaseResult.purchases.isNullOrEmpty()) {
                    listener.onPaymentFailed(activity.getString(R.string.payment_failed))
                    return@launch
                }
                purchaseResult.purchases.forEach { purchase ->
                    if (isPurchaseSignatureValid(purchase)) {
                        consume(purchase.purchaseToken)
                        listener.onPaymentSuccess(purchase)
                    } else {
                        listener.onPaymentFailed(activity.getString(R.string.purchase_signature_not_validity))
                    }
                }
            } catch (e: Exception) {
                listener.onPaymentFailed(e.message ?: activity.getString(R.string.payment_failed))
            }
        }
    }

    /**
     * The outcome rests entirely on Security.verifyPurchase applied to the purchase's raw JSON and
     * its signature.
     */
    private fun isPurchaseSignatureValid(purchase: Purchase): Boolean = Security.verifyPurchase(
        base64Key,
        purchase.originalJson,
        purchase.signature
    )

    private suspend fun querySkuDetails(params: SkuDetailsParams): List<SkuDetails>? {
        // Each callback branch resumes exactly once. An OK result with an empty list also throws,
        // so this never returns null or empty.
        return suspendCoroutine { continuation ->
            billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
                when {
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK -> {
                        if (!skuDetailsList.isNullOrEmpty()) {
                            continuation.resume(skuDetailsList)
                        } else {
                            continuation.resumeWithException(Exception(activity.getString(R.string.no_matching_packages_found)))
                        }
                    }
                    else -> continuation.resumeWithException(Exception("responseCode: ${billingResult.responseCode} - ${activity.getString(R.string.there_was_an_error)}"))
                }
            }
        }
    }


    /**
     * This is not called in this class; an OK result passes the possibly null list through, and
     * any other code throws to the caller.
     */
    suspend fun queryPurchaseHistory(): List<PurchaseHistoryRecord>? {
        return suspendCoroutine { continuation ->
            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP) { billingResult, purchaseHistoryList ->
                when {
                    billingResult.responseCode == BillingClient.BillingResponseCode.OK -> continuation.resume(purchaseHistoryList)
                    else -> continuation.resumeWithException(Exception("responseCode: ${billingResult.responseCode} - ${activity.getString(R.string.there_was_an_error)}"))
                }
            }
        }
    }

    private suspend fun startPurchaseFlow(activity: Activity, billingFlowParams: BillingFlowParams): PurchaseResult {
        // The channel is buffered, so a result that arrives before receive starts is kept rather
        // than lost.
        billingClient.launchBillingFlow(activity, billingFlowParams)
        return purchaseChannel.receive() // Wait for the purchase result from the channel
    }

    /**
     * Returns the token echoed by the callback; the callers here ignore it.
     */
    private suspend fun consume(purchaseToken: String): String {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchaseToken)
            .build()

        return suspendCoroutine { continuation ->
            val consumeListener = ConsumeResponseListener { billingResult, outToken ->
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.OK -> continuation.resume(outToken)
                    // Each non-OK code becomes an exception whose message starts with
                    // "responseCode: " and the number, followed by a code-specific string.
                    BillingClient.BillingResponseCode.USER_CANCELED -> continuation.resumeWithException(Exception("responseCode: ${billingResult.responseCode} - ${activity.getString(R.string.you_have_canceled_your_payment)}"))
                    BillingClient.BillingResponseCode.DEVELOPER_ERROR -> continuation.resumeWithException(Exception("responseCode: ${billingResult.responseCode} - ${activity.getString(R.string.payments_are_being_processed_please_try_again_in_a_few_minutes)}"))
                    else -> continuation.resumeWithException(Exception("responseCode: ${billingResult.responseCode} - ${activity.getString(R.string.payment_failed)}"))
                }
            }
            // This is called inside the suspendCoroutine block, so the continuation exists before
            // the callback can resume it.
            billingClient.consumeAsync(consumeParams, consumeListener)
        }
    }
}
