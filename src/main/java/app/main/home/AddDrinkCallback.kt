/*
 * Reacts to a newly stored drink record by updating the home screen held by HomeFragment. It
 * inserts the record into the fragment's list and keeps that list sorted, pushes the list to the
 * records adapter, and bumps the drink count. It then stores the next remind time, refreshes list
 * and totals, schedules a delayed update and clears a notification. It finishes with an analytics
 * event whose source comes from the fragment's lastRecordTag.
 */
package app.main.home

import android.app.NotificationManager
import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.core.drink.ui.switchdrink.RecordAdapter
import app.remind.RemindManager
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.R

class AddDrinkCallback(private val host: HomeFragment) : DrinkRepository.DrinkRecordListener {
    override fun addDrink(drinkRecord: DrinkRecord) {
        val message = "addDrink drinkRecord:$drinkRecord"
        host.drinkRecords.add(drinkRecord)
        // Re-sorting after each add keeps the shared list ordered by DrinkRecord's own comparison,
        // so the adapter always receives an ordered list.
        host.drinkRecords.sort()
        val recyclerView =
            host.view?.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        (recyclerView?.adapter as? RecordAdapter)?.updateRecords(host.drinkRecords)
        host.drinkCount = host.drinkCount + 1
        host.updateRemindVisibility(true)
        KeyValueStore.putLong(
            "MMKV_ALLOWED_USER_PRESENT_REMIND_TIME",
            RemindManager.getNextRemindTimeFromProvider()
        )
        host.refreshRecordList()
        host.updateTotalVolume()
        // Runs HomeUpdateRunnable 680 ms later on the fragment's handler.
        host.handler.postDelayed(HomeUpdateRunnable(this), 680)
        var manager =
            host.activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes any posted notification with id 10000.
        manager.cancel(10000)
        // Any tag other than the three listed, including null, is logged as "normal".
        when (host.lastRecordTag) {
            "half_screen_alert" -> {
                AnalyticsTracker.logEvent(
                    host.activity,
                    "add_drink",
                    "from",
                    "half_screen_alert"
                )
            }
            "notification" -> {
                AnalyticsTracker.logEvent(
                    host.activity,
                    "add_drink",
                    "from",
                    "notification"
                )
            }
            "unlock_alert" -> {

                AnalyticsTracker.logEvent(
                    host.activity,
                    "add_drink",
                    "from",
                    "unlock_alert"
                )
            }
            else -> {
                AnalyticsTracker.logEvent(host.activity, "add_drink", "from", "normal")
            }
        }
    }
}
