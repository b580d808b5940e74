package com.prinotec.waterpal.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.core.user.UserManager
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserMeta
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.module.widget.WidgetGuideActivity
import com.prinotec.waterpal.module.widget.provider.WaterBigAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterMediumAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithBabyAppWidget
import com.prinotec.waterpal.module.widget.provider.WaterSmallWithButtonAppWidget
import com.prinotec.waterpal.until
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer

/** The five home screen widgets, one of each added through the AppWidgetManager. */
@RunWith(RobolectricTestRunner::class)
class AppWidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    private lateinit var ids: List<Int>

    @Before
    fun addWidgets() {
        StubServer.shared()
        UserManager.userMeta = UserMeta(isMember = 1)
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        // kinds and layouts pair up by index, and ids keep that order: ids[2] is
        // WaterSmallAppWidget and ids[4] is WaterSmallWithButtonAppWidget, as the tests below rely
        // on.
        val kinds = listOf<Class<out AppWidgetProvider>>(WaterBigAppWidget::class.java, WaterMediumAppWidget::class.java,
                WaterSmallAppWidget::class.java, WaterSmallWithBabyAppWidget::class.java, WaterSmallWithButtonAppWidget::class.java)
        val layouts = listOf(R.layout.widget_water_big, R.layout.widget_water_medium, R.layout.widget_water_small,
                R.layout.widget_water_small_with_baby, R.layout.widget_water_small_with_button)
        ids = kinds.indices.map { widgets.createWidget(kinds[it], layouts[it]) }
        // Robolectric hands the app's explicit broadcasts to none of the manifest's receivers here, so a receiver is
        // registered for the actions each kind's manifest entry lists. It hands the broadcast to a new provider with
        // the app's context, as the system does: Robolectric would pass the sender's context (Home's activity), whose
        // AppWidgetManager is a shadow of its own without these widgets, and the provider would find none to draw
        val actions = listOf("BIG", "MEDIUM", "SMALL", "SMALL_WITH_BABY", "SMALL_WITH_BUTTON")
        kinds.indices.forEach {
            // For index 3 this gives
            // "com.prinotec.waterpal.widget.UPDATE_SMALL_WITH_BABY_WIDGET_DRINK_INFO".
            val filter = IntentFilter("com.prinotec.waterpal.widget.UPDATE_${actions[it]}_WIDGET_DRINK_INFO")
            // Index 4 is the button widget, whose receiver also takes the "+" action.
            if (it == 4) filter.addAction(WaterSmallWithButtonAppWidget.ACTION_ADD_DRINK)
            val provider = object : BroadcastReceiver() {
                // A fresh provider for each broadcast, as the system makes for a manifest
                // receiver; the context passed in is set aside for the reason above.
                override fun onReceive(context: Context, intent: Intent) = kinds[it].newInstance().onReceive(app, intent)
            }
            // Only the app itself sends these broadcasts, so the receiver is not exported.
            app.registerReceiver(provider, filter, Context.RECEIVER_NOT_EXPORTED)
        }
        // Each test starts with every widget drawn and showing today's total.
        until { ids.all { shown(it) == expected() } }
    }

    private fun view(id: Int) = widgets.getViewFor(id)

    private fun shown(id: Int) = view(id).findViewById<TextView>(R.id.widgetDrinkInfoTextView).text.toString()

    /** Today's total from the drink store against the target, as a widget writes it. */
    private fun expected(): String {
        var total: Int? = null
        // Queried anew on each call, so after a drink the expected text includes it.
        DrinkDataManager.queryTodayDrinkRecords({ records -> total = records.sumOf { it.actualVolume } })
        until { total != null }
        return app.getString(R.string.widget_drink_info, "$total", UnitFormat.formatVolume(app, DrinkSettings.getDrinkTarget()))
    }

    /**
     * Runs 100 ms of main looper time on each try of until.
     */
    private fun idleUntil(done: () -> Boolean) = until { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); done() }

    /** A drink recorded on Home changes each widget's total. */
    @Test
    fun drinkOnHomeChangesEveryTotal() {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // Advances the main looper 6 s, running whatever MainActivity posted with a delay up to
        // then, before the tap.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        val before = shown(ids[0])
        // Robolectric's MediaPlayer needs media info for a source; this gives every source 1 s of
        // length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }   // the drink sound
        DrinkSettingData.drinkMode = 701   // fast mode: the cup adds at once
        val button = main.tabFragments[0].requireView().findViewById<View>(R.id.addDrinkLayout)
        // A tap delivered as raw touch events, a down and then an up at (1, 1) inside the view.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val t = SystemClock.uptimeMillis()
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        }
        // Every widget already equals expected() before the drink is stored, so only the change
        // from before shows that the update arrived.
        idleUntil { ids.all { shown(it) != before } && ids.all { shown(it) == expected() } }
        ids.forEach { assertNotEquals(before, shown(it)); assertEquals(expected(), shown(it)) }
    }

    /** The button widget's "+" records the default drink set in the widget guide; every widget counts up to it. */
    @Test
    fun plusRecordsTheGuidesDefaultDrink() {
        // Kept to prove that the guide changed the default drink volume.
        val volumeBefore = DrinkSettings.getDrinkVolume()
        val guide = Robolectric.buildActivity(WidgetGuideActivity::class.java).setup().get()
        guide.findViewById<LinearLayout>(R.id.settingDefaultDrinkLayout).performClick()
        // Lets the switcher show and lay out its lists, so view holders exist for the clicks
        // below.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val switcher = guide.findViewById<SwitchDrinkView>(R.id.switchDrinkView)
        switcher.findViewById<RecyclerView>(R.id.drinkTypeRecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        switcher.findViewById<RecyclerView>(R.id.presetDrinkVolumeRecyclerView).findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        switcher.findViewById<Button>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper()
        val volume = DrinkSettings.getDrinkVolume()
        assertNotEquals(volumeBefore, volume)

        val before = shown(ids[4])
        // The click sends the pending intent set on the widget's "+".
        view(ids[4]).findViewById<View>(R.id.widgetPlusImageView).performClick()
        idleUntil { ids.all { shown(it) != before } && ids.all { shown(it) == expected() } }
        ids.forEach { assertEquals(expected(), shown(it)) }
        var latest: DrinkRecord? = null
        // The newest record of today is the one the "+" added.
        DrinkDataManager.queryTodayDrinkRecords({ records -> latest = records.maxByOrNull { it.drinkTime } })
        until { latest != null }
        assertEquals(volume, latest!!.drinkVolume)
        assertEquals(DrinkSettings.getSelectedDrinkType().id, latest!!.drinkTypeId)
        // The "+" also opens MainActivity, marked as started from that button.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("EXTRA_VALUE_START_FROM_APP_WIDGET_PLUS_BUTTON_CLICKED", opened.getStringExtra("EXTRA_KEY_START_FROM"))
    }

    /** A tap on a widget's body opens MainActivity on Home. */
    @Test
    fun tapOpensMainOnHome() {
        // ids[2] is the small widget, so the extra names SMALL.
        view(ids[2]).findViewById<View>(R.id.widgetRootLayout).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("EXTRA_VALUE_START_FROM_SMALL_APP_WIDGET_CLICKED", opened.getStringExtra("EXTRA_KEY_START_FROM"))
        // Built from the started intent so MainActivity gets its extra.
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        assertEquals(0, main.findViewById<ViewPager>(R.id.viewPager).currentItem)
        assertTrue(main.tabFragments[0].isResumed)
    }
}
