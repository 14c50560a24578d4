/*
 * Tests the game's calls beyond login: logout, the back-press exit, opening a browser link, and
 * calls that answer nothing. Each test clears leftover static state, starts the game with
 * startGame or loginWithPlayNow, and drives it with callFromGame on the engine. Results are read
 * from the messages sent back to the game, from started intents, dialogs and toasts. Exit is
 * observed by turning System.exit into an exception through a temporary SecurityManager, so the
 * JVM keeps running.
 */
package vn.drasavel.heromax.game

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import online.drasavel.sdk.R
import com.dornebex.sdk.SDKEntry
import com.dornebex.sdk.callback.LogoutCallback
import org.egret.egretnativeandroid.EgretNativeAndroid
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import vn.drasavel.heromax.*
import java.security.Permission

/** The game's logout, exit, link and pass-through calls. */
@RunWith(RobolectricTestRunner::class)
class GameCallsTest {
    /**
     * Static state left by an earlier test in the same sandbox would otherwise change the outcome,
     * so it is put back before each test.
     */
    @Before fun reset() = resetStandIns()

    /**
     * Reads replies from one given engine, parsed as JSON; in the logout test engine() moves on to
     * the new game while the old one's replies are still read.
     */
    private fun EgretNativeAndroid.sent(name: String) = sentToGame.filter { it[0] == name }.map { JSONObject(it[1]) }

    @Test
    fun logoutStartsOverThenASecondLogoutFindsNobody() {
        val activity = loginWithPlayNow().get()
        val game = engine()
        game.callFromGame("logout", "{}")
        waitUntil(what = "logoutCallback") { game.sent("logoutCallback").isNotEmpty() }
        assertEquals(0, game.sent("logoutCallback")[0].getInt("code"))
        // Logout starts the game over: wait for a different engine instance that has loaded a URL
        // and registered login again.
        waitUntil(what = "the game to start over") { engine() !== game && engine().loadedUrl != null && "login" in engine().interfaceNames }
        assertFalse("the old game is stopped", game.callFromGame("logout", "{}"))

        // Asked again, the SDK finds nobody logged in.
        var failed = false
        // The SDK is asked directly, so its logged-out state shows up as onLogoutFailed plus the
        // not-logged-in toast.
        SDKEntry.getInstance(activity).logout(object : LogoutCallback {
            override fun onLogoutSuccess() {}
            override fun onLogoutFailed() { failed = true }
        })
        waitUntil(what = "the failure") { failed }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.you_are_not_login), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Carries the requested exit status out of checkExit.
     */
    private class Exited(val status: Int) : SecurityException()

    /** Runs [block] with System.exit turned into [Exited]; answers the exit status, or null when none was asked. */
    @Suppress("DEPRECATION")
    private fun exitStatus(block: () -> Unit): Int? {
        /**
         * The empty checkPermission lets everything other than exit through, including putting the
         * manager back to null in finally.
         */
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exited(status)
        })
        try {
            block()
        } catch (e: Throwable) {
            // The exit may be wrapped by the code that called it, so the whole cause chain is
            // searched; any other throwable is rethrown.
            generateSequence(e) { it.cause }.filterIsInstance<Exited>().firstOrNull()?.let { return it.status } ?: throw e
        } finally {
            System.setSecurityManager(null)
        }
        return null
    }

    /**
     * Back opens the exit confirmation; the clicked button decides, and idling the looper runs
     * whatever the click posted.
     */
    private fun pressBackAndClick(game: MainActivity, button: Int) = exitStatus {
        game.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun destroyStopsTheGame() {
        startGame().pause().stop().destroy()
        // Once destroyed, the engine refuses calls and returns false.
        assertFalse(engine().callFromGame("login", "{}"))
    }

    @Test
    fun backAsksToConfirmExit() {
        val game = startGame().get()
        // Cancel asks for no exit, closes the dialog and leaves the activity running.
        assertNull(pressBackAndClick(game, AlertDialog.BUTTON_NEGATIVE))
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertFalse(game.isFinishing)
        // Confirm asks for exit status 1.
        assertEquals(1, pressBackAndClick(game, AlertDialog.BUTTON_POSITIVE))
    }

    @Test
    fun openLinkOnBrowserStartsAViewIntent() {
        val game = startGame().get()
        engine().callFromGame("openLinkOnBrowser", """{"url":"https://example.org/news"}""")
        // The intent is started from the game activity itself, so its shadow records it.
        val intent = shadowOf(game).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.org/news"), intent.data)
    }

    @Test
    fun passThroughCallsAnswerNothing() {
        val game = startGame().get()
        engine().callFromGame("uploadUserInfo", """{"type":"1","role_id":"7","role_name":"Bob","role_level":"3","server_id":"1","server_name":"S1","has_gold":"0","vip_level":"0"}""")
        engine().callFromGame("trackEvent", """{"event":"level_up"}""")
        for (name in listOf("fbShare", "fbInvite", "fbFansHome", "transferToAppStore")) engine().callFromGame(name, "{}")
        shadowOf(Looper.getMainLooper()).idle()
        // None of these calls sends anything back to the game or starts an activity.
        assertTrue(engine().sentToGame.isEmpty())
        assertNull(shadowOf(game).nextStartedActivity)
    }
}
