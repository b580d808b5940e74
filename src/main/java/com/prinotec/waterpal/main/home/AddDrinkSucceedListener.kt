/*
 * Reacts to a successful drink insert by updating the home screen's shared state. It adds and
 * sorts the record in the fragment's list, refreshes the list, progress, remind time and empty
 * view, schedules the post-drink ad or content, clears a notification, and logs the trigger
 * source.
 */
package com.prinotec.waterpal.main.home

import android.app.NotificationManager
import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.view.DrinkRecordAdapter
import com.prinotec.waterpal.module.remind.RemindManager

class AddDrinkSucceedListener(private val fragment: HomeFragment) : DrinkDataManager.DrinkInsertSucceedListener {

    override fun onDrinkInsertSucceedListener(drinkRecord: DrinkRecord) {
        fragment.drinkRecordList.add(drinkRecord)
        // Sorting after each add keeps the list in DrinkRecord's natural order for the adapter.
        fragment.drinkRecordList.sort()
        // The non-null assertion throws if the fragment's view is already gone when the insert
        // completes.
        val recordsRecyclerView = fragment.view!!.findViewById<RecyclerView>(R.id.recordsRecyclerView)
        (recordsRecyclerView?.adapter as? DrinkRecordAdapter)?.update(fragment.drinkRecordList)

        fragment.addDrinkCount += 1
        fragment.updateDrinkProgressView(true)

        val nextRemindTime = RemindManager.nextRemindTime
        // The next remind time is saved under this key before the remind display is refreshed from
        // it.
        HBMMKV.putLong("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", nextRemindTime)
        fragment.updateRemindTime()

        fragment.updateDrinkRecordEmptyView()

        // The ad or content is shown 680 ms after the insert rather than at once.
        fragment.handler.postDelayed(object : Runnable {
            override fun run() {
                //首页添加喝水广告
                fragment.showAddDrinkAdOrContent()
            }
        }, 680)

        val notificationManager : NotificationManager = fragment.activityOf().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Dismisses the notification posted with id 10000.
        notificationManager.cancel(10000)

        // Only the three listed sources are kept; null or any other value, such as "widget", is
        // logged as "normal".
        var triggerSource : String = "normal"
        when(fragment.addDrinkFrom){
            "unlock_alert", "notification", "half_screen_alert" -> {
                triggerSource = fragment.addDrinkFrom!!
            }
        }
        HBAnalytics.logEvent(fragment.activityOf(), "add_drink", "from", triggerSource)
    }
}
