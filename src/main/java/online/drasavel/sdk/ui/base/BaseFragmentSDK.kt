/*
 * Gives fragments a shared setup. onCreateView inflates a view binding through the subclass's
 * bindingInflater, and onViewCreated then passes the view to initValue. The binding is cleared in
 * onDestroyView, so binding is valid only while the view exists. One loading dialog, created from
 * the host activity, is tracked in mProgressDialog and shared by showLoading and hideLoading. The
 * keyboard and network helpers also go through the host activity.
 */
package online.drasavel.sdk.ui.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import online.drasavel.sdk.ui.main.activity.MainSDKActivity
import online.drasavel.sdk.utils.showLoadingDialog
import online.drasavel.sdk.utils.internet.NetworkUtils

abstract class BaseFragmentSDK<VB : ViewBinding> : Fragment() {
    private var _binding: ViewBinding? = null

    @Suppress("UNCHECKED_CAST")
    protected val binding: VB
        get() = _binding as VB

    private var mProgressDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachRoot is false because the fragment manager attaches the returned root itself.
        _binding = bindingInflater(inflater, container, false)
        return requireNotNull(_binding).root
    }

    abstract val bindingInflater: (
        inflater: LayoutInflater, container: ViewGroup?, attachRoot: Boolean
    ) -> VB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initValue(view, savedInstanceState)
    }

    abstract fun initValue(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        // The view can be destroyed while the fragment lives on, so dropping the binding releases
        // the old views.
        _binding = null
    }

    protected fun isNetworkConnected(): Boolean {
        return activity?.let { NetworkUtils.isNetworkConnected(it.applicationContext) } ?: false
    }

    protected open fun hideKeyboard() {
        try {
            // requireActivity throws when the fragment is detached. The catch turns that case into
            // a no-op.
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val view = requireActivity().currentFocus
            view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
        } catch (e: Exception) {
        }
    }

    internal fun getMainSDKActivity(): MainSDKActivity {
        // This only works when the host is a MainSDKActivity. Any other host, or no host, makes
        // the cast throw.
        return activity as MainSDKActivity
    }

    open fun showLoading() {
        if (mProgressDialog?.isShowing == true) {
            return
        }
        hideLoading()
        // isRemoving stops a dialog from being created for a fragment that is leaving.
        if (!isRemoving) {
            mProgressDialog = activity?.showLoadingDialog()
        }
    }

    open fun hideLoading() {
        mProgressDialog?.let {
            if (it.isShowing) {
                it.cancel()
            }
        }
    }

    protected open fun showKeyboard(view: View?) {
        view?.requestFocus()
        // activity!! throws if this is called while the fragment is detached.
        val imm: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }
}
