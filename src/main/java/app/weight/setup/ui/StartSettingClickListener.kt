/*
 * Moves the weight guide from the weight and height pickers to the suggestion step. It swaps the
 * buttons and layouts, reads both rulers into the user profile, prepares the suggestion ruler and
 * shows the resulting BMI, then logs an analytics event.
 */
package app.weight.setup.ui

import android.view.View
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.UserProfile
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightGuideBMIView
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.umeng.analytics.MobclickAgent

class StartSettingClickListener(private val settingView: WeightSettingGuideView) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Continue gives way to start, and the two pickers give way to the suggested-weight layout
        // and the BMI view.
        settingView.findViewById<Button>(R.id.continueButton).visibility = View.INVISIBLE
        settingView.findViewById<Button>(R.id.startButton).visibility = View.VISIBLE
        settingView.findViewById<ConstraintLayout>(R.id.chooseWeightLayout).visibility =
            View.INVISIBLE
        settingView.findViewById<ConstraintLayout>(R.id.chooseHeightLayout).visibility =
            View.INVISIBLE
        settingView.findViewById<ConstraintLayout>(R.id.suggestWeightLayout).visibility =
            View.VISIBLE
        val bmiView: WeightGuideBMIView = settingView.findViewById(R.id.bmiView)
        bmiView.visibility = View.VISIBLE
        val weightRecycler: RecyclerView = settingView.findViewById(R.id.chooseWeightRecyclerView)
        val weightLayoutManager = weightRecycler.layoutManager as RulerLayoutManager
        val weightRuler = weightLayoutManager.snapPosition
        // For example, weight position 690 gives (690 + 10) / 10 = 70.0 kg.
        val weight = (weightRuler + 10) / 10f
        UserProfile.weight = weight

        val heightRecycler: RecyclerView = settingView.findViewById(R.id.chooseHeightRecyclerView)
        val heightLayoutManager = heightRecycler.layoutManager as RulerLayoutManager
        val heightRuler = heightLayoutManager.snapPosition
        // The height ruler runs in reverse, counted down from 3000
        val height = (3000 - heightRuler + 10) / 10f
        UserProfile.height = height
        // Both profile values are written before the suggestion ruler is set up and before bmi is
        // read, so any use of them there sees the new values.
        settingView.setupSuggestWeightRuler()
        val bmi = UserProfile.bmi
        bmiView.updateBmi(bmi)


        MobclickAgent.onEvent(settingView.context, "weight_guide", "setting_start_button_clicked")
    }

}
