/*
 * Exercises the SDK calls a game makes directly (check update, the debug-log switch, Firebase
 * topics and events) and the two push paths, in Robolectric. `checkUpdate` builds a plain Activity
 * as the game, lets `SDKManager` start `MainSDKActivity`, and builds that screen from the captured
 * intent. The update popup's buttons then report through a `CheckUpdateCallback` that appends to
 * `events`, which each test compares in full. Firebase pushes are fed straight into
 * `MyFirebaseMessagingServiceSDK`, and the posted notifications are read from the
 * `NotificationManager` shadow. A OneSignal tap goes through `NotificationOpenedReceiver`, and
 * topic calls are checked in Firebase Messaging's saved queue file.
 */
package vn.drasavel.heromax.sdk

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.measurement.api.AppMeasurementSdk
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.onesignal.NotificationOpenedReceiver
import online.drasavel.sdk.R
import online.drasavel.sdk.data.manager.SessionManagerSDK
import online.drasavel.sdk.data.model.CheckUpdateModel
import online.drasavel.sdk.fcm.MyFirebaseMessagingServiceSDK
import online.drasavel.sdk.ui.SDKManager
import online.drasavel.sdk.ui.main.activity.MainSDKActivity
import online.drasavel.sdk.ui.main.activity.NotificationSDKActivity
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabLoginSDKFragment
import online.drasavel.sdk.utils.DateTimeUtilsSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import vn.drasavel.heromax.MainActivity
import vn.drasavel.heromax.login.all
import vn.drasavel.heromax.login.fragment
import vn.drasavel.heromax.resetStandIns
import vn.drasavel.heromax.server
import vn.drasavel.heromax.waitUntil
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/** The SDK calls a game makes itself (check update, debug log, Firebase) and the two push paths. */
@RunWith(RobolectricTestRunner::class)
class SdkCallsTest {
    /**
     * A getter, so each use reads the current test's application from `RuntimeEnvironment`.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Calls are recorded in order. Tests compare the whole list, so an extra or doubled callback
     * fails them.
     */
    private val events = mutableListOf<String>()
    private val callback = object : SDKManager.CheckUpdateCallback {
        override fun onUpdate() { events += "update" }
        override fun onPlayGame() { events += "play" }
        // Records `isShow` and `desc` exactly as received, so a test can tell raw server text from
        // what the popup displays.
        override fun onCheckUpdateSuccess(isShow: Int, data: CheckUpdateModel) { events += "success $isShow ${data.desc}" }
    }

    @Before
    fun setUp() {
        resetStandIns()
        // `initSDK` runs against this test's application before each test, ahead of any
        // `SDKManager` call in it.
        SDKManager.initSDK(app)
    }

    @After
    fun restoreServer() {
        server.setSetting("secret", "heromax-secret-2026")
        // Put back to 0, which `noUpdateStartsTheGame` shows means no update popup.
        server.setSetting("checkUpdate.isShow", "0")
    }

    /** The game's activity calls checkUpdate; the SDK's screen is built from the intent it started. */
    private fun checkUpdate(isShow: Int, inSdk: Boolean = true): MainSDKActivity {
        // In these tests 1 and 2 show the popup, while 0 goes straight to the game.
        server.setSetting("checkUpdate.isShow", "$isShow")
        // The "|" is what the popup turns into a line break, as the first test checks.
        server.setSetting("checkUpdate.desc", "Version 2|is out")
        // A button with an empty link is the one that calls `onPlayGame` instead of opening
        // anything.
        server.setSetting("checkUpdate.button", """[{"label":"Update","link":"https://store.example/heromax"},{"label":"Play","link":""}]""")
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        SDKManager.checkUpdate(game, inSdk, callback)
        // `nextStartedActivity` takes the intent the game's activity started, so the SDK screen
        // runs with the extras `checkUpdate` put in it.
        return Robolectric.buildActivity(MainSDKActivity::class.java, shadowOf(game).nextStartedActivity).setup().get()
    }

    /**
     * The update popup is the newest showing dialog that contains `layoutButton`, which keeps
     * other dialogs out.
     */
    private fun popup(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.layoutButton) != null }

    private fun popupButton(label: String): View {
        waitUntil(what = "the update popup") { popup() != null }
        val buttons = popup()!!.findViewById<ViewGroup>(R.id.layoutButton)!!
        // Each row's `R.id.button` is read; `single` throws when no button or more than one
        // carries the label.
        return (0 until buttons.childCount).map { buttons.getChildAt(it).findViewById<TextView>(R.id.button)!! }.single { it.text == label }
    }

    /**
     * Firebase Messaging's saved queue of topic operations, "S!topic" (subscribe) and "U!topic" (unsubscribe); with no
     * Play services here they stay queued. Read from the file: the store may belong to an earlier test's context.
     */
    private fun topicQueue(): String = File(FirebaseApp.getInstance().applicationContext.dataDir, "shared_prefs/com.google.android.gms.appid.xml")
        .let { if (it.exists()) it.readText().substringAfter("\"topic_operation_queue\">").substringBefore("<") else "" }

    private fun assertOpensGame(screen: Activity) {
        // The game counts as opened when the next started activity is `MainActivity` and the SDK
        // screen is finishing.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun updateButtonOpensItsLinkAndCallsOnUpdate() {
        val screen = checkUpdate(1)
        val update = popupButton("Update")
        // The description's "|" is shown as a newline: "Version 2|is out" becomes "Version 2\nis
        // out".
        assertEquals("Version 2\nis out", popup()!!.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        update.performClick()
        // The button's link is started as the intent's data.
        assertEquals("https://store.example/heromax", shadowOf(screen).nextStartedActivity.dataString)
        assertEquals(listOf("update"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun buttonWithoutLinkCallsOnPlayGame() {
        val screen = checkUpdate(2)
        popupButton("Play").performClick()
        // A null next activity shows that the empty link opened nothing.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(listOf("play"), events)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun noUpdateStartsTheGame() {
        val screen = checkUpdate(0)
        // With `isShow` 0 the answer arrives with no popup, so the test waits for the callback
        // instead.
        waitUntil(what = "the check-update answer") { events.isNotEmpty() }
        assertEquals(listOf("play"), events)
        assertNull(popup())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun updateOutsideTheSdkHandsTheAnswerToTheGame() {
        checkUpdate(1, inSdk = false)
        waitUntil(what = "the check-update answer") { events.isNotEmpty() }
        // Outside the SDK screen, the callback receives the raw description with "|" still in it,
        // and no popup is shown.
        assertEquals(listOf("success 1 Version 2|is out"), events)
        assertNull(popup())
    }

    @Test
    fun failedCheckUpdateStartsTheGame() {
        // A mismatched secret makes the check-update request fail, and the failure sends the
        // player on to the game.
        server.setSetting("secret", "another-secret")
        val screen = checkUpdate(1)
        waitUntil(what = "the check-update answer") { events.isNotEmpty() }
        assertEquals(listOf("play"), events)
        assertNull(popup())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun firebaseDataMessagePostsNotificationThatOpensTheGame() {
        val data = mapOf("id" to "5", "title" to "Event", "content" to "Double gold today", "isShowDialog" to "true",
            "titleDialog" to "Event", "messageDialog" to "Double gold until midnight")
        Robolectric.buildService(MyFirebaseMessagingServiceSDK::class.java).create().get()
            .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build())
        // The notification is posted under the message's "id", 5.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(5)
        assertEquals("Double gold today", shadowOf(notification).contentText)
        assertTrue(shadowOf(notification.contentIntent).isImmutable) // API 31+ refuses a PendingIntent without mutability
        // Sending the content intent records the started activity on the application's shadow.
        notification.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(NotificationSDKActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(NotificationSDKActivity::class.java, opened).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Double gold until midnight", dialog.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        // Even the cancel button takes the player on to the game.
        dialog.findViewById<View>(R.id.btnCancel)!!.performClick()
        assertOpensGame(screen)
    }

    /**
     * Each push builds a fresh service, so no state is shared between messages.
     */
    private fun push(vararg data: Pair<String, String>) = Robolectric.buildService(MyFirebaseMessagingServiceSDK::class.java).create().get()
        .onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    @Test
    fun eachPushOpensItsOwnMessage() {
        push("id" to "1", "content" to "Double gold today")
        push("id" to "2", "content" to "Shop sale")
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Opening the second push before the first checks that each notification's intent carries
        // its own content, not the latest push's.
        notifications.getNotification(2).contentIntent.send()
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra(MyFirebaseMessagingServiceSDK.KEY_DATA_NOTIFICATION)!!.contains("Shop sale"))
        notifications.getNotification(1).contentIntent.send()
        assertTrue(shadowOf(app).nextStartedActivity.getStringExtra(MyFirebaseMessagingServiceSDK.KEY_DATA_NOTIFICATION)!!.contains("Double gold today"))
    }

    @Test
    fun pushThatDoesNotFitTheModelIsDropped() {
        // `isShowDialog` is "1" rather than "true", and a message that does not fit the model
        // posts no notification at all.
        push("id" to "3", "content" to "Event", "isShowDialog" to "1")
        assertTrue(shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }

    /** The signatures' Time must be ASCII digits whatever the device's locale. */
    @Test
    fun timeIsAsciiDigitsUnderAnArabicLocale() {
        val locale = Locale.getDefault()
        // Under Arabic, default-locale number formatting can produce non-ASCII digits, which the
        // regex would reject.
        Locale.setDefault(Locale.forLanguageTag("ar"))
        try {
            assertTrue(DateTimeUtilsSDK.formatTimeToNumber(Date()).matches(Regex("[0-9]{14}")))
        } finally {
            // The default locale is JVM-wide, so it is put back even when the assertion fails.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun oneSignalOpenShowsTheMessageThenTheGame() {
        // "custom" is stored as a JSON string holding an object, not as a nested object.
        val payload = JSONObject().put("custom", JSONObject().put("i", "b2f7f966-d8cc-11e4-bed1-df8f05be55ba").toString())
            .put("title", "Event").put("alert", "Double gold today").put("isShowDialog", true).put("isDialogMessage", true)
            .put("messageDialog", "Double gold until midnight")
        val tap = Intent(app, NotificationOpenedReceiver::class.java).putExtra("onesignalData", payload.toString()).putExtra("androidNotificationId", 7)
        // Building the receiver activity runs its handling of the tap from the intent's extras.
        Robolectric.buildActivity(NotificationOpenedReceiver::class.java, tap).setup()
        val started = mutableListOf<Intent>()
        waitUntil(what = "the SDK's notification screen") {
            // Each poll drains every started intent until `nextStartedActivity` returns null, so
            // the SDK screen is found even if other activities were started before it.
            started += generateSequence { shadowOf(app).nextStartedActivity }
            started.any { it.component?.className == NotificationSDKActivity::class.java.name }
        }
        val screen = Robolectric.buildActivity(NotificationSDKActivity::class.java,
            started.first { it.component?.className == NotificationSDKActivity::class.java.name }).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Double gold until midnight", dialog.findViewById<TextView>(R.id.tvMessage)!!.text.toString())
        // Here the confirm button, not cancel, is what leads on to the game.
        dialog.findViewById<View>(R.id.btnConfirm)!!.performClick()
        assertOpensGame(screen)
    }

    @Test
    fun loginScreenTriggersSwitchDebugLogAndTopic() {
        // A null callback is passed; this test only needs the login screen the call starts.
        SDKManager.login(app, null)
        val login = Robolectric.buildActivity(MainSDKActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // The tab's view must exist before its buttons can be found.
        waitUntil(what = "the login tab") { login.all().any { it is TabLoginSDKFragment && it.view != null } }
        val tab = login.fragment<TabLoginSDKFragment>().requireView()

        // Six taps on `tvOr` switch the debug log on, which the toast and the session flag
        // confirm.
        repeat(6) { tab.findViewById<View>(R.id.tvOr)!!.performClick() }
        assertEquals(app.getString(R.string.open_function_log_debug), ShadowToast.getTextOfLatestToast())
        assertTrue(SessionManagerSDK.getInstance().sessionIsDebugAPI)
        // Turning debug on queues subscribe AndroidTest then unsubscribe All at the end of the
        // queue.
        waitUntil(what = "the test topic") { topicQueue().endsWith("S!AndroidTest,U!All,") }

        // A long click on register followed by one on login switches debug off again.
        tab.findViewById<View>(R.id.btnRegister)!!.performLongClick()
        tab.findViewById<View>(R.id.btnLogin)!!.performLongClick()
        waitUntil(what = "the second trigger") { !SessionManagerSDK.getInstance().sessionIsDebugAPI }
        assertEquals(app.getString(R.string.close_function_log_debug), ShadowToast.getTextOfLatestToast())
        // Switching off queues the reverse pair: subscribe All, then unsubscribe AndroidTest.
        waitUntil(what = "the default topic") { topicQueue().endsWith("S!All,U!AndroidTest,") }
    }

    @Test
    fun topicCallsReachFirebaseMessaging() {
        SDKManager.registerTopicFCM("news")
        SDKManager.unRegisterTopicFCM("news")
        // Both operations stay queued in call order: subscribe first, then unsubscribe.
        waitUntil(what = "the topic operations") { topicQueue().endsWith("S!news,U!news,") }
    }

    /**
     * Analytics, one for the whole run, decides on starting and on each event whether it may measure (the manifest's
     * permissions granted, its receiver and service known) and keeps a "no" until asked again more than a second of
     * SystemClock later. Its worker can decide in the gap between two tests, where Robolectric has reset the app's
     * package, permissions and clock (to 100 ms); an event logged at the start of a test, at the same clock, is then
     * dropped. An hour on, beyond any clock a test reaches, the event makes it decide again in this test's state.
     */
    @Test
    fun firebaseEventReachesAnalytics() {
        // The listener is called from the analytics worker while the test thread polls, so the
        // list must tolerate concurrent add and read.
        val logged = CopyOnWriteArrayList<String>()
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { _, name, params, _ -> logged += "$name ${params.getString("level")}" }
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        SDKManager.addEventFirebaseSDK(app, "level_up", Bundle().apply { putString("level", "3") })
        // Only the event's name and its "level" parameter are compared.
        waitUntil(what = "the event in Firebase Analytics") { "level_up 3" in logged }
    }
}
