/*
 * Starts the game from the launcher and checks the page the engine loads and the interfaces it
 * registers. The interface names are compared as an ordered list of nine, so a missing name, an
 * extra one or a change of order all fail.
 */
package vn.drasavel.heromax.game

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vn.drasavel.heromax.engine
import vn.drasavel.heromax.resetStandIns
import vn.drasavel.heromax.startGame

/** The launcher start, with neither the init request nor the CDN config reachable here. */
@RunWith(RobolectricTestRunner::class)
class GameStartTest {
    @Before fun reset() = resetStandIns()

    @Test
    fun startsIntoBundledGameWithItsNineInterfaces() {
        startGame()
        // With the requests unreachable, the start falls back to the page bundled with the app.
        assertEquals("http://game/index.html", engine().loadedUrl)
        assertEquals(
            listOf("login", "pay", "uploadUserInfo", "fbShare", "fbInvite", "fbFansHome", "transferToAppStore", "trackEvent", "openLinkOnBrowser"),
            engine().interfaceNames.toList()
        )
    }
}
