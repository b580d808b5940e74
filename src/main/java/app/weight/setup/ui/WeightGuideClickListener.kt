/*
 * Finishes the weight guide when its button is pressed. It hides the guide and launches
 * saveInitialWeight on the IO dispatcher in a scope tied to no lifecycle. Then it switches the
 * weight reminder on, sets its time to the stored wake-up time, saves the target weight picked on
 * the ruler and marks the guide finished. Each MMKV write is followed by KeyValueStore.sync for
 * the same key; WeightRecordSync observes the reminder keys written here.
 */
package app.weight.setup.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import app.base.AppContextHolder
import app.drink.store.UserProfile
import app.storage.KeyValueStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WeightGuideClickListener(val guideView: WeightSettingGuideView) : View.OnClickListener {

    override fun onClick(view: View?) {
        this.guideView.visibility = 8
        CoroutineScope(Dispatchers.IO + Job()).launch {
            saveInitialWeight(this@WeightGuideClickListener)
        }
        val mmkv = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv.putBoolean("MMKV_WEIGHT_REMINDER_ENABLED", true)
        val context = AppContextHolder.getContext()
        val contentResolver = context.contentResolver
        KeyValueStore.sync(context, "MMKV_WEIGHT_REMINDER_ENABLED")
        // The wake-up value is copied as is into the reminder time, which WeightRecordSync adds to
        // the start of the day.
        val wakeUpTime = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 28800000L)
        val mmkv1 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv1.putLong("MMKV_WEIGHT_REMINDER_TIME", wakeUpTime)
        val context1 = AppContextHolder.getContext()
        val contentResolver1 = context1.contentResolver
        KeyValueStore.sync(context1, "MMKV_WEIGHT_REMINDER_TIME")
        val recyclerView = this.guideView.findViewById<RecyclerView>(R.id.chooseSuggestWeightRecyclerView)
        val rulerLayoutManager = recyclerView.layoutManager as RulerLayoutManager
        // Ruler positions map to kilograms as (position + 10) / 10, the same mapping
        // WeightRulerScrollListener uses; for example position 590 gives 60.0 and position 0 gives
        // 1.0.
        UserProfile.setTargetWeight((rulerLayoutManager.getSnapPosition() + 10) / 10.0f)
        val mmkv2 = MMKV.mmkvWithID("hbmmkv_file_default", MMKV.MULTI_PROCESS_MODE)
        mmkv2.putBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", true)
        val context2 = AppContextHolder.getContext()
        val contentResolver2 = context2.contentResolver
        KeyValueStore.sync(context2, "MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE")
        // Logs the guide's start-button click to Umeng analytics once the settings above are
        // saved.
        MobclickAgent.onEvent(this.guideView.context, "weight_guide", "bmi_start_button_clicked")
    }
}
