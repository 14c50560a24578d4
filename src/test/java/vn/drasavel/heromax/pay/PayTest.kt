/*
 * Drives a logged-in player's game `pay` call to its `payCallback` in Robolectric. Each test logs
 * in with `loginWithPlayNow`, makes the engine call `pay`, and reads results from three places:
 * the `payCallback` messages sent to the game, toasts and dialogs, and the server's recorded
 * charges. `BillingClient.store` is replaced per test to decide how the store answers. Server
 * settings steer the server's answers and are put back in `@After`. Charges the server refused are
 * read from the session's `sessionChargeToGame`; two tests then set `SDKSettings.isInit` false and
 * call `login` again, so init runs over that pending list.
 */
package vn.drasavel.heromax.pay

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dornebex.sdk.SDKEntry
import com.dornebex.sdk.callback.PayCallback
import com.dornebex.util.SDKSettings
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.manager.UserManagerSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vn.drasavel.heromax.*

/** The game's pay call of a logged-in player, from `pay` to `payCallback`, against the server and billing stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    // A getter, so every use reads `RuntimeEnvironment` again and gets the current test's
    // application rather than one kept from an earlier test.
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun reset() = resetStandIns()

    // `@After` runs even when an assertion fails, so the coin question and the server secret
    // changed by `coins` and `failCharge` never carry into the next test.
    @After fun restoreServer() {
        server.setSetting("askUseCoin", "")
        server.setSetting("secret", "heromax-secret-2026")
    }

    /** The game calls `pay` for [product] with order number [order]; returns the payment screen. */
    private fun pay(order: String, product: String = "pack_1"): Activity {
        // Every field is sent as JSON text; only the order number and product change between
        // calls, and `pay_money` is always "99".
        engine().callFromGame("pay", """{"uname":"p","uid":"1","role_id":"7","role_name":"Bob","role_level":"3","server_id":"s1",
            "server_name":"S1","game_no":"$order","pay_money":"99","order_desc":"d","order_name":"n","product_name":"Gems",
            "productId":"$product","ext":"","ext1":""}""")
        // The payment activity is returned so a test can hand it a result later, as
        // `expiredTokenReloginResumes` does after the re-login.
        return startedActivity("the payment screen").get()
    }

    /** The [n]th payCallback the game received. */
    private fun payCallback(n: Int = 1): String {
        // `n` counts from 1, so `payCallback(2)` waits for two messages and returns index 1.
        waitUntil(what = "payCallback $n") { sentToGame("payCallback").size >= n }
        return sentToGame("payCallback")[n - 1]
    }

    /** Waits for a showing dialog with the view [id] and clicks it; returns the dialog's message. */
    private fun click(id: Int): String {
        // Assigned inside the wait so the dialog found on the successful poll is the one clicked.
        var dialog: android.app.Dialog? = null
        waitUntil(what = "a dialog") {
            // Of all dialogs ever shown, takes the newest one still showing that has the wanted
            // button, skipping earlier popups that were dismissed.
            dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }
            dialog != null
        }
        dialog!!.findViewById<View>(id)!!.performClick()
        // The message is read after the click from the same dialog, so the value returned is the
        // text of the popup that was answered.
        return dialog!!.findViewById<TextView>(R.id.tvMessage)!!.text.toString()
    }

    /** The store sells: each purchase flow ends bought, signed with the tests' key; [onBuy] runs as the player pays. */
    private fun sellPaid(onBuy: () -> Unit = {}) {
        // The store lambda receives the requested SKU. `onBuy` runs before the purchase is built,
        // so anything it changes is in place when the app sends the charge.
        BillingClient.store = BillingClient.Store { sku ->
            onBuy()
            // `nanoTime` in the order id and token makes each purchase differ from the previous
            // one when several are sold in one run.
            val json = """{"orderId":"GPA.${System.nanoTime()}","productId":"${sku.sku}","purchaseToken":"t${System.nanoTime()}"}"""
            // The signature is made over exactly this JSON, so the app's signature check accepts
            // it.
            Purchase(json, storeSign(json))
        }
    }

    // Order numbers of charges the session still holds as not yet accepted by the server; empty
    // once none remain.
    private fun pending() = SessionManagerSDK.getInstance().sessionChargeToGame.map { it.OrderID }

    @Test
    fun storePurchaseNotCompleted() {
        loginWithPlayNow()
        // No store answer is set yet, so this purchase never completes and the game gets code -1.
        pay("G-unpaid")
        assertTrue(payCallback(1).contains("\"code\":-1"))
        assertEquals(app.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
        BillingClient.store = BillingClient.Store { sku ->
            val json = """{"orderId":"GPA.bad","productId":"${sku.sku}","purchaseToken":"bad"}"""
            // The signature covers the JSON plus a trailing space, so it cannot match the
            // purchase's JSON and the check fails.
            Purchase(json, storeSign("$json "))
        }
        pay("G-badsig")
        assertTrue(payCallback(2).contains("\"code\":-1"))
        assertEquals(app.getString(R.string.purchase_signature_not_validity), ShadowToast.getTextOfLatestToast())
        // A purchase with a bad signature must neither reach the server nor be kept as pending.
        assertTrue(server.getCharges().none { it["OrderID"] == "G-badsig" } && pending().isEmpty())
    }

    @Test
    fun storePurchasePaid() {
        loginWithPlayNow()
        sellPaid()
        pay("G-paid")
        assertEquals(app.getString(R.string.payment_success), click(R.id.btnConfirm))
        assertTrue(payCallback().contains("\"code\":0"))
        // The server receives the product id with the app package in front of it, so `pack_1`
        // becomes `vn.drasavel.heromax.pack_1`.
        assertEquals("vn.drasavel.heromax.pack_1", server.getCharges().single { it["OrderID"] == "G-paid" }["ProductID"])
        assertTrue(pending().isEmpty())
    }

    @Test
    fun coins() {
        // A non-empty `askUseCoin` makes the payment ask this question first; the test checks that
        // the dialog shows the text as given.
        server.setSetting("askUseCoin", "Pay 99 coins?")
        loginWithPlayNow()
        pay("G-coin-no")
        assertEquals("Pay 99 coins?", click(R.id.btnCancel))
        assertTrue(payCallback(1).contains("\"code\":-1"))
        assertEquals(app.getString(R.string.payment_has_been_canceled), ShadowToast.getTextOfLatestToast())
        pay("G-coin")
        // The first click accepts the coin question and the second dismisses the dialog that
        // follows it.
        click(R.id.btnConfirm)
        click(R.id.btnConfirm)
        assertTrue(payCallback(2).contains("\"code\":0"))
        // The filter matches both orders. A single "1" shows that the cancelled `G-coin-no` was
        // never charged and that `G-coin` was charged with `UseKul` set.
        assertEquals(listOf("1"), server.getCharges().filter { it["OrderID"]!!.startsWith("G-coin") }.map { it["UseKul"] })
    }

    /** An order without its number is answered as failed; values given as numbers are read as their text. */
    @Test
    fun orderWithoutNumberFailsAndNumbersAreRead() {
        // The activity is kept because `SDKEntry.pay` below needs it both as context and as the
        // host.
        val game = loginWithPlayNow().get()
        // The order has no `game_no` and no product, so the answer is code -1.
        engine().callFromGame("pay", """{"uname":"p","uid":"1","role_id":"7","role_name":"Bob"}""")
        assertTrue(payCallback(1).contains("\"code\":-1"))
        val answers = mutableListOf<Int>()
        // `role_id`, `role_level`, `server_id` and `pay_money` are passed as Ints rather than
        // strings.
        SDKEntry.getInstance(game).pay(hashMapOf("game_no" to "G-num", "productId" to "pack_1", "role_id" to 7, "role_name" to "Bob",
            "role_level" to 3, "server_id" to 1, "server_name" to "S1", "order_desc" to "d", "pay_money" to 99), object : PayCallback {
            override fun onPaySuccess(code: Int, msg: String) { answers += code }
            override fun onPayFailed(code: Int, msg: String) { answers += code }
            override fun onPayError(msg: String) { answers += -2 }
        }, game)
        startedActivity("the payment screen")
        // No purchase is sold here, so the answer comes as `onPayFailed` with -1; a -2 in the list
        // would mean `onPayError` was called.
        waitUntil(what = "the unpaid store's answer") { answers.isNotEmpty() }
        assertEquals(listOf(-1), answers)
    }

    @Test
    fun noPackageMatches() {
        loginWithPlayNow()
        pay("G-none", "pack_9")
        assertTrue(payCallback(1).contains("\"code\":-1"))
        assertEquals(app.getString(R.string.no_matching_packages_found), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun expiredTokenReloginResumes() {
        loginWithPlayNow()
        val users = UserManagerSDK(app)
        // The stored user is kept but its access token is swapped for "expired", so the next
        // charge request is refused as expired.
        users.storeUser(users.getUser()!!.copy(accessToken = "expired"))
        sellPaid()
        val payment = pay("G-relogin")
        assertEquals(app.getString(R.string.access_token_expired_request_login), click(R.id.btnConfirm))
        val relogin = startedActivity("the re-login screen")
        // `btnPlayNow` becomes enabled only once the config has loaded; clicking earlier would do
        // nothing.
        waitUntil(what = "the config") { relogin.get().findViewById<View>(R.id.btnPlayNow)?.isEnabled == true }
        relogin.get().findViewById<View>(R.id.btnPlayNow)!!.performClick()
        waitUntil(what = "the re-login") { relogin.get().isFinishing }
        // Hands the re-login screen's result code and intent back to the payment activity,
        // standing in for the system's activity-result delivery.
        shadowOf(payment).receiveResult(relogin.intent, shadowOf(relogin.get()).resultCode, shadowOf(relogin.get()).resultIntent)
        click(R.id.btnConfirm)
        assertTrue(payCallback().contains("\"code\":0"))
        // Exactly one charge shows that the payment resumed after re-login without sending the
        // order twice.
        assertEquals(1, server.getCharges().count { it["OrderID"] == "G-relogin" })
    }

    /** The store is paid, then the server refuses the charge (its secret changed): the charge stays pending. */
    private fun failCharge(order: String) {
        loginWithPlayNow()
        // The secret changes as the player pays, after the store has sold, so the store purchase
        // succeeds but the server refuses the charge that follows.
        sellPaid { server.setSetting("secret", "changed") }
        pay(order)
        assertTrue(payCallback().contains("\"code\":-1"))
        assertEquals(listOf(order), pending())
    }

    @Test
    fun pendingChargeTrackedAtNextInit() {
        failCharge("G-pending")
        server.setSetting("secret", "heromax-secret-2026")
        // With `isInit` false the next `login` call runs init again, and that init sends the
        // pending charge for tracking.
        SDKSettings.isInit = false
        engine().callFromGame("login", "{}")
        waitUntil(what = "the pending charge tracked and cleared") { pending().isEmpty() }
        assertTrue(server.getTracked().any { it.contains("\"OrderID\":\"G-pending\"") })
    }

    /** The server still refuses, now the tracking: the item stays and init goes on to clear the config. */
    @Test
    fun trackingErrorKeepsPendingAndInitFinishes() {
        // The secret stays changed, so the server also refuses the tracking request.
        failCharge("G-kept")
        assertTrue(UserManagerSDK(app).getConfig() != null)
        SDKSettings.isInit = false
        engine().callFromGame("login", "{}")
        // The config is cleared as init goes on, so its removal shows that init went past the
        // failed tracking.
        waitUntil(what = "init to clear the config") { UserManagerSDK(app).getConfig() == null }
        assertEquals(listOf("G-kept"), pending())
    }
}
