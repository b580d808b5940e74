package core.health.app.earn.task

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseDialog
import com.prinotec.waterpal.R

/** Shown after a day is signed: its coins and the days signed; a double day offers doubling by a video. */
class SignDialog(context: Context, private val item: SignItem, private val signDays: Int, private val isDouble: Boolean) :
    BaseDialog(context) {
    /**
     * Read at click time, so it can be set any time before the click. With none set, the button
     * only closes the dialog.
     */
    var onDoubleClick: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_earn_sign)
        findViewById<TextView>(R.id.signCoinsTextView).text = "+${item.coins}金币"
        findViewById<TextView>(R.id.signDaysTextView).text = "已连续签到${signDays}天"
        val double = findViewById<TextView>(R.id.doubleTextView)
        // GONE, so on a non-double day the button takes no room.
        double.visibility = if (isDouble) View.VISIBLE else View.GONE
        double.setOnClickListener {
            // The dialog is dismissed before onDoubleClick runs.
            dismiss()
            onDoubleClick?.invoke()
        }
        findViewById<View>(R.id.closeImageView).setOnClickListener { dismiss() }
    }
}
