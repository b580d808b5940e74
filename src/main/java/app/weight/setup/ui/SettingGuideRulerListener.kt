/*
 * Updates the suggested-weight label each time the ruler snaps to a position.
 */
package app.weight.setup.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

class SettingGuideRulerListener(private val settingView: WeightSettingGuideView) :
    RulerLayoutManager.SnapListener {
    override fun onSnap(recyclerView: RecyclerView, itemView: View, position: Int) {
        // Negative positions are ignored, and the label stays as it was.
        if (position < 0) return
        // This uses the same mapping as the weight ruler, rounded to one decimal, so position 645
        // gives (645 + 10) / 10 = 65.5.
        val weight = MathUtils.roundToOneDecimal((position + 10) / 10f)
        val suggestWeightNumTextView =
            settingView.findViewById<AppCompatTextView>(R.id.suggestWeightNumTextView)
        suggestWeightNumTextView.text =
            settingView.buildSpannableText(weight, settingView.context.getString(R.string.kg))
    }
}
