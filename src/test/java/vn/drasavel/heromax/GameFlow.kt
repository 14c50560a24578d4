package vn.drasavel.heromax

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.view.View
import org.egret.egretnativeandroid.EgretNativeAndroid
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import online.drasavel.sdk.R

/**
 * Launches MainActivity as the launcher does and waits until the game is loaded. As in a fresh process: the
 * server stand-in runs, the device has an Android id (Robolectric leaves it unset) and EventBus has no
 * subscribers left from an earlier test.
 */
fun startGame(deviceId: String = "device-1"): ActivityController<MainActivity> {
    server
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, deviceId)
    EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
    val game = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
    waitUntil(what = "the game to load") { EgretNativeAndroid.last?.loadedUrl != null && "login" in engine().interfaceNames }
    return game
}

/** Waits for the next activity of the app started (from any context) and builds it; other intents are passed over. */
fun startedActivity(what: String): ActivityController<Activity> {
    val started = shadowOf(RuntimeEnvironment.getApplication())
    var intent: Intent? = null
    waitUntil(what = what) {
        intent = generateSequence { started.nextStartedActivity }.firstOrNull { it.component != null }
        intent != null
    }
    @Suppress("UNCHECKED_CAST")
    val cls = Class.forName(intent!!.component!!.className) as Class<Activity>
    return Robolectric.buildActivity(cls, intent).setup()
}

/** The game calls "login"; returns the SDK's login screen's controller once its config has loaded. */
fun openLoginController(): ActivityController<Activity> {
    engine().callFromGame("login", "{}")
    val login = startedActivity("the SDK login screen")
    waitUntil(what = "the config") { login.get().findViewById<View>(R.id.btnPlayNow)?.isEnabled == true }
    return login
}

/** The game calls "login"; returns the SDK's login screen once its config has loaded. */
fun openLoginScreen(): Activity = openLoginController().get()

/** startGame, the game calls "login", play now is clicked; returns once loginCallback code 0 reaches the game. */
fun loginWithPlayNow(deviceId: String = "device-1"): ActivityController<MainActivity> {
    val game = startGame(deviceId)
    openLoginScreen().findViewById<View>(R.id.btnPlayNow)!!.performClick()
    waitUntil(what = "loginCallback code 0") { sentToGame("loginCallback").any { it.contains("\"code\":0") } }
    return game
}
