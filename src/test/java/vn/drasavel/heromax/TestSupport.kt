package vn.drasavel.heromax

import android.Manifest
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.egret.egretnativeandroid.EgretNativeAndroid
import org.robolectric.Shadows.shadowOf
import com.android.billingclient.api.BillingClient
import com.dornebex.util.SDKSettings
import standin.server.SdkServer
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.time.Duration
import java.util.Base64

/** Runs the main looper (advancing its clock) until [done] holds, while the app's network threads work. */
fun waitUntil(timeoutMs: Long = 20000, what: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(5)
    }
}

/** The engine stand-in of the running game. */
fun engine(): EgretNativeAndroid = EgretNativeAndroid.last

/** The messages the app sent to the game under [name], in order. */
fun sentToGame(name: String): List<String> = engine().sentToGame.filter { it[0] == name }.map { it[1] }

/** The tests' RSA key pair: the server stand-in checks purchases with its public half; only tests sign with the private half. */
val testKeys: KeyPair by lazy { KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair() }

/** The SDK's server stand-in on the port the app's settings name, started once for the whole run. */
val server: SdkServer by lazy {
    SdkServer(18080, "heromax-app", "heromax-secret-2026", Base64.getEncoder().encodeToString(testKeys.public.encoded)).apply { start() }
}

/** Signs [data] as the store signs a purchase. */
fun storeSign(data: String): String = Base64.getEncoder().encodeToString(
    Signature.getInstance("SHA1withRSA").apply { initSign(testKeys.private); update(data.toByteArray()) }.sign()
)

/** Puts back what an earlier test in the same sandbox left in the stand-ins' static state. */
fun resetStandIns() {
    SDKSettings.isInit = false
    BillingClient.store = null
    System.clearProperty("standin.google.account")
    System.clearProperty("standin.facebook.account")
    // A device grants the manifest's normal permissions at install, Robolectric none; without them Firebase
    // Analytics turns measuring off (see SdkCallsTest.firebaseEventReachesAnalytics).
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
}
