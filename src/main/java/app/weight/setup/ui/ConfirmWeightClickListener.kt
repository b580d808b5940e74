/*
 * Once the edit view has finished hiding, reads the weight the user snapped to on its ruler,
 * stores it as the target weight and then notifies the optional callback.
 */
package app.weight.setup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.UserProfile
import com.prinotec.waterpal.common.utils.MathUtils
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

class ConfirmWeightClickListener(
    private val editView: WeightEditView,
    private val callback: (() -> Unit)?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        editView.hide {
            val rulerRecyclerView =
                editView.findViewById<RecyclerView>(R.id.rulerRecyclerView)
            val layoutManager = rulerRecyclerView.layoutManager as RulerLayoutManager
            val ruler = layoutManager.snapPosition
            // Ruler positions count tenths of a kilogram offset by one kilo, so position 590 gives
            // (590 + 10) / 10 = 60.0.
            val weight = (ruler + 10) / 10f
            // Unlike the current weight, the target is passed through MathUtils.roundToOneDecimal before
            // it is stored.
            UserProfile.targetWeight = MathUtils.roundToOneDecimal(weight)
            callback?.invoke()
        }
    }
}
