/*
 * Rewrites the weight label each time the ruler snaps to a position. It shows the number followed
 * by the kg unit, and the unit is drawn at a smaller 14 sp size.
 */
package app.guide.callbacks

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DisplayUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.SettingGuideActivity
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

class WeightRulerSelectListener(val activity: SettingGuideActivity) : RulerLayoutManager.SnapListener {
    override fun onSnap(recyclerView: RecyclerView, targetView: View?, pos: Int) {
        // A negative position leaves the label unchanged.
        if (pos < 0) {
            return
        }
        val kg = activity.getString(R.string.kg)
        // Positions count from zero: pos 59 becomes "60" followed by the unit string.
        val spannable = SpannableString((pos + 1).toString() + kg)
        val ind = spannable.indexOf(kg)
        // The span covers only the unit, so the digits keep the text view's own size.
        if (ind >= 0) {
            val end = ind + kg.length
            // 14 sp is converted to pixels because the single-argument AbsoluteSizeSpan takes
            // pixels.
            val textSize = (DisplayUtils.spToPx(activity, 14.0f)).toInt()
            spannable.setSpan(AbsoluteSizeSpan(textSize), ind, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val weightNumTextView = activity.findViewById<AppCompatTextView>(R.id.weightNumTextView) as TextView
        weightNumTextView.text = spannable
    }
}
