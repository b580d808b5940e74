/*
 * Shows a single tips string in the tips_dialog layout and closes on a touch outside. The layout
 * must contain tipsTextView because of the !! lookup.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import app.base.BaseDialog
import com.prinotec.waterpal.R

class TipsDialog(context: Context, private val tips: String) : BaseDialog(
    context
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tips_dialog)
        setCanceledOnTouchOutside(true)
        val textView = findViewById<TextView>(R.id.tipsTextView)
        textView!!.text = tips
    }
}
