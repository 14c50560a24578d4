/*
 * Gives dialog fragments a shared setup. onCreateView calls initFirst and then inflates the
 * binding. onCreateDialog builds the Dialog, using the styleDialog theme when it is non-zero.
 * onStart applies the cancel flags, a transparent inset background, hidden soft input, and the
 * window width, height and gravity. initValue runs from onActivityCreated. The protected setters
 * only store values, and onStart reads them, so they must be called before onStart to take effect.
 * mDialog is set in onCreateDialog and read with !! in onStart and setHeightMatchParent, so both
 * rely on the dialog having been created.
 */
package online.drasavel.sdk.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import online.drasavel.sdk.utils.pxFromDp
import online.drasavel.sdk.utils.showLoadingDialog
import online.drasavel.sdk.utils.internet.NetworkUtils

abstract class BaseDialogSDK<VB : ViewBinding> : DialogFragment() {
    abstract val contentView: Int
    private var _binding: ViewBinding? = null

    protected val binding: ViewBinding
        get() = requireNotNull(_binding)

    var styleDialog: Int = 0
    /**
     * This takes isCancelable's value when the fragment is constructed. After that, only
     * setTouchCancel changes it, and it keeps the two in step.
     */
    private var isTouchOutSideCancelable: Boolean = isCancelable
    private var mDialog: Dialog? = null
    private var isDialogMatchParent: Boolean = false
    private var isShowLoadingFirst = false
    private var mProgressDialog: Dialog? = null
    /**
     * The margin is in dp and is converted to pixels in onStart.
     */
    private var marginDialogValue = 30

    var gravityDialog: Int = Gravity.CENTER

    abstract val bindingInflater: (
        inflater: LayoutInflater, container: ViewGroup?, attachRoot: Boolean
    ) -> ViewBinding?

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initFirst runs before the binding is inflated.
        initFirst()
        val vb = bindingInflater(inflater, container, false)
        _binding = vb
        return requireNotNull(vb).root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A styleDialog of 0 selects the default dialog theme. With no attached context, mDialog
        // stays null and the !! on return throws.
        mDialog = if (styleDialog != 0) {
            context?.let {
                Dialog(it, styleDialog)
            }
        } else {
            context?.let {
                Dialog(it)
            }
        }
        return mDialog!!
    }

    abstract fun initFirst()

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        if (mDialog!!.window != null) {
            mDialog!!.setCanceledOnTouchOutside(isTouchOutSideCancelable)
            mDialog!!.setCancelable(isCancelable)
            // Transparent background inset by the dialog margin
            val inset: Drawable = ColorDrawable(Color.TRANSPARENT)
            // The margin, converted from dp to pixels, insets all four sides of the transparent
            // background. It defaults to 30.
            val drawable = InsetDrawable(inset, pxFromDp(context!!, marginDialogValue).toInt())
            mDialog!!.window!!.setBackgroundDrawable(drawable)
            // SOFT_INPUT_STATE_HIDDEN keeps the keyboard down when the dialog window appears.
            mDialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
            setHeightMatchParent(isDialogMatchParent)
        }
        // When enabled, the loading dialog is requested on every onStart.
        if (isShowLoadingFirst) {
            showLoading()
        }
    }

    /**
     * Width is always set to MATCH_PARENT. The flag only picks the height, MATCH_PARENT or
     * WRAP_CONTENT, and the gravity comes from gravityDialog, which defaults to CENTER.
     */
    private fun setHeightMatchParent(isDialogMatchParent: Boolean) {
        if (mDialog!!.window != null) {
            val layoutParams = mDialog!!.window!!.attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            if (isDialogMatchParent) {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            layoutParams.gravity = gravityDialog
            // Assigning the attributes back to the window applies the changed size and gravity.
            mDialog!!.window!!.attributes = layoutParams
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initValue runs once the host activity has been created, after onCreateView has set the
        // binding.
        initValue(savedInstanceState)
    }

    abstract fun initValue(savedInstanceState: Bundle?)

    open fun show(fragmentManager: FragmentManager?) {
        fragmentManager?.let {
            // A null manager shows nothing, and the dialog is added with no tag.
            super.show(it, null)
        }
    }

    protected fun setFullScreen() {
        // This needs the dialog to exist. requestWindowFeature only works before the dialog's
        // content is added, so it must be called early.
        val dialog = dialog!!
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialog.window!!.insetsController?.let {
                // On API 30 and up, the status and navigation bars are hidden through the insets
                // controller, and a swipe brings them back briefly. Older versions use
                // FLAG_FULLSCREEN instead.
                it.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            dialog.window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    protected fun setShowLoadingFirst(isShow: Boolean) {
        this.isShowLoadingFirst = isShow
    }

    protected fun setMarginDialog(margin: Int) {
        marginDialogValue = margin
    }

    protected fun setTouchCancel(isCancel: Boolean) {
        // This sets both the back-press cancel and the touch-outside cancel, and onStart applies
        // them to the dialog.
        this.isCancelable = isCancel
        isTouchOutSideCancelable = isCancel
    }

    protected fun setDialogMatchParent(isMatchParent: Boolean) {
        this.isDialogMatchParent = isMatchParent
    }

    protected fun isNetworkConnected(): Boolean {
        // Returns false when the fragment is not attached to an activity.
        return activity?.let { NetworkUtils.isNetworkConnected(it.applicationContext) } ?: false
    }

    protected fun hideKeyboard() {
        activity?.run {
            try {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Focus is taken from the dialog, which has its own window, rather than from the
                // activity.
                val view = dialog?.currentFocus
                view?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
            } catch (e: Exception) {
            }
        }
    }

    private fun showLoading() {
        // Returns early while a loading dialog is visible. No new one is made while the fragment
        // is being removed.
        if (mProgressDialog?.isShowing == true) {
            return
        }
        hideLoading()
        if (!isRemoving) {
            mProgressDialog = activity?.showLoadingDialog()
        }
    }

    private fun hideLoading() {
        mProgressDialog?.let {
            if (it.isShowing) {
                // The dialog is cancelled only if it is showing, and the reference is kept.
                it.cancel()
            }
        }
    }
}
