package vn.drasavel.heromax.login

import android.app.Activity
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.viewpager.widget.ViewPager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import online.drasavel.sdk.R
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabLoginSDKFragment
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabRegisterSDKFragment
import online.drasavel.sdk.ui.main.fragment.main.ForgotPasswordSDKFragment
import online.drasavel.sdk.ui.main.fragment.main.SyncAccountSDKFragment
import vn.drasavel.heromax.*
import java.time.Duration

/** Each way into an account through the game's login call, as the app joins it, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    @Before fun reset() = resetStandIns()

    private fun ok(callback: String) = assertEquals(callback, 0, JSONObject(callback).getInt("code"))

    /** Play now; the next login call doesn't init again, and the stored token sends the unsynced player to sync. */
    @Test
    fun playNowThenSync() {
        loginWithPlayNow("device-sync")
        val user = server.users.single { it.quickDeviceId == "device-sync" }
        val data = JSONObject(loginCallbacks().single()).getJSONObject("data")
        assertEquals(setOf("timestamp", "uname", "uid", "tokenid", "device_id"), data.keys().asSequence().toSet())
        assertEquals(listOf(user.userId, "device-sync"), listOf(data.getString("uid"), data.getString("device_id")))
        assertTrue("logout" in engine().interfaceNames)

        val koin = GlobalContext.get()
        engine().callFromGame("login", "{}")
        val screen = startedActivity("the login screen").get()
        assertSame(koin, GlobalContext.get())
        waitUntil(what = "the sync screen") { screen.all().any { it is SyncAccountSDKFragment } }
        with(screen.fragment<SyncAccountSDKFragment>()) {
            // the name is sent trimmed, so it must be signed trimmed too
            type(R.id.etUserNameSyncAccount to " synced01 ", R.id.edtPasswordSyncAccount to "secret1",
                R.id.etConfirmPasswordSyncAccount to "secret1")
            click(R.id.btnSync)
        }
        ok(awaitLogin(2))
        val synced = server.users.single { it.quickDeviceId == "device-sync" }
        assertEquals(listOf("synced01", 1), listOf(synced.userName, synced.isSyn))
    }

    /** Register from the login tab's button, with the form's checks; the stored token then logs in when the screen opens. */
    @Test
    fun registerThenReturn() {
        startGame()
        val login = openLoginController()
        val screen = login.get()
        screen.fragment<TabLoginSDKFragment>().click(R.id.btnRegister)
        assertEquals(1, screen.findViewById<ViewPager>(R.id.viewPager)!!.currentItem)
        val tab = screen.fragment<TabRegisterSDKFragment>()
        fun refused(hint: Int, message: Int, field: Pair<Int, String>) {
            tab.type(R.id.edtUserNameRegister to "regist01", R.id.edtPasswordRegister to "secret1",
                R.id.edtConfirmPasswordRegister to "secret1", R.id.edtEmailRegister to "", R.id.edtPhoneNumbRegister to "", field)
            tab.click(R.id.btnRegister)
            assertEquals(screen.string(message), tab.text(hint))
        }
        refused(R.id.tvConfirmPasswordRegisterHint, R.string.the_confirmation_password_is_incorrect, R.id.edtConfirmPasswordRegister to "secret2")
        refused(R.id.tvPhoneNumberRegisterHint, R.string.phone_number_not_invalid, R.id.edtPhoneNumbRegister to "09x1234567")
        refused(R.id.tvEmailRegisterHint, R.string.email_not_invalid, R.id.edtEmailRegister to "regist01@")
        // offline, the button comes back for another try
        val cm = screen.getSystemService(ConnectivityManager::class.java)!!
        val online = cm.activeNetworkInfo
        shadowOf(cm).setActiveNetworkInfo(null)
        tab.type(R.id.edtEmailRegister to "")
        toastAfter(screen.string(R.string.not_connect_internet)) { tab.click(R.id.btnRegister) }
        assertTrue(tab.view(R.id.btnRegister).isEnabled)
        shadowOf(cm).setActiveNetworkInfo(online)
        // had one of them been sent, the name would be taken now
        register(screen, "regist01", "regist01@mail.test", "0912345678")
        // stopped past the LiveData's timeout and started again, the screen doesn't post the registration again
        val shown = ShadowToast.shownToastCount()
        login.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        login.start().resume()
        assertTrue(runCatching { waitUntil(2000) { ShadowToast.shownToastCount() > shown } }.isFailure)
        val user = server.users.single { it.userName == "regist01" }
        assertEquals(listOf("regist01@mail.test", "0912345678"), listOf(user.email, user.primaryMobile))
        assertEquals(user.userId, JSONObject(loginCallbacks()[0]).getJSONObject("data").getString("uid"))

        engine().callFromGame("login", "{}")
        startedActivity("the login screen")
        ok(awaitLogin(2))
        assertEquals(user.userId, JSONObject(loginCallbacks()[1]).getJSONObject("data").getString("uid"))
    }

    /**
     * Name and password: the form's checks send nothing; a wrong password shows the server's message and counts a
     * failure; after 5 the captcha is asked and a wrong code refused; a login resets the count.
     */
    @Test
    fun loginWithPassword() {
        newAccount("login001")
        var tab = openLoginScreen().fragment<TabLoginSDKFragment>()
        fun attempt(name: String, password: String) {
            tab.type(R.id.etUserName to name, R.id.etPassword to password)
            tab.click(R.id.btnLogin)
        }
        var tries = 0 // each failure another password: the view model drops a request equal to the last one
        fun failure() = toastAfter("Wrong password") { attempt("login001", "wrong-" + ++tries) }
        val app = RuntimeEnvironment.getApplication()
        attempt("", "secret1")
        assertEquals(app.getString(R.string.please_enter_your_account_name), tab.text(R.id.tvUserNameFail))
        attempt("login001", "")
        assertEquals(app.getString(R.string.please_enter_password), tab.text(R.id.tvPasswordFail))
        attempt("login", "secret1")
        assertEquals(app.getString(R.string.account_name_must_be_more_than_6_characters), tab.text(R.id.tvUserNameFail))
        attempt("login001", "secr")
        assertEquals(app.getString(R.string.password_must_be_more_than_6_characters), tab.text(R.id.tvPasswordFail))
        repeat(5) {
            assertEquals(View.GONE, tab.view(R.id.capcharView).visibility)
            failure()
        }
        assertEquals(View.VISIBLE, tab.view(R.id.capcharView).visibility)
        tab.type(R.id.et_code to "999")
        toastAfter(app.getString(R.string.capcha_fail)) { attempt("login001", "secret1") }
        tab.type(R.id.et_code to tab.text(R.id.tv_code))
        attempt("login001", "secret1")
        ok(awaitLogin(1))
        assertEquals(1, loginCallbacks().size)

        logoutFromGame()
        tab = openLoginScreen().fragment()
        failure()
        assertEquals(View.GONE, tab.view(R.id.capcharView).visibility)
    }

    /** Google and Facebook through the sign-in stand-ins; a cancelled sign-in shows its message and sends nothing. */
    @Test
    fun googleAndFacebook() {
        startGame()
        var screen = openLoginScreen()
        var tab = screen.fragment<TabLoginSDKFragment>()
        toastAfter(screen.string(R.string.login_cancelled)) { tab.click(R.id.btnLoginFacebook) }
        System.setProperty("standin.facebook.account", "fb-1")
        tab.click(R.id.btnLoginFacebook)
        ok(awaitLogin(1))
        val fbUser = server.users.single { it.facebookId == "fb-1" }
        assertEquals(fbUser.userId, JSONObject(loginCallbacks()[0]).getJSONObject("data").getString("uid"))

        logoutFromGame()
        screen = openLoginScreen()
        tab = screen.fragment()
        fun google() {
            tab.click(R.id.btnLoginGoogle)
            val signIn = shadowOf(screen).nextStartedActivityForResult
            assertEquals(12345, signIn.requestCode)
            shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_OK, null)
        }
        toastAfter(screen.string(R.string.login_google_failed)) { google() }
        System.setProperty("standin.google.account", "gg-1")
        google()
        ok(awaitLogin(1))
        val ggUser = server.users.single { it.googleId == "gg-1" }
        assertEquals(ggUser.userId, JSONObject(loginCallbacks()[0]).getJSONObject("data").getString("uid"))
    }

    /** Forgot password: an unknown e-mail shows the server's message, a known one the success popup that goes back. */
    @Test
    fun forgotPassword() {
        newAccount("forgot01", "forgot01@mail.test")
        val screen = openLoginScreen()
        screen.fragment<TabLoginSDKFragment>().click(R.id.tvForgotPassword)
        waitUntil(what = "the forgot-password screen") { screen.all().any { it is ForgotPasswordSDKFragment } }
        val forgot = screen.fragment<ForgotPasswordSDKFragment>()
        forgot.type(R.id.edtEmailForgotPassword to "nobody@mail.test")
        forgot.click(R.id.btnNextForgotPassword)
        waitUntil(what = "the server's message") { forgot.text(R.id.tvErrorApi) == "No account with this e-mail" }
        forgot.type(R.id.edtEmailForgotPassword to "forgot01@mail.test")
        forgot.click(R.id.btnNextForgotPassword)
        waitUntil(what = "the success popup") {
            ShadowDialog.getLatestDialog()?.findViewById<android.widget.TextView>(R.id.tvMessage)?.text ==
                screen.string(R.string.forget_password_success)
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnConfirm)!!.performClick()
        waitUntil(what = "the login screen again") { screen.all().none { it is ForgotPasswordSDKFragment } }
    }

    /** The config's flags hide the quick-play and Facebook buttons; Google stays. */
    @Test
    fun configFlags() {
        server.setSetting("show_quick_play", "0")
        server.setSetting("show_login_with_FB", "0")
        try {
            startGame()
            val tab = openLoginScreen().fragment<TabLoginSDKFragment>()
            assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE),
                listOf(R.id.btnPlayNow, R.id.btnLoginFacebook, R.id.btnLoginGoogle).map { tab.view(it).visibility })
        } finally {
            server.setSetting("show_quick_play", "1")
            server.setSetting("show_login_with_FB", "1")
        }
    }

    /** The config's linkWeb and then the user's dataWeb are shown in WebViewActivity, whose button goes on with the login. */
    @Test
    fun webViewSteps() {
        server.setSetting("linkWeb", "https://notice.example/news")
        server.setSetting("userDataWeb", "<b>Welcome back</b>")
        try {
            startGame()
            engine().callFromGame("login", "{}")
            val screen = startedActivity("the login screen").get()
            var web = startedActivity("the config's web view").get()
            val view = web.findViewById<WebView>(R.id.webView)
            assertEquals("https://notice.example/news", shadowOf(view).lastLoadedUrl)
            // a link to another host opens as it is; one on the page's own host gets the client info
            fun opened(url: String) = shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url).let { shadowOf(web).nextStartedActivity.dataString!! }
            assertEquals("https://other.example/x", opened("https://other.example/x"))
            assertTrue(opened("https://notice.example/more").contains("DeviceID="))
            web.findViewById<View>(R.id.btnConfirm)!!.performClick()
            waitUntil(what = "the config") { screen.findViewById<View>(R.id.btnPlayNow)!!.isEnabled }

            screen.findViewById<View>(R.id.btnPlayNow)!!.performClick()
            web = startedActivity("the user's web view").get()
            assertTrue(shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data.contains("Welcome back"))
            web.findViewById<View>(R.id.btnConfirm)!!.performClick()
            ok(awaitLogin(1))
        } finally {
            server.setSetting("linkWeb", "")
            server.setSetting("userDataWeb", "")
        }
    }
}
