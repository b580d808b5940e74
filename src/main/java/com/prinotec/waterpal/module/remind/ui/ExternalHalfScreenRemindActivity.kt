/*
 * Shows a drink reminder as a half-screen activity that slides in, plays sound or vibration, and
 * finishes as soon as it is stopped. onCreate picks a picture and prompt, sizes the header around
 * the status bar, and wires the buttons, the swipe, a close-system-dialogs receiver and an
 * observer on the remind-succeeded URI. Two flags carry the outcome. focusGained is set on first
 * window focus or through updateState, and dismissed is set only by dismiss. onStop and onDestroy
 * read both flags to decide whether to leave a notification behind.
 */
package com.prinotec.waterpal.module.remind.ui

import android.app.KeyguardManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PowerManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView

import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.view.ScrollerLayout

import app.report.ErrorReporter
import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.util.DateUtils
import com.prinotec.waterpal.data.DrinkDataManager
import app.ui.BaseActivity
import com.prinotec.waterpal.common.utils.NotificationUtil
import app.keepalive.device.StatusBarUtils
import com.prinotec.waterpal.module.remind.RemindManager
import com.prinotec.waterpal.module.remind.RemindUtils
import app.remind.alarm.ui.DismissRemindClickListener
import app.remind.alarm.ui.ExternalHalfScreenObserver
import app.remind.alarm.ui.HalfScreenSwipeListener
import app.remind.alarm.ui.HalfScreenHomeKeyReceiver
import app.remind.alarm.ui.OpenDrinkClickListener
import app.remind.alarm.ui.ShowRemindBackgroundTask

import kotlin.math.abs

class ExternalHalfScreenRemindActivity : BaseActivity() {

    private var scrollerLayout: ScrollerLayout? = null
    /**
     * Taken as "the reminder was seen". It stays false if the activity is stopped before its
     * window ever gets focus.
     */
    private var focusGained = false
    /**
     * Suppresses the notification that onDestroy would otherwise post.
     */
    private var dismissed = false
    private val closeReceiver: BroadcastReceiver = HalfScreenHomeKeyReceiver(this)
    /**
     * The null check in onCreate keeps it from being registered twice. onDestroy clears it again
     * after unregistering.
     */
    private var settingsObserver: ContentObserver? = null
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_half_screen_remind)
        // The transparent navigationBarColor below only applies if navigation is not translucent.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is likewise needed for both bar colours to take
        // effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        if (Build.VERSION.SDK_INT >= 23) {
            val decor = window.decorView
            // From API 23 a light status bar turns its icons dark. Older versions cannot do this,
            // so the bar is tinted instead.
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            StatusBarUtils.tintStatusBar(this, 44)
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // the last drink's time
        val todayDrunk = DrinkDataManager.queryLastDrinkTime()
        val waterBabyImage = findViewById<ImageView>(R.id.waterbabyImage)
        val waterBabyPrompt = findViewById<TextView>(R.id.waterbabyPromptText)
        val wakeUpTime = KeyValueStore.get("MMKV_WAKE_UP_TIME", 8 * 3600000L)
        // The first match wins: within an hour either side of today's start plus the wake-up
        // offset (default 8 hours), then a drink under 40 minutes ago, then one under 60 minutes
        // ago, else the set-reminder prompt. Example: the last drink was 30 minutes ago and it is
        // outside the wake window, so the proud image shows.
        if (abs((System.currentTimeMillis() - (DateUtils.getTodayStartMillis() + wakeUpTime))) < 3600000) {
            waterBabyImage.setImageResource(R.drawable.waterbaby_dating)
            waterBabyPrompt.text = getString(R.string.remind_masseage_woke_up)
        } else if (System.currentTimeMillis() - todayDrunk < 40 * 60 * 1000) {
            waterBabyImage.setImageResource(R.drawable.waterbaby_proud)
            waterBabyPrompt.text = getString(R.string.remind_masseage_after_drink)
        } else if (System.currentTimeMillis() - todayDrunk < 60 * 60 * 1000) {
            waterBabyImage.setImageResource(R.drawable.waterbaby_thinking)
            waterBabyPrompt.text = getString(R.string.remind_masseage_one_hour_after_setting)
        } else {
            waterBabyImage.setImageResource(R.drawable.waterbaby_follow_you_favor)
            waterBabyPrompt.text = getString(R.string.remind_masseage_set_remind)
        }
        scrollerLayout = findViewById<ScrollerLayout>(R.id.scrollerLayout)
        scrollerLayout?.setOnSlideListener(HalfScreenSwipeListener(this))
        val remindBackgroundLayout = findViewById<ImageView>(R.id.background_content)
        val closeButtonLayout = findViewById<ViewGroup>(R.id.close_button_layout)
        val closeButtonLayoutParams = closeButtonLayout.layoutParams
        // Content is laid out full screen under the status bar. The close area therefore grows by
        // the bar height, and the guide line is set to that height, to keep the controls below the
        // bar.
        closeButtonLayoutParams.height += StatusBarUtils.getStatusBarHeight(this)
        closeButtonLayout.layoutParams = closeButtonLayoutParams
        val guideLine = findViewById<View>(R.id.guide_line)
        val guideLineParams = guideLine.layoutParams
        guideLineParams.height = StatusBarUtils.getStatusBarHeight(this)
        guideLine.layoutParams = guideLineParams
        // Posting queues the task after the current layout pass, so it sees the views with their
        // adjusted heights.
        remindBackgroundLayout.post(ShowRemindBackgroundTask(this, remindBackgroundLayout, closeButtonLayout))

        val drinkWaterButton = findViewById<Button>(R.id.drinkWaterButton)
        drinkWaterButton.text = getString(R.string.remind_button_drink_water)
        drinkWaterButton.setOnClickListener(OpenDrinkClickListener(this))
        findViewById<View>(R.id.close_button).setOnClickListener(DismissRemindClickListener(this))
        // This action is broadcast when system dialogs close, for example on the home key. The
        // receiver reports back through updateState.
        registerReceiver(closeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        if (settingsObserver == null) {
            contentResolver.registerContentObserver(RemindManager.URI_REMIND_SUCCEED, false, ExternalHalfScreenObserver(this, null).also { settingsObserver = it })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leave a notification behind when the reminder was shown but the device is locked or the screen is off
        if (focusGained && !dismissed) {
            var isLocked = false
            try {
                val km = AppContextHolder.get().getSystemService(KEYGUARD_SERVICE) as KeyguardManager
                isLocked = km.inKeyguardRestrictedInputMode();
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
            var isScreenOn = false
            if (!isLocked) {
                // isInteractive needs API 21 or later here. Below that, isScreenOn stays false and
                // the notification is always posted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                    isScreenOn = (AppContextHolder.get().getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive()
                }
            }

            if (!isScreenOn) {
                showHalfScreenNotification(false)
            }
        }
        unregisterReceiver(closeReceiver)
        contentResolver.unregisterContentObserver(settingsObserver!!)
        settingsObserver = null
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back closes the reminder without setting dismissed. It posts a non-supply
                // notification at once.
                finish()
                showHalfScreenNotification(false)
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Being stopped before ever gaining focus means the reminder went unseen. A supply
        // notification is posted and the alert still plays. Because focusGained stays false, the
        // following onDestroy posts nothing more. finish runs on every stop.
        if (!focusGained) {
            showHalfScreenNotification(true)
            showRemindIfNeeded()
        }
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only the first focus gain slides the panel in and alerts. scrollerLayout was set in
        // onCreate, which runs before any focus change.
        if (hasFocus && !focusGained) {
            focusGained = true;
            scrollerLayout!!.slideIn()
            showRemindIfNeeded()
        }
    }

    private fun showHalfScreenNotification(supplyRemind: Boolean) {
        // supplyRemind picks the broadcast action for the drink button. This separates the
        // notification left by onStop from those left by back or onDestroy.
        val drinkIntent = if (supplyRemind) Intent("com.prinotec.waterpal.remind.DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED")
        else Intent("com.prinotec.waterpal.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED")
        drinkIntent.setPackage(packageName)

        val contentIntent = Intent("com.prinotec.waterpal.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED")
        contentIntent.setPackage(packageName)

        // Both PendingIntents share request code 10000 but differ in action, so they stay
        // distinct. FLAG_UPDATE_CURRENT refreshes an existing one with this intent's extras.
        val drinkPendingIntent = PendingIntent.getBroadcast(this, 10000, drinkIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val contentPendingIntent = PendingIntent.getBroadcast(this, 10000, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val remoteViews = RemoteViews(packageName, R.layout.notification_drink_remind)
        remoteViews.setOnClickPendingIntent(R.id.button, drinkPendingIntent)
        remoteViews.setTextViewText(R.id.remindMsg, RemindUtils.getRemindDesc(this))
        remoteViews.setTextViewText(R.id.button, getString(R.string.remind_notification_drink_button))
        remoteViews.setTextViewText(R.id.getMore, getString(R.string.his_notification_drink_more))
        // 10000 is also the number ExternalUnlockRemindActivity cancels on NotificationManager.
        NotificationUtil.sendNotification(contentPendingIntent, remoteViews, 10000, supplyRemind)
    }

    private fun showRemindIfNeeded() {
        // A stored mode of 301 skips the alert. When nothing is stored, the default of 302 lets it
        // play.
        val preferredRemindMode = KeyValueStore.get("MMKV_REMINDER_MODE", 302)
        if (preferredRemindMode == 301) {
            return
        }

        RemindManager.tryToMakeSoundAndVibration()
    }

    protected fun onDismissed() {}

    companion object {
        /** HalfScreenHomeKeyReceiver: left by the home key, the reminder counts as not seen. */
        fun updateState(activity: ExternalHalfScreenRemindActivity, focusGained: Boolean) {
            activity.focusGained = focusGained
        }

        /** Its close button, a swipe and the drink button: dismissed, so no notification is left behind. */
        fun dismiss(activity: ExternalHalfScreenRemindActivity) {
            // dismissed is set before finish so that the onDestroy which follows sees it and posts
            // no notification.
            activity.dismissed = true
            activity.onDismissed()
            activity.finish()
        }
    }
}
