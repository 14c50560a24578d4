/*
 * Builds and shows the SDK's modal dialogs: a single-button message, a confirm/cancel message, an
 * update popup with one button per model, and a full-screen web popup. Each dialog type collects
 * its values in a nested Builder, which passes them to the dialog's constructor. The two message
 * types inflate and show only when show() runs. The two popup types inflate and show from their
 * init block, so build() displays them as it constructs them. Every dialog is non-cancelable, so
 * it closes only through its own buttons, the web popup's close URL or closeDialog(), and it
 * notifies its EventMessage or EventPopup listener before dismissing.
 */
package online.drasavel.sdk.utils

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import online.drasavel.sdk.data.model.ButtonCheckUpdateModel
import online.drasavel.sdk.databinding.DialogCheckUpdateSdkBinding
import online.drasavel.sdk.databinding.DialogMessageConfirmSdkBinding
import online.drasavel.sdk.databinding.DialogMessageSdkBinding
import online.drasavel.sdk.databinding.DialogWebViewBinding
import online.drasavel.sdk.databinding.ItemButtonSdkBinding

/**
 * Serves only as a namespace: the nested classes are not inner, so they are used as
 * AppMessage.ShowMessage and so on without an AppMessage instance.
 */
internal class AppMessage() {


    /**
     * Single-button dialog. The fields are public vars read when show() runs init(), so changes
     * made before show() take effect; textConfirm can also be changed afterwards through
     * setTextConfirm.
     */
    class ShowMessage(var activity: Activity? = null,
                      var message: String = "",
                      var title: String = "",
                      var textConfirm: String = "",
                      var listener: EventMessage? = null) {

        /**
         * Holds values until build() or buildNotShow(); each setter returns the same Builder
         * through apply, so calls chain.
         */
        data class Builder(
            private val activity: Activity,
            private var message: String = "",
            private var title: String = "",
            private var textConfirm: String = "",
            private var listener: EventMessage? = null
        ){
            fun setMessage(message: String) = apply { this.message = message }
            fun setTitle(title: String) = apply { this.title = title }
            fun setTextConfirm(textConfirm: String) = apply { this.textConfirm = textConfirm }
            fun setListener(listener: EventMessage?) = apply { this.listener = listener }
            /**
             * Constructs and shows at once, so the result is Unit and the caller keeps no handle
             * to close the dialog or change its button text; buildNotShow returns that handle
             * instead.
             */
            fun build() = ShowMessage(activity,message,title,textConfirm, listener).show()
            /**
             * Returns the instance unshown; nothing is inflated until show() is called on it.
             */
            fun buildNotShow() = ShowMessage(activity,message,title,textConfirm,listener)
        }

        /**
         * Stays null until init() inflates the layout, which happens only when activity is
         * non-null.
         */
        private var _binding: DialogMessageSdkBinding? = null
        private var dialog: Dialog? = null

        /**
         * Throws if read while _binding is null; init() reads it only after assigning it.
         */
        private val binding get() = _binding!!

        /**
         * Each call inflates a fresh layout and creates a new Dialog, replacing the previous
         * references, so after two show() calls closeDialog() reaches only the second dialog. With
         * a null activity nothing is built and dialog stays null.
         */
        private fun init() {
            activity?.let { activity ->
                _binding = DialogMessageSdkBinding.inflate(activity.layoutInflater, null, false)
                dialog = Dialog(activity)
                dialog?.let { dialog ->
                    dialog.setContentView(binding.root)
                    // Back presses and outside taps can't close it; the confirm button and
                    // closeDialog() are the only ways out.
                    dialog.setCancelable(false)
                    // The transparent inset drawable leaves a 16dp margin on every side, converted
                    // to pixels and truncated by toInt(), so the MATCH_PARENT width set next stays
                    // clear of the screen edges.
                    dialog.window!!.setBackgroundDrawable(
                        InsetDrawable(
                            ColorDrawable(Color.TRANSPARENT),
                            pxFromDp(activity,16F).toInt(),
                        )
                    );
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // An empty string keeps the text the layout declares, while an empty title
                    // hides the view so it takes no space.
                    if (textConfirm.isNotEmpty()) { binding.btnConfirm.text = textConfirm }
                    if (title.isNotEmpty()) {
                        binding.tvTitle.text = title
                        binding.tvTitle.visibility = View.VISIBLE
                    }
                    else binding.tvTitle.visibility = View.GONE
                    if (message.isNotEmpty()) binding.tvMessage.text = message
                    // The listener runs before dismissal; with a null listener the button still
                    // closes the dialog.
                    binding.btnConfirm.setOnClickListener {
                        listener?.onClickConfirm()
                        dialog.dismiss()
                    }
                }
            }
        }

        fun show() {
            init()
            dialog?.show()
        }

        /**
         * Before show() the binding is null, so only the field changes and init() applies it
         * later; after show() the visible button updates too. Returns this so calls chain on a
         * buildNotShow instance.
         */
        fun setTextConfirm(textConfirm: String): ShowMessage {
            this.textConfirm = textConfirm
            _binding?.btnConfirm?.text = textConfirm
            return this
        }

        /**
         * Does nothing when show() was never called or activity was null.
         */
        fun closeDialog(){
            dialog?.dismiss()
        }
    }

    /**
     * Follows the same flow as ShowMessage and adds a cancel button that calls onClickCancel. It
     * is open, so it can be subclassed. Its Builder has no buildNotShow, so build() always shows
     * it immediately.
     */
    open class ShowMessageConfirm(var activity: Activity? = null,
                                  var message: String = "",
                                  var title: String = "",
                                  var textConfirm: String = "",
                                  var textCancel: String = "",
                                  var listener: EventMessage? = null) {
        data class Builder(
            private val activity: Activity,
            private var message: String = "",
            private var title: String = "",
            private var textConfirm: String = "",
            private var textCancel: String = "",
            private var listener: EventMessage? = null
        ){
            fun setMessage(message: String) = apply { this.message = message }
            fun setTitle(title: String) = apply { this.title = title }
            fun setTextConfirm(textConfirm: String) = apply { this.textConfirm = textConfirm }
            fun setTextCancel( textCancel: String) = apply { this.textCancel = textCancel }
            fun setListener(listener: EventMessage?) = apply { this.listener = listener }
            fun build() = ShowMessageConfirm(activity,message,title,textConfirm,textCancel,listener).show()
        }

        private var _binding: DialogMessageConfirmSdkBinding? = null
        private var dialog: Dialog? = null

        private val binding get() = _binding!!

        /**
         * Mirrors ShowMessage.init(): one new Dialog per call, a 16dp inset, and layout defaults
         * kept for any empty text.
         */
        private fun init() {
            activity?.let { activity ->
                _binding = DialogMessageConfirmSdkBinding.inflate(activity.layoutInflater, null, false)
                dialog = Dialog(activity)
                dialog?.let { dialog ->
                    dialog.setContentView(binding.root)
                    dialog.setCancelable(false)
                    dialog.window!!.setBackgroundDrawable(
                        InsetDrawable(
                            ColorDrawable(Color.TRANSPARENT),
                            pxFromDp(activity,16F).toInt(),
                        )
                    );
                    dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    if (textConfirm.isNotEmpty()) { binding.btnConfirm.text = textConfirm}
                    if (textCancel.isNotEmpty()) {
                        binding.btnCancel.text = textCancel
                    }
                    if (title.isNotEmpty()) {
                        binding.tvTitle.text = title
                        binding.tvTitle.visibility = View.VISIBLE
                    }
                    else binding.tvTitle.visibility = View.GONE
                    if (message.isNotEmpty()) binding.tvMessage.text = message
                    binding.btnConfirm.setOnClickListener {
                        listener?.onClickConfirm()
                        dialog.dismiss()
                    }
                    // Both buttons dismiss after notifying, so each dialog fires at most one of
                    // onClickConfirm or onClickCancel.
                    binding.btnCancel.setOnClickListener {
                        listener?.onClickCancel()
                        dialog.dismiss()
                    }
                }

            }
        }

        fun show() {
            init()
            dialog?.show()
        }

        fun closeDialog(){
            dialog?.dismiss()
        }
    }

    /**
     * The private constructor allows creation only through Builder.build(). The init block
     * inflates and shows during construction, so build() also displays the popup. Outside code can
     * reach only listener afterwards.
     */
    class ShowPopupCheckUpdate private constructor
        (activity: Activity? = null,
                                         private val message: String = "",
                                         private val title: String = "",
                                         private val listButton: List<ButtonCheckUpdateModel>? = emptyList(),
                                         var listener: EventPopup? = null) {

        data class Builder(
            private val activity: Activity,
            var dataWeb: String = "",
            var linkWeb: String = "",
            var message: String = "",
            var title: String = "",
            var listButton: List<ButtonCheckUpdateModel> = emptyList(),
            var listener: EventPopup? = null,
        ) {
            fun setMessage(message: String) = apply { this.message = message }
            fun setTitle(title: String) = apply { this.title = title }
            /**
             * A null list is ignored and the previous list, empty by default, is kept rather than
             * cleared.
             */
            fun setListButtonAction(listButton: List<ButtonCheckUpdateModel>?) = apply {
                if (listButton != null) this.listButton = listButton
            }

            fun setListener(listener: EventPopup?) = apply { this.listener = listener }
            fun build() = ShowPopupCheckUpdate(activity, message, title, listButton, listener)
        }

        private var _binding: DialogCheckUpdateSdkBinding? = null
        private var dialog: Dialog? = null

        private val binding get() = _binding!!

        init {
            activity?.let { activity ->
                _binding =
                    DialogCheckUpdateSdkBinding.inflate(activity.layoutInflater, null, false)
                dialog = Dialog(activity)
                dialog?.let { dialog ->
                    dialog.setContentView(binding.root)
                    dialog.setCancelable(false)

                    // Landscape uses a horizontal inset proportional to the device width and no
                    // vertical inset; portrait uses a fixed 12dp inset on all sides.
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Integer math truncates: a device width of 2340 gives 2340*16/100 = 374
                        // on each side, which leaves about 68% of the width for the dialog.
                        val horizontalPadding: Int =
                            ((getDeviceWidth(activity) * 16) / 100)
                        dialog.window!!.setBackgroundDrawable(
                            InsetDrawable(
                                ColorDrawable(Color.TRANSPARENT),
                                horizontalPadding,
                                0,
                                horizontalPadding,
                                0
                            )
                        );
                    } else {
                        dialog.window!!.setBackgroundDrawable(
                            InsetDrawable(
                                ColorDrawable(Color.TRANSPARENT),
                                pxFromDp(
                                    context = activity,
                                    valueInDp = 12.0F
                                ).toInt()
                            )
                        );
                    }
                    dialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    if (title.isNotEmpty()) {
                        binding.tvTitle.text = title
                        binding.tvTitle.visibility = View.VISIBLE
                    } else binding.tvTitle.visibility = View.GONE
                    // A pipe marks a line break: "New version|Please update" shows on two lines.
                    if (message.isNotEmpty()) binding.tvMessage.text = message.replace("|", "\n")
                    // Clears whatever the container already holds, so only the models' buttons
                    // appear, in list order; a null list leaves it empty.
                    binding.layoutButton.removeAllViews()
                    if (listButton != null) {
                        for (model in listButton) {
                            val itemButtonBinding = ItemButtonSdkBinding.inflate(
                                activity.layoutInflater, null, false
                            )
                            itemButtonBinding.button.text = model.label
                            // A non-empty link opens in an external viewer in a new task. onClick
                            // then gets true for a link and false for an empty one, and every
                            // button closes the popup.
                            itemButtonBinding.button.setOnClickListener {
                                if (model.link.isNotEmpty()) {
                                    val browserIntent = Intent(
                                        Intent.ACTION_VIEW, Uri.parse(model.link)
                                    )
                                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    activity.startActivity(browserIntent)
                                }
                                listener?.onClick(model.link.isNotEmpty())
                                dialog.dismiss()
                            }
                            binding.layoutButton.addView(itemButtonBinding.root)
                        }
                    }
                    // Shown during construction, before build() returns.
                    dialog.show()
                }
            }
        }
    }

    /**
     * Full-screen web popup that shows either inline HTML or a URL and sends each link the page
     * opens out of the WebView. The client fields are used only when a clicked link shares the
     * host of linkWeb.
     */
    class ShowPopupWebView private constructor(activity: Activity? = null,
                           private var DeviceID: String = "",
                           private var ClientOS: String = "",
                           private var AppKey: String = "",
                           private var VersionCode: String = "",
                           private var VersionName: String = "",
                           private var VersionSDKCode: String = "",
                           private var VersionSDKName: String = "",
                           private var BundleId: String = "",
                           private var CPCode: String = "",
                           private var ClientIP: String = "",
                           private var AccessToken: String = "",
                           private var linkWeb: String,
                           private var dataWeb: String,
                           var listener: EventPopup? = null) {

        /**
         * LinkWeb and DataWeb default to empty; build() passes them in the constructor's order,
         * linkWeb then dataWeb.
         */
        data class Builder(
            private val activity: Activity,
            private var DeviceID: String = "",
            private var ClientOS: String = "",
            private var AppKey: String = "",
            private var VersionCode: String = "",
            private var VersionName: String = "",
            private var VersionSDKCode: String = "",
            private var VersionSDKName: String = "",
            private var BundleId: String = "",
            private var CPCode: String = "",
            private var ClientIP: String = "",
            private var AccessToken: String = "",
            private var DataWeb: String = "",
            private var LinkWeb: String = "",
            var listener: EventPopup? = null,
        ) {
            fun setDeviceID(deviceID: String) = apply { this.DeviceID = deviceID }
            fun setClientOS(clientOS: String) = apply { this.ClientOS = clientOS }
            fun setAppKey(appKey: String) = apply { this.AppKey = appKey }
            fun setVersionCode(versionCode: String) = apply { this.VersionCode = versionCode }
            fun setVersionName(versionName: String) = apply { this.VersionName = versionName }
            fun setVersionSDKCode(versionSDKCode: String) =
                apply { this.VersionSDKCode = versionSDKCode }

            fun setVersionSDKName(versionSDKName: String) =
                apply { this.VersionSDKName = versionSDKName }

            fun setBundleId(bundleId: String) = apply { this.BundleId = bundleId }
            fun setCPCode(cpCode: String) = apply { this.CPCode = cpCode }
            fun setClientIP(clientIP: String) = apply { this.ClientIP = clientIP }
            fun setAccessToken(accessToken: String) = apply { this.AccessToken = accessToken }
            fun setLinkWeb(linkWeb: String) = apply { this.LinkWeb = linkWeb }
            fun setDataWeb(dataWeb: String) = apply { this.DataWeb = dataWeb }
            fun setListener(listener: EventPopup?) = apply { this.listener = listener }
            fun build() = ShowPopupWebView(
                activity,
                DeviceID,
                ClientOS,
                AppKey,
                VersionCode,
                VersionName,
                VersionSDKCode,
                VersionSDKName,
                BundleId,
                CPCode,
                ClientIP,
                AccessToken,
                LinkWeb,
                DataWeb,
                listener
            )
        }

        private fun editLink(uri: String,deviceID: String,
                               clientOS: String,
                               appKey: String,
                               versionCode: String,
                               versionName: String,
                               versionSDKCode: String,
                               versionSDKName: String,
                               bundleId: String,
                               cpCode: String,
                               clientIP: String,
                               accessToken: String) :String {
            return Uri.parse(uri).buildUpon()
                .appendQueryParameter("DeviceID", deviceID)
                .appendQueryParameter("ClientOS", clientOS)
                .appendQueryParameter("AppKey", appKey)
                .appendQueryParameter("VersionCode", versionCode)
                .appendQueryParameter("VersionName", versionName)
                .appendQueryParameter("VersionSDKCode", versionSDKCode)
                .appendQueryParameter("VersionSDKName", versionSDKName)
                .appendQueryParameter("BundleId", bundleId)
                .appendQueryParameter("CPCode", cpCode)
                .appendQueryParameter("ClientIP", clientIP)
                .appendQueryParameter("AccessToken", accessToken)
                .build().toString()
        }

        private var _binding: DialogWebViewBinding? = null
        private var dialog: Dialog? = null

        private val binding get() = _binding!!

        init {
            activity?.let { activity ->
                _binding = DialogWebViewBinding.inflate(activity.layoutInflater, null, false)
                dialog = Dialog(activity)
                dialog?.let { dialog ->
                    dialog.setContentView(binding.root)
                    dialog.setCancelable(false)
                    // A zero-dp inset leaves no margin, so with MATCH_PARENT on both axes the web
                    // content fills the window.
                    dialog.window!!.setBackgroundDrawable(
                        InsetDrawable(
                            ColorDrawable(Color.TRANSPARENT),
                            pxFromDp(activity, 0F).toInt(),
                        )
                    );
                    dialog.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // When both values are empty, the WebView loads nothing and keeps its default
                    // client and settings.
                    if (linkWeb.isNotEmpty() || dataWeb.isNotEmpty()) {
                        binding.webViewBanner.setBackgroundColor(Color.TRANSPARENT)
                        // Inline HTML takes priority over the link when both are set; it passes
                        // through stringToHtml and loads as UTF-8 text/html.
                        if (dataWeb.isNotEmpty()) {
                            binding.webViewBanner.loadDataWithBaseURL(
                                "",
                                stringToHtml(dataWeb).toString(),
                                "text/html",
                                "utf-8",
                                ""
                            )
                        } else binding.webViewBanner.loadUrl(linkWeb)
                        binding.webViewBanner.settings.apply {
                            javaScriptEnabled = true
                            builtInZoomControls = false
                            allowFileAccess = true
                            allowContentAccess = true
                            defaultTextEncodingName = "utf-8"
                        }
                        binding.webViewBanner.webViewClient = object : WebViewClient() {
                            // The close URL dismisses the popup; any other link opens externally, with the client info
                            // appended only on the host of the popup's own link
                            override fun shouldOverrideUrlLoading(
                                view: WebView?, url: String?
                            ): Boolean {
                                // The URL must match exactly, so the close URL with an extra query
                                // or a trailing slash is treated as an ordinary link and opened
                                // externally.
                                if (url == "https://sdk.example/close") {
                                    listener?.onClosePopup()
                                    dialog.dismiss()
                                } else {
                                    val ownHost = Uri.parse(url.toString()).host?.equals(Uri.parse(linkWeb).host, true) == true
                                    val linkFinal = if (!ownHost) url.toString() else editLink(
                                        url.toString(),
                                        DeviceID,
                                        ClientOS,
                                        AppKey,
                                        VersionCode,
                                        VersionName,
                                        VersionSDKCode,
                                        VersionSDKName,
                                        BundleId,
                                        CPCode,
                                        ClientIP,
                                        AccessToken
                                    )
                                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(linkFinal))
                                    activity.startActivity(intent)
                                }
                                // Returning true stops the WebView from navigating itself, so the
                                // popup keeps its first page and every other link leaves through
                                // an Intent.
                                return true
                            }
                        }
                    }
                    // Shown during construction, like the update popup, so build() displays it.
                    dialog.show()
                }
            }
        }
    }

    /**
     * Both methods have empty defaults, so an implementer overrides only the callbacks it needs;
     * ShowMessage calls only onClickConfirm.
     */
    interface EventMessage {
        fun onClickConfirm() {}
        fun onClickCancel() {}
    }

    /**
     * onClick comes from the update popup's buttons, with isUpdate true when the pressed button
     * had a link; onClosePopup comes only from the web popup's close URL.
     */
    interface EventPopup {
        fun onClick(isUpdate: Boolean) {}
        fun onClosePopup() {}
    }
}
