/*
 * Finishes the record-weight button press once the release zoom-in animation ends, since
 * ButtonZoomTouchListener attaches it only on ACTION_UP. Until the guide-finished flag is true, it
 * reveals the setting guide view instead. After that, it opens the weight editor in record mode
 * with a callback. The callback shows the congrats dialog, returns the day and week trends to
 * today and logs an analytics event.
 */
package app.weight.page

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.storage.KeyValueStore
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.weight.view.WeightEditView
import com.prinotec.waterpal.main.weight.view.WeightSettingGuideView
import com.prinotec.waterpal.main.weight.view.day.WeightDayHistoryTrendView
import com.prinotec.waterpal.main.weight.view.week.WeightWeekHistoryTrendView
import com.umeng.analytics.MobclickAgent

internal class ButtonZoomEndListener(private val touchListener: ButtonZoomTouchListener): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // An absent key reads as false, so the guide appears before the editor ever opens.
        val guideDismissed = KeyValueStore.getBoolean("MMKV_HAS_USER_FINISHED_WEIGHT_GUIDE", false)
        if (guideDismissed.not()) {
            val activateWeightButtonMaskView = touchListener.page.requireView().findViewById<WeightSettingGuideView>(R.id.weightSettingGuideView)
            activateWeightButtonMaskView.visibility = View.VISIBLE
            return
        }
        touchListener.page.mainActivity.showWeightEdit(WeightEditView.WeightEditMode.ENTER_WEIGHT_RECORD) {
            touchListener.page.showCongratsDialog()
            touchListener.page.requireView().findViewById<WeightDayHistoryTrendView>(R.id.dayHistoryTrendView).scrollToToday()
            touchListener.page.requireView().findViewById<WeightWeekHistoryTrendView>(R.id.weekHistoryTrendView).backToToday()
            MobclickAgent.onEvent(touchListener.page.mainActivity, "weight_page_action", "record_weight")
        }
    }
}
