/*
 * Shows a random three-digit code and checks whether the user typed it back. The init block
 * inflates the layout, wires the refresh button and draws the first code; checkCapchar compares
 * the parsed input with the stored number.
 */
package online.drasavel.sdk.ui.views

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.random.Random
import online.drasavel.sdk.R

class ManualCapchaView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private lateinit var inputView: EditText
    private lateinit var codeView: TextView
    private var currentCode: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_manual_capcha_sdk, this, true) // Подключаем ваш XML-макет
        findViewById<View>(R.id.bt_refresh)!!.setOnClickListener { generateCode() }
        inputView = findViewById<EditText>(R.id.et_code)!!
        codeView = findViewById<TextView>(R.id.tv_code)!!
        generateCode()
    }

    fun generateCode() {
        // The upper bound is exclusive, so codes run from 0 to 998; padding shows 7 as "007".
        currentCode = Random.nextInt(0, 999)
        codeView.text = currentCode.toString().padStart(3, '0')
        inputView.text = SpannableStringBuilder("")
    }

    fun checkCapchar(): Boolean {
        // Input is trimmed and parsed, so "007" and "7" both match 7. Empty or non-numeric input
        // gives null and fails.
        val enteredCode = inputView.text.toString().trim().toIntOrNull()
        return enteredCode != null && currentCode == enteredCode
    }
}
