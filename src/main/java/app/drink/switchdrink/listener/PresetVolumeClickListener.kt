package app.drink.switchdrink.listener

import android.view.View
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Click listener for preset volume items in the preset volume grid.
 * Forwards clicks to the adapter's volume select listener.
 */
class PresetVolumeClickListener(
    private val holder: SwitchDrinkView.PresetVolumeAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        // A -1 position is ignored, and so is a click when no select listener is set.
        if (position == -1) return
        holder.itemClickListener?.onItemClick(view, position)
    }
}
