/*
 * Displays the HTML string in dataWeb in a full-screen WebView. initValue runs the base setup,
 * applies the WebView settings in init, and then loads the result of stringToHtml(dataWeb) as
 * UTF-8 text/html.
 */
package online.drasavel.sdk.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import online.drasavel.sdk.databinding.ActivityWebViewBinding
import online.drasavel.sdk.ui.base.FullScreenBaseActivitySDK
import online.drasavel.sdk.utils.stringToHtml

class NewActivity : FullScreenBaseActivitySDK<ActivityWebViewBinding>() {
    /**
     * Read only in initValue, so it must be assigned before that runs to affect the page.
     */
    var dataWeb : String = ""
    override val bindingInflater: (LayoutInflater) -> ActivityWebViewBinding
        get() = ActivityWebViewBinding::inflate

    override fun initValue(savedInstanceState: Bundle?, intent: Intent?) {
        super.initValue(savedInstanceState, intent)

        // Settings are applied first, so the page loads with JavaScript already enabled.
        init()
        binding.webView.loadDataWithBaseURL(
            "",
            stringToHtml(dataWeb).toString(),
            "text/html",
            "utf-8",
            ""
        )
    }

    private fun init() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.builtInZoomControls = false
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.defaultTextEncodingName = "utf-8"
        // Transparent, so the layout behind the WebView shows through.
        binding.webView.setBackgroundColor(Color.TRANSPARENT)

    }
}
