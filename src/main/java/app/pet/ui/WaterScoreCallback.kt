/*
 * After a successful water score request, it animates the score view to level + 1 and then reloads
 * pet data. It also redraws the selected pet item 400 ms later.
 */
package app.pet.ui

import app.network.api.ApiCallback
import app.network.api.ResultData
import com.github.rubensousa.gravitysnaphelper.GravitySnapRecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.pet.view.PetScoreWaterView

class WaterScoreCallback(private val host: PetFragment, private val level: Int) : ApiCallback() {

    override fun onSuccess(result: ResultData) {
        // Clears every pending post on host.handler, so repeated successes leave only the latest
        // delayed redraw.
        host.handler.removeCallbacksAndMessages(null)
        host.handler.postDelayed({
            val petRecyclerView = host.requireView().findViewById<GravitySnapRecyclerView>(R.id.petRecyclerView)!!
            // The index comes from the stored level at run time. For example, level 3 gives item
            // 2, and the payload 100 is passed to a partial bind.
            petRecyclerView.adapter!!.notifyItemChanged(getSelectedIndex(), 100)
        }, 400)
        host.requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView)!!.updateScore(level + 1) {
            host.refreshPetData(true)
        }
    }
}
