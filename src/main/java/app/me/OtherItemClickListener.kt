/*
 * Handles taps in the settings page's 'other' section. Each known itemType opens its own screen
 * and logs a click event under the 'other' category, while unknown types are ignored.
 */
package app.me

import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import app.ui.ItemClickListener
import app.storage.KeyValueStore
import com.prinotec.waterpal.main.me.FAQActivity
import com.prinotec.waterpal.main.me.FeedbackActivity
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class OtherItemClickListener(val settingsPage: MeFragment) : ItemClickListener {

    override fun onItemClick(view: View, position: Int) {
        when (settingsPage.othersAdapter.items[position].itemType) {
            "ITEM_TYPE_PUNCH_IN_SOUND" -> {
                // Starts the screen through the fragment, with the host activity used only as the
                // intent's context.
                val intent = ActivityIntent(settingsPage.hostActivity, DrinkSoundSettingActivity::class.java)
                settingsPage.startActivity(intent)
                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "other",
                    "drink_sound_setting_clicked"
                )
            }
            "ITEM_TYPE_FEEDBACK" -> {
                val intent = ActivityIntent(settingsPage.hostActivity, FeedbackActivity::class.java)
                settingsPage.startActivity(intent)
                AnalyticsTracker.trackWithMonitor(settingsPage.hostActivity, "setting", "other", "feedback_clicked")
            }
            "ITEM_TYPE_RATE_FAQ" -> {
                // Clears the row's checked flag and redraws it, then records that the FAQ page has
                // been shown before opening it. This indexes othersItems, while the type was read
                // from othersAdapter.items, so both lists must share positions.
                settingsPage.othersItems[position].setChecked(false)
                settingsPage.othersAdapter.notifyItemChanged(position)
                KeyValueStore.putBoolean("MMKV_KEY_HAS_FAQ_PAGE_SHOWN", true)
                val intent = ActivityIntent(settingsPage.hostActivity, FAQActivity::class.java)
                settingsPage.startActivity(intent)

                AnalyticsTracker.trackWithMonitor(
                    settingsPage.hostActivity,
                    "setting",
                    "other",
                    "faq_clicked"
                )
            }
            else -> {
            }
        }
    }
}
