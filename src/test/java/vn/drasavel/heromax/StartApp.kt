/*
 * Launches MainActivity with a launcher intent under Robolectric, waits until the engine has
 * loaded a URL and registered interfaces, then prints what it reached. Unlike startGame it sets no
 * device id, does not touch the server and leaves EventBus as it is.
 */
package vn.drasavel.heromax

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.egret.egretnativeandroid.EgretNativeAndroid

/** The start command (README): launches MainActivity as the launcher does and prints what the app reached. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        // Any registered interface ends the wait, not just login, so even a partial start is
        // reported.
        waitUntil(what = "the game to load") { EgretNativeAndroid.last?.loadedUrl != null && engine().interfaceNames.isNotEmpty() }
        println("Game URL loaded: " + engine().loadedUrl)
        println("Interfaces registered: " + engine().interfaceNames)
        println("Toasts shown: " + ShadowToast.shownToastCount() + (ShadowToast.getTextOfLatestToast()?.let { " (last: $it)" } ?: ""))
    }
}
