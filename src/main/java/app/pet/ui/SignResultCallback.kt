/*
 * Handles a successful sign request. A free trial flag first shows FreeTrialDialog and refreshes
 * user info. Signing the current week animates the score view to 0 before reloading pet data.
 * Signing an earlier week reloads immediately and shows a make-up sign toast instead.
 */
package app.pet.ui

import android.widget.Toast
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.pet.view.PetScoreWaterView
import com.prinotec.waterpal.UserInfoManager
import org.json.JSONObject

class SignResultCallback(private val host: PetFragment, private val day: Int) : ApiCallback() {

    override fun onSuccess(result: ResultData) {
        // The cast throws if the result data is not a JSONObject.
        val data = result.data as JSONObject
        // Only a value of exactly 1 shows the trial dialog. A missing key reads as 0.
        if (data.optInt("tryUserMember") == 1) {
            val freeTrialDialog = FreeTrialDialog(host.requireMainActivity())
            freeTrialDialog.setOwnerActivity(host.requireMainActivity())
            host.requireMainActivity().showDialog(freeTrialDialog)
            UserInfoManager.updateUserInfo()
        }
        // In the current week, the pet data refresh waits for the score animation's completion
        // callback.
        if (day == host.currentWeek) {
            host.requireView().findViewById<PetScoreWaterView>(R.id.petScoreWaterView)!!.updateScore(0) {
                host.refreshPetData(true)
            }
            Toast.makeText(host.requireMainActivity(), "恭喜签到成功~", Toast.LENGTH_LONG).show()
        } else {
            host.refreshPetData(true)
            Toast.makeText(host.requireMainActivity(), "恭喜补签成功~", Toast.LENGTH_LONG).show()
        }
    }
}
