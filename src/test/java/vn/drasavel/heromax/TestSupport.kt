package vn.drasavel.heromax

import android.os.Looper
import org.egret.egretnativeandroid.EgretNativeAndroid
import org.robolectric.Shadows.shadowOf
import java.time.Duration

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
