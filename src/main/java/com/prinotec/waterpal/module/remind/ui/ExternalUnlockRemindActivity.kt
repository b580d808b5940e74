/*
 * Shows the drink reminder as a full-width dialog over a transparent activity. onCreate makes the
 * bars transparent, shows the inner dialog and registers an observer on the remind-succeeded URI,
 * which onDestroy unregisters. When created, the dialog picks a picture and prompt and may load an
 * express ad. It then cancels notification 10000, stores the next remind time and reschedules the
 * remind alarm.
 */
package com.prinotec.waterpal.module.remind.ui

import android.app.NotificationManager
import android.content.Context
import android.database.ContentObserver
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.prinotec.waterpal.R
import com.umeng.analytics.MobclickAgent

import app.base.BaseDialog
import app.storage.KeyValueStore
import app.analytics.AnalyticsTracker
import app.util.DateUtils
import app.util.DisplayUtils
import app.ad.express.ExpressAd
import app.ad.express.ExpressAdManager
import ad.loader.AdParams
import app.keepalive.device.StatusBarUtils
import app.ui.BaseActivity
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.module.remind.RemindManager
import app.remind.alarm.ui.ExternalUnlockObserver
import app.remind.alarm.ui.UnlockAdLoadCallback
import app.remind.alarm.ui.UnlockDialogClickAction
import app.removead.pay.PremiumFlag

import unnamed.DialogOptionClickListener

class ExternalUnlockRemindActivity : BaseActivity() {
    var dialog: UnlockRemindDialog? = null
    var remindObserver: ContentObserver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        // statusBarColor and navigationBarColor exist only from API 21, so older versions keep the
        // default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        }
        dialog = UnlockRemindDialog(this)
        showDialog(dialog)
        // Handler() takes the looper of the calling thread, here the main thread, so the
        // observer's onChange is delivered there.
        remindObserver = ExternalUnlockObserver(this@ExternalUnlockRemindActivity, Handler())
        contentResolver.registerContentObserver(RemindManager.URI_REMIND_SUCCEED, false, remindObserver!!)
    }

    inner class UnlockRemindDialog(context: Context) : BaseDialog(context) {
        /**
         * Holds the last drink time, read once when the dialog is built. The 40- and 60-minute
         * checks below measure from it.
         */
        private val openedAt: Long = DrinkDataManager.queryLastDrinkTime()
        var expressAd: ExpressAd? = null
        val outer: ExternalUnlockRemindActivity
            get() = this@ExternalUnlockRemindActivity
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_external_remind_unlock)
            window?.setWindowAnimations(R.style.LoadingAnim)
            var lp = window?.attributes
            if (lp != null) {
                val display = context.resources.displayMetrics
                // Stretches the dialog to the full display width. If the window has no attributes,
                // nothing is changed.
                lp.width = display.widthPixels
            }
            window?.attributes = lp
            val button = findViewById<AppCompatButton>(R.id.drinkWaterButton)
            button.text = this@ExternalUnlockRemindActivity.getString(R.string.remind_button_drink_water)
            // The three controls share one listener type, told apart by the index 0, 1 or 2.
            button.setOnClickListener(DialogOptionClickListener(0, this))
            findViewById<AppCompatImageView>(R.id.settingImage).setOnClickListener(DialogOptionClickListener(1, this))
            findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener(DialogOptionClickListener(2, this))
            // The ad loads only when the unlock_alert slot is ready and no premium period is
            // active. Its width is the screen minus 24 dp on each side, in dp. Example: a 1080 px
            // screen at density 3 has 72 px margins, leaving 936 px, which is 312 dp.
            if (ExpressAdManager.isReady("unlock_alert") && !PremiumFlag.isPremiumTimeEnable()) {
                val dist = DisplayUtils.dpToPx(context, 24f)
                val adWidthPx = DisplayUtils.getScreenWidth(context) - 2 * dist
                val adWidthDp = DisplayUtils.pxToDp(context, adWidthPx.toInt())
                AnalyticsTracker.track(context, "ad", "unlock_alert", "load")
                val adParams = AdParams(adWidthDp, 0f)
                ExpressAdManager.load(this@ExternalUnlockRemindActivity, "unlock_alert", UnlockAdLoadCallback(this), adParams)
            }
            val waterBabyImage = findViewById<AppCompatImageView>(R.id.waterbabyIcon)
            val waterBabyPrompt = findViewById<AppCompatTextView>(R.id.desc)
            val wakeUpTime: Long = KeyValueStore.get("MMKV_WAKE_UP_TIME", 8 * 3600000L)
            if (Math.abs(System.currentTimeMillis() - (DateUtils.getTodayStartMillis() + wakeUpTime)) < 3600000) {
                waterBabyImage.setImageResource(R.drawable.waterbaby_dating)
                waterBabyPrompt.text = this@ExternalUnlockRemindActivity.getString(R.string.remind_masseage_woke_up)
            } else if (System.currentTimeMillis() - openedAt < 40 * 60 * 1000) {
                waterBabyImage.setImageResource(R.drawable.waterbaby_dating)
                waterBabyPrompt.text = this@ExternalUnlockRemindActivity.getString(R.string.remind_masseage_after_drink)
            } else if (System.currentTimeMillis() - openedAt < 60 * 60 * 1000) {
                waterBabyImage.setImageResource(R.drawable.waterbaby_thinking)
                waterBabyPrompt.text = this@ExternalUnlockRemindActivity.getString(R.string.remind_masseage_one_hour_after_setting)
            } else {
                waterBabyImage.setImageResource(R.drawable.waterbaby_follow_you_favor)
                waterBabyPrompt.text = this@ExternalUnlockRemindActivity.getString(R.string.remind_masseage_set_remind)
            }
            setAntiLeakOnDismissListener(UnlockDialogClickAction(this))
            val notificationManager = this@ExternalUnlockRemindActivity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // 10000 is the number the half-screen reminder passes to NotificationUtil, so showing
            // this dialog clears that notification.
            notificationManager.cancel(10000)
            // This runs on every dialog creation, so each showing moves the stored time and the
            // alarm forward to the next remind time.
            KeyValueStore.put("MMKV_ALLOWED_USER_PRESENT_REMIND_TIME", RemindManager.getNextRemindTime())
            RemindManager.updateRemindAlarm()
            MobclickAgent.onEvent(context, "unlock_remind_alert_viewed", "unlock_remind_alert_viewed")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // remindObserver is always assigned in onCreate, so the !! holds for any activity whose
        // onCreate completed.
        contentResolver.unregisterContentObserver(remindObserver!!)
    }
}
