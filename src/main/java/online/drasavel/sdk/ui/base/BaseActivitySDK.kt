/*
 * Gives activities a shared setup. onCreate inflates the view binding through the subclass's
 * bindingInflater, sets it as the content view, builds the user and analytics managers, and then
 * calls initValue. The binding exists only from onCreate until onDestroy clears it. One loading
 * dialog is tracked in mProgressDialog and shared by showLoading and hideLoading, and onDestroy
 * hides it before the activity goes away. Keyboard, network and fragment-tag helpers are available
 * to subclasses.
 */
package online.drasavel.sdk.ui.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import online.drasavel.sdk.data.manager.AnalyticsAppManagerSDK
import online.drasavel.sdk.data.manager.UserManagerSDK
import online.drasavel.sdk.data.model.ConfigModel
import online.drasavel.sdk.utils.getDeviceId
import online.drasavel.sdk.utils.handleSizeContent
import online.drasavel.sdk.utils.showLoadingDialog
import online.drasavel.sdk.utils.internet.NetworkUtils

abstract class BaseActivitySDK<VB : ViewBinding> : AppCompatActivity() {
    private var _binding: ViewBinding? = null

    @Suppress("UNCHECKED_CAST")
    protected val binding: VB
        get() = _binding as VB

    private var mProgressDialog: Dialog? = null
    var config: ConfigModel? = null
        protected set

    lateinit var userManager: UserManagerSDK
        private set

    lateinit var analyticsAppManager: AnalyticsAppManagerSDK
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = bindingInflater(layoutInflater)
        // The binding must be inflated before setContentView, because its root is the content.
        setContentView(requireNotNull(_binding).root)
        userManager = UserManagerSDK(baseContext)
        analyticsAppManager = AnalyticsAppManagerSDK(baseContext, getDeviceId(baseContext))
        // initValue runs last, so subclasses can already use binding, userManager and
        // analyticsAppManager inside it.
        initValue(savedInstanceState, intent)
    }

    override fun onStart() {
        super.onStart()
        handleSizeContent(this)
    }

    abstract val bindingInflater: (LayoutInflater) -> VB

    protected open fun showKeyboard(view: View?) {
        view?.requestFocus()
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED requests the keyboard even when no editor asked for it, after focus has
        // moved to the given view.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    protected open fun hideKeyboard() {
        try {
            val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val view = currentFocus
            // Nothing is hidden when no view has focus, and any exception is swallowed.
            view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        } catch (e: Exception) {
        }
    }

    protected open fun initValue(savedInstanceState: Bundle?, intent: Intent?) {}

    open fun showLoading() {
        // A new dialog is created only when none is showing. hideLoading first clears a stale one,
        // and a finishing activity gets no new dialog.
        if (mProgressDialog == null || !mProgressDialog!!.isShowing) {
            hideLoading()
            if (!isFinishing) {
                mProgressDialog = showLoadingDialog()
            }
        }
    }

    open fun hideLoading() {
        mProgressDialog?.let {
            if (it.isShowing) {
                // cancel runs only on a visible dialog, while dismiss always runs.
                it.cancel()
            }
            it.dismiss()
        }
    }

    open fun isNetworkConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    open fun makeFragmentName(viewId: Int, id: Long): String {
        // For example, viewId 5 and id 2 give "android:switcher:5:2".
        return "android:switcher:$viewId:$id"
    }

    override fun onDestroy() {
        // The loading dialog is hidden before super.onDestroy, and the binding is dropped after
        // it.
        hideLoading()
        super.onDestroy()
        _binding = null
    }
}
