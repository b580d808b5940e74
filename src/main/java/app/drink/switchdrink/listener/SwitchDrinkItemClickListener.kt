/*
 * Applies a tapped volume preset to the switch view. It unlocks volume selection, sets both the
 * selected preset and the float drink volume from that same preset, then refreshes the preset list
 * and the ruler.
 */
package app.drink.switchdrink.listener

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

internal class SwitchDrinkItemClickListener(private val switchDrinkView: SwitchDrinkView) : ItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        switchDrinkView.volumeSelectionLocked = false
        // position must be a valid index into volumePresets.
        switchDrinkView.selectedVolume = switchDrinkView.volumePresets[position]
        switchDrinkView.drinkVolume = switchDrinkView.volumePresets[position].toFloat()
        switchDrinkView.volumeAdapter.notifyDataSetChanged()
        switchDrinkView.updateRuler()
    }
}
