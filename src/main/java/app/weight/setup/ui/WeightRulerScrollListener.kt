/*
 * Turns the ruler position the user snaps to into a weight shown in the edit view. Negative
 * positions are ignored.
 */
package app.weight.setup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.prinotec.waterpal.common.utils.MathUtils

class WeightRulerScrollListener(val editView: WeightEditView) : RulerLayoutManager.SnapListener {
    override fun onSnap(recyclerView: RecyclerView, view: View, position: Int) {
        if (position < 0) {
            return
        }
        // Example: position 655 gives 665 / 10 = 66.5, rounded to one decimal to drop float error.
        val weight = MathUtils.roundToOneDecimal((position + 10) / 10.0f)
        WeightEditView.showWeight(this.editView, weight)
    }
}
