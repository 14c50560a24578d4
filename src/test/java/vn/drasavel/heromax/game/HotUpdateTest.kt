/*
 * Tests the hot-update interfaces, which are registered once the game calls login. Before each
 * test static state is reset, the game is started and login is called; each test then calls an
 * interface and reads the reply sent on its name plus "Callback". The game's version folders live
 * under "game" in the app's filesDir. Update downloads come from the server, whose files route is
 * pointed at a temporary folder that each test fills.
 */
package vn.drasavel.heromax.game

import android.content.ClipboardManager
import android.content.Context
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.drasavel.heromax.*
import java.io.File

/** The hot-update interfaces, registered when the game calls login. */
@RunWith(RobolectricTestRunner::class)
class HotUpdateTest {
    /**
     * A fresh folder for each test serves as the download root; JUnit deletes it afterwards.
     */
    @get:Rule val cdn = TemporaryFolder()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the game files, one subfolder per game version.
     */
    private val gameDir get() = File(app.filesDir, "game")

    @Before
    fun loginCall() {
        resetStandIns()
        startGame()
        engine().callFromGame("login", "{}")
    }

    /** The game calls [name] with [msg]; answers the next reply on [name]Callback. */
    private fun call(name: String, msg: String = "{}"): JSONObject {
        // Counting replies before the call makes a repeated call of the same name wait for its own
        // reply, not an earlier one.
        val before = sentToGame(name + "Callback").size
        engine().callFromGame(name, msg)
        waitUntil(what = name + "Callback") { sentToGame(name + "Callback").size > before }
        return JSONObject(sentToGame(name + "Callback").last())
    }

    @Test
    fun gameVersionFromBundledAssetsThenAsSet() {
        val first = call("getGameVersion").getJSONObject("data")
        // Before any set, the version comes from the bundled assets, which are also copied into
        // the game folder.
        assertEquals("1.0.0", first.getString("version"))
        assertEquals("15", first.getString("app_version_code"))
        assertEquals("15.0", first.getString("app_version_name"))
        assertTrue(File(gameDir, "index.html").isFile)

        assertEquals(0, call("setGameVersion", """{"version":"2"}""").getInt("code"))
        assertEquals("2", call("getGameVersion").getJSONObject("data").getString("version"))
    }

    @Test
    fun appVersion() {
        val data = call("getAppVersion").getJSONObject("data")
        assertEquals("15.0", data.getString("app_version_name"))
        assertEquals(15, data.getInt("app_version_code"))
    }

    @Test
    fun mJsonEmptyThenAsSet() {
        assertEquals(0, call("getMJson").getJSONObject("data").length())
        assertEquals(0, call("setMJson", """{"versions":{"2":["a.js"]}}""").getInt("code"))
        assertEquals("a.js", call("getMJson").getJSONObject("data").getJSONObject("versions").getJSONArray("2").getString(0))
        // The reply to this invalid set is not checked; the stored text makes the next get fail
        // with code -1.
        call("setMJson", "not json")
        assertEquals(-1, call("getMJson").getInt("code"))
    }

    private fun cdnFile(path: String, text: String) = File(cdn.root, path).apply { parentFile.mkdirs(); writeText(text) }

    private fun startUpdate(mUrl: String): List<JSONObject> {
        // Points the server's files route at the temporary folder, so both URLs in the message
        // below resolve into it.
        server.setSetting("filesDir", cdn.root.path)
        engine().callFromGame("startUpdate", """{"m_url":"$mUrl","res_url":"http://127.0.0.1:18080/files/res/","start_g_version":1,"end_g_version":3,"ext":"e1"}""")
        val replies = { sentToGame("startUpdateCallback").map(::JSONObject) }
        // The update ends either on an error code or on a reply whose data has done set to 1.
        waitUntil(what = "the update to end") { replies().any { it.getInt("code") != 0 || it.getJSONObject("data").getInt("done") == 1 } }
        return replies()
    }

    @Test
    fun startUpdateDownloadsFromServerFiles() {
        // Versions 2 and 3 list three files; version 1 is the start version and is not fetched.
        cdnFile("m.json", """{"versions":{"1":["old.js"],"2":["main.js"],"3":["resource/a.json","missing.png"]}}""")
        cdnFile("res/2/main.js", "var v = 2;")
        cdnFile("res/3/resource/a.json", "{}")
        val replies = startUpdate("http://127.0.0.1:18080/files/m.json")

        // One reply per file out of three, as whole percents (1/3 gives 33, 2/3 gives 66), then
        // the final done reply, also at 100.
        assertEquals(listOf(33, 66, 100, 100), replies.map { it.getJSONObject("data").getInt("percent") })
        val done = replies.last().getJSONObject("data")
        assertEquals(1, done.getInt("done"))
        assertEquals("e1", done.getString("ext"))
        // "var v = 2;" is 10 bytes and "{}" is 2, giving 12; the missing file adds nothing and
        // counts as the one failure.
        assertEquals(12L, done.getLong("total_size"))
        assertEquals(1, done.getInt("fail_num"))
        assertEquals("http://127.0.0.1:18080/files/res/3/missing.png", done.getJSONArray("fail_urls").getString(0))
        assertEquals("var v = 2;", File(gameDir, "2/main.js").readText())
        assertTrue(File(gameDir, "3/resource/a.json").isFile)
        assertFalse(File(gameDir, "1").exists())
    }

    @Test
    fun startUpdateFailureReplies() {
        // A missing list file gives a single reply with code -1, with ext still echoed back.
        val failed = startUpdate("http://127.0.0.1:18080/files/none.json").single()
        assertEquals(-1, failed.getInt("code"))
        assertEquals("e1", failed.getJSONObject("data").getString("ext"))
        // A message without the version range fails at once.
        assertEquals(-1, call("startUpdate", """{"m_url":"x"}""").getInt("code"))
    }

    @Test
    fun versionFoldersCheckCopyMove() {
        // The version folder is made directly, as an earlier update would have left it.
        File(gameDir, "2").mkdirs()
        File(gameDir, "2/main.js").writeText("v2")
        assertTrue(call("checkVersionExist", """{"version":"2"}""").getJSONObject("data").getBoolean("exist"))
        assertFalse(call("checkVersionExist", """{"version":"3"}""").getJSONObject("data").getBoolean("exist"))

        assertEquals(0, call("copyVersionDir", """{"src":"2","dest":"3"}""").getInt("code"))
        assertEquals("v2", File(gameDir, "3/main.js").readText())
        assertEquals(0, call("moveVersionDir", """{"src":"3","dest":"4"}""").getInt("code"))
        assertFalse(File(gameDir, "3").exists())
        assertEquals("v2", File(gameDir, "4/main.js").readText())

        // A missing source folder, or a message with no version, gives code -1.
        assertEquals(-1, call("copyVersionDir", """{"src":"9","dest":"5"}""").getInt("code"))
        assertEquals(-1, call("moveVersionDir", """{"src":"9","dest":"5"}""").getInt("code"))
        assertEquals(-1, call("checkVersionExist", "{}").getInt("code"))
    }

    @Test
    fun resetEmptiesThePreloadFolder() {
        // Copies the bundled assets into the game folder first, so reset has something to empty.
        call("getGameVersion")
        assertEquals(0, call("reset").getInt("code"))
        assertTrue(gameDir.list()!!.isEmpty())
    }

    @Test
    fun saveToClipboard() {
        // This call takes plain text rather than JSON, and nothing is waited for, since no reply
        // is expected.
        engine().callFromGame("save_to_cm", "invite-code-42")
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("invite-code-42", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun startAfterUpdateStartsOver() {
        val game = engine()
        game.callFromGame("startAfterUpdate", "")
        // Starting over reloads the bundled page in a new engine instance.
        waitUntil(what = "the game to start over") { engine() !== game && engine().loadedUrl == "http://game/index.html" }
        assertFalse("the old game is stopped", game.callFromGame("login", "{}"))
    }
}
