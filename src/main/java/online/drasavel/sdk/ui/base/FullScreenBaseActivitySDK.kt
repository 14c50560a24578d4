/*
 * Base activity that inflates the subclass's view binding, makes its root the content view, builds
 * a user manager and an analytics manager from the base context and device id, then hands control
 * to the initValue hook. Subclasses override initValue rather than onCreate, and by then binding,
 * userManager and analyticsAppManager are already set. One field tracks a single loading dialog,
 * and showLoading, hideLoading and onDestroy all share it.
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
import online.drasavel.sdk.utils.showLoadingDialog
import online.drasavel.sdk.utils.internet.NetworkUtils

abstract class FullScreenBaseActivitySDK<VB: ViewBinding>: AppCompatActivity() {
    private var _binding: ViewBinding? = null
    lateinit var userManager: UserManagerSDK
        private set
    var config: ConfigModel?  = null
        protected set
    lateinit var analyticsAppManager: AnalyticsAppManagerSDK
        private set
    private var mProgressDialog: Dialog? = null
    /**
     * Unchecked cast of the stored binding, which only holds a binding from the inflate in
     * onCreate until onDestroy clears it.
     */
    protected val binding: VB
        get() = _binding as VB
    abstract val bindingInflater: (LayoutInflater) -> VB
    protected open fun initValue(savedInstanceState: Bundle?, intent: Intent?){}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated and shown before the managers and initValue, so overrides can reach views at
        // once.
        _binding = bindingInflater(layoutInflater)
        setContentView(requireNotNull(_binding).root)
        userManager = UserManagerSDK(baseContext)
        analyticsAppManager = AnalyticsAppManagerSDK(baseContext, getDeviceId(baseContext))
        initValue(savedInstanceState, intent)
    }

    protected open fun showKeyboard(view: View?) {
        view?.requestFocus()
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            0
        )
    }

    protected open fun hideKeyboard() {
        try {
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            val currentFocusedView = currentFocus
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(
                    currentFocusedView.windowToken,
                    0
                )
            }
        } catch (_: Exception) {}
    }

    open fun showLoading() {
        // Reuses a dialog that is still showing; otherwise any stale one is dismissed and a new
        // one is created, unless the activity is already finishing.
        if (mProgressDialog == null || !mProgressDialog!!.isShowing) {
            hideLoading()
            if (isFinishing) return
            mProgressDialog = showLoadingDialog(this)
        }
    }

    open fun hideLoading() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing)
                mProgressDialog!!.cancel()
            mProgressDialog!!.dismiss()
        }
    }

    open fun isNetworkConnected(): Boolean {
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    /**
     * Joins both values into the tag, e.g. viewId 7 and id 2 give "android:switcher:7:2".
     */
    open fun makeFragmentName(viewId: Int, id: Long): String? {
        return "android:switcher:" + viewId + ":" + id
    }

    override fun onDestroy() {
        // The loading dialog is dismissed before teardown, and the binding is dropped only after
        // super.onDestroy.
        hideLoading()
        super.onDestroy()
        this._binding = null
    }
}
