/*
 * Reacts to a stored drink reported by the repository listener: it records the next remind time,
 * clears notification 10000 and refreshes the home-screen widgets. The big widget instances whose
 * ids it was given are redrawn in place, while the medium, small, small-with-baby and
 * small-with-button providers are told to refresh by broadcasts. After the broadcasts it updates
 * the calendar reminder and logs the add as coming from a widget.
 */
package app.widget.refresh

import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.base.AppContextHolder
import app.analytics.AnalyticsTracker
import app.storage.KeyValueStore
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithButtonAppWidget

class BigWidgetDrinkInsertCallback(val appWidgetIds: IntArray, val widget: WaterBigAppWidget, intent: Intent, val context: Context) : DrinkRepository.DrinkRecordListener {

    override fun onDrinkInserted(drinkRecord: DrinkRecord) {
        KeyValueStore.putValue("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindManager.getNextRemindTime())
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(10000)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // The big widget is redrawn here directly with animation on, which is why no big-widget
        // broadcast is sent below.
        WaterBigAppWidget.updateWidgets(widget, context, appWidgetManager, appWidgetIds, true)
        // Each intent names a provider class and this package, so only that provider gets it; the
        // action picks which drink-info refresh it runs.
        Intent(context, WaterMediumAppWidget::class.java).let {
            it.action = "com.prinotec.waterpal.widget.UPDATE_MEDIUM_WIDGET_DRINK_INFO"
            it.setPackage(AppContextHolder.context.packageName)
            // Every broadcast sets this extra to true so the receiving widgets animate their new
            // total too.
            it.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
            context.sendBroadcast(it)
        }
        Intent(context, WaterSmallAppWidget::class.java).let {
            it.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WIDGET_DRINK_INFO"
            it.setPackage(AppContextHolder.context.packageName)
            it.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
            context.sendBroadcast(it)
        }
        Intent(context, WaterSmallWithBabyAppWidget::class.java).let {
            it.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BABY_WIDGET_DRINK_INFO"
            it.setPackage(context.packageName)
            it.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
            context.sendBroadcast(it)
        }
        Intent(context, WaterSmallWithButtonAppWidget::class.java).let {
            it.action = "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BUTTON_WIDGET_DRINK_INFO"
            it.setPackage(context.packageName)
            it.putExtra("EXTRA_UPDATE_WITH_ANIMATION", true)
            context.sendBroadcast(it)
        }
        CalendarReminderManager.updateCalendarReminder()

        AnalyticsTracker.trackEvent(context, "add_drink", "from", "widget")
    }
}
