/*
 * Turns a ruler snap position into the view's drinkVolume. When that volume differs from
 * selectedVolume, it sets volumeSelectionLocked and refreshes the volume adapter, then updates the
 * volume text.
 */
package app.drink.switchdrink.listener

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager

/**
 * Updates the drink volume of the switch drink view when the ruler snaps to a position.
 */
class RulerScrollListener(private val switchDrinkView: SwitchDrinkView) : RulerLayoutManager.SnapListener {
    override fun onSnap(recyclerView: RecyclerView?, view: View?, position: Int) {
        if (position < 0) return
        // Position p gives (p + 1) × 10: position 0 is 10, and position 14 is 100 + 50 = 150.
        switchDrinkView.drinkVolume = ((position + 1) / 10 * 100 + (position + 1) % 10 * 10).toFloat()
        if (switchDrinkView.drinkVolume.toInt() != switchDrinkView.selectedVolume
                && !switchDrinkView.volumeSelectionLocked) {
            // The flag limits the adapter refresh to once, until the flag is cleared.
            switchDrinkView.volumeSelectionLocked = true
            switchDrinkView.volumeAdapter.notifyDataSetChanged()
        }
        switchDrinkView.updateVolumeText()
    }

}
