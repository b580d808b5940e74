/*
 * Runs after a drink record is inserted. It stores the next remind time, cancels the notification
 * with id 10000, and refreshes the button widgets directly with animation. It then sends an
 * explicit update broadcast with EXTRA_UPDATE_WITH_ANIMATION set to each of four other widget
 * providers. Finally it refreshes the calendar reminder and logs an analytics event. The intent
 * constructor parameter is not stored, and the handler builds its own intents.
 */
package app.widget.refresh

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.cnframework.HBApplication
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithButtonAppWidget

class WidgetRefreshCallback(val appWidgetIds: IntArray, val widget: WaterSmallWithButtonAppWidget, intent: Intent, val context: Context): DrinkRepository.DrinkRecordListener {
    override fun onDrinkInserted(drinkRecord: DrinkRecord) {
        //更新允许解锁后提醒的时间
        KeyValueStore.put("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindManager.getNextRemindTime())
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(
            10000)
        // Passing true asks the button widgets to animate. These ids are updated in place, while
        // the other widget types are reached by broadcast below.
        widget.updateWidgets(
            context,
            AppWidgetManager.getInstance(context),
            appWidgetIds,
            true
        )
        //小部件
        var intent = Intent(context, WaterBigAppWidget::class.java)
        // Each intent names its provider class and this app's package, so only that receiver gets
        // it; the action string chooses which update the receiver performs.
        intent.action = "com.prinotec.waterpal.widget.UPDATE_BIG_WIDGET_DRINK_INFO"
        intent.`package` = HBApplication.context.packageName
        intent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
        context.sendBroadcast(intent)
        intent = Intent(context, WaterMediumAppWidget::class.java)
        intent.action = "com.prinotec.waterpal.widget.UPDATE_MEDIUM_WIDGET_DRINK_INFO"
        intent.`package` = HBApplication.context.packageName
        intent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
        context.sendBroadcast(intent)
        intent = Intent(context, WaterSmallAppWidget::class.java)
        intent.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WIDGET_DRINK_INFO"
        intent.`package` = HBApplication.context.packageName
        intent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
        context.sendBroadcast(intent)
        intent = Intent(context, WaterSmallWithBabyAppWidget::class.java)
        intent.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BABY_WIDGET_DRINK_INFO"
        // This intent takes its package from the passed context, while the three before it use
        // HBApplication.context.
        intent.`package` = context.packageName
        intent.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
        context.sendBroadcast(intent)

        // sendBroadcast returns without waiting, so receivers may still be handling their updates
        // when these two calls run.
        CalendarReminderManager.updateCalendarReminder()
        // Records the add_drink event with from set to widget, marking the widget as where the
        // drink was added.
        AnalyticsTracker.trackEvent(context, "add_drink", "from", "widget")
    }
}
