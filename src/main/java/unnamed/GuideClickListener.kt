/*
 * Handles clicks in SettingGuideNewActivity's setup guide. Cases 0 and 1 leave the guide for
 * GenerateHydratePlanActivity, and case 0 first saves weight and height read from the two ruler
 * snap positions. Cases 2 to 7 store a gender (200 or 201) or an exercise level (500 to 503) in
 * the "hbmmkv_file_default" MMKV file. Each of these writes happens only when the value differs
 * from the stored one, and it notifies content observers through the HBMMKVProvider URI and
 * refreshes AppSingleton. The activity's buttons are then redrawn, every case logs an analytics
 * event, and any other kind throws NullPointerException.
 */
package unnamed

import android.net.Uri
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.prinotec.cnframework.mmkv.HBMMKVProvider
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.guide.GenerateHydratePlanActivity
import com.prinotec.waterpal.module.guide.SettingGuideNewActivity
import com.prinotec.waterpal.module.guide.view.RulerLayoutManager
import com.tencent.mmkv.MMKV
import app.ui.ActivityIntent
import app.drink.store.UserProfile
import app.base.AppContextHolder
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.network.api.AppSingleton

// kind selects which control of the setting guide was clicked
class GuideClickListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // The finish button is made unclickable before navigating, so a further tap cannot run
            // this case again while the activity closes.
            0 -> {
                (target as SettingGuideNewActivity).findViewById<AppCompatButton>(R.id.finishButton).isClickable = false
                // Weight and height are derived from the ruler positions; the height ruler counts down from 3000
                UserProfile.setWeight((((target as SettingGuideNewActivity).findViewById<RecyclerView>(R.id.chooseWeightRecyclerView).layoutManager as RulerLayoutManager).snapPosition + 10) / 10f)
                // Worked values: a weight snapPosition of 590 gives (590+10)/10 = 60.0, and a
                // height snapPosition of 1300 gives (3000-1300+10)/10 = 171.0.
                UserProfile.setHeight((3000 - ((target as SettingGuideNewActivity).findViewById<RecyclerView>(R.id.chooseHeightRecyclerView).layoutManager as RulerLayoutManager).snapPosition + 10) / 10f)
                (target as SettingGuideNewActivity).startActivity(ActivityIntent(target as SettingGuideNewActivity, GenerateHydratePlanActivity::class.java))
                (target as SettingGuideNewActivity).finish()
                // finish() only schedules teardown, so target can still be used for the refresh
                // and the analytics call that follow.
                AppSingleton.refresh()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "finish_clicked")
            }

            // Skip navigates the same way as finish but saves no ruler values and does not refresh
            // AppSingleton.
            1 -> {
                (target as SettingGuideNewActivity).startActivity(ActivityIntent(target as SettingGuideNewActivity, GenerateHydratePlanActivity::class.java))
                (target as SettingGuideNewActivity).finish()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "skip_clicked")
            }

            2 -> {
                // The read default is 200, so with no stored gender a female tap counts as
                // unchanged and writes, notifies and refreshes nothing.
                if (200 != KeyValueStore.getInt("MMKV_USER_GENDER", 200)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_USER_GENDER", 200)
                    val context = AppContextHolder.appContext
                    // Observers registered on the provider URI for this file and key path learn
                    // that the value changed.
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_USER_GENDER"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateWeightHeightAndGender()
                // The gender buttons are redrawn whether or not the stored value changed.
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "female_clicked")
            }

            3 -> {
                // Because 201 differs from the default 200, the first male tap with nothing stored
                // does write the value.
                if (201 != KeyValueStore.getInt("MMKV_USER_GENDER", 200)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_USER_GENDER", 201)
                    val context = AppContextHolder.appContext
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_USER_GENDER"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateWeightHeightAndGender()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "male_clicked")
            }

            4 -> {
                // Exercise levels follow the gender pattern with default 500, so with nothing
                // stored the hardly-exercise tap writes nothing.
                if (500 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_EXERCISE_LEVEL", 500)
                    val context = AppContextHolder.appContext
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateExerciseButtons()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "hardly_exercise_clicked")
            }

            5 -> {
                // Levels 501, 502 and 503 differ from the default, so their first tap always
                // writes, notifies observers of MMKV_EXERCISE_LEVEL and refreshes.
                if (501 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_EXERCISE_LEVEL", 501)
                    val context = AppContextHolder.appContext
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateExerciseButtons()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "seldom_exercise_clicked")
            }

            6 -> {
                if (502 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_EXERCISE_LEVEL", 502)
                    val context = AppContextHolder.appContext
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateExerciseButtons()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "moderate_exercise_clicked")
            }

            // Heavy exercise stores 503, the highest level these cases write;
            // updateExerciseButtons below redraws the selection either way.
            7 -> {
                if (503 != KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500)) {
                    MMKV.mmkvWithID("hbmmkv_file_default", 2).putInt("MMKV_EXERCISE_LEVEL", 503)
                    val context = AppContextHolder.appContext
                    context.contentResolver.notifyChange(Uri.parse(HBMMKVProvider.getProviderUri(context) + "/hbmmkv_file_default/MMKV_EXERCISE_LEVEL"), null)
                    AppSingleton.refresh()
                }
                (target as SettingGuideNewActivity).updateExerciseButtons()
                AnalyticsTracker.logEvent(target as SettingGuideNewActivity, "guide", "setting", "heavy_exercise_clicked")
            }

            else -> throw NullPointerException()
        }
    }
}
