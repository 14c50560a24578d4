package vn.drasavel.heromax.login

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.egret.egretnativeandroid.EgretNativeAndroid
import org.robolectric.shadows.ShadowToast
import online.drasavel.sdk.R
import online.drasavel.sdk.ui.main.fragment.login_regiter.TabRegisterSDKFragment
import vn.drasavel.heromax.*

private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

/** The newest fragment of type F on the screen (tabs and screens use the same view ids). */
inline fun <reified F : Fragment> Activity.fragment(): F = all().filterIsInstance<F>().last()
fun Activity.all() = (this as FragmentActivity).supportFragmentManager.all()

fun Fragment.view(id: Int): View = requireView().findViewById(id)!!
fun Fragment.click(id: Int) = view(id).performClick()
fun Fragment.type(vararg fields: Pair<Int, String>) = fields.forEach { (id, text) -> (view(id) as TextView).text = text }
fun Fragment.text(id: Int) = (view(id) as TextView).text.toString()
fun Activity.string(id: Int): String = getString(id)

fun loginCallbacks() = sentToGame("loginCallback")
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

/** Waits for the n-th loginCallback and returns it. */
fun awaitLogin(n: Int): String {
    waitUntil(what = "loginCallback $n") { loginCallbacks().size >= n }
    return loginCallbacks()[n - 1]
}

/** Runs [action] and waits until it has shown the toast [text]. */
fun toastAfter(text: String, action: () -> Unit) {
    val shown = ShadowToast.shownToastCount()
    action()
    waitUntil(what = "toast '$text'") { ShadowToast.shownToastCount() > shown && lastToast() == text }
}

/** The game calls "logout"; waits for the new engine MainActivity builds after it. */
fun logoutFromGame() {
    val old = engine()
    old.callFromGame("logout", "{}")
    waitUntil(what = "the game to reload") { EgretNativeAndroid.last !== old && "login" in engine().interfaceNames }
}

/** Registers [name] (password "secret1") on the register tab of [screen]; waits for its loginCallback. */
fun register(screen: Activity, name: String, email: String = "", phone: String = "") {
    val n = loginCallbacks().size + 1
    with(screen.fragment<TabRegisterSDKFragment>()) {
        type(R.id.edtUserNameRegister to name, R.id.edtPasswordRegister to "secret1", R.id.edtConfirmPasswordRegister to "secret1",
            R.id.edtEmailRegister to email, R.id.edtPhoneNumbRegister to phone)
        click(R.id.btnRegister)
    }
    awaitLogin(n)
}

/** A new account made through the app's register tab, then logged out of: the game is at its login call again. */
fun newAccount(name: String, email: String = "") {
    startGame()
    register(openLoginScreen(), name, email)
    logoutFromGame()
}
