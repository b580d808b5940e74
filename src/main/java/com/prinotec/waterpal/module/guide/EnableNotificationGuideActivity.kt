/*
 * Shows the guide page that asks for calendar permission before the main screen opens. The three
 * buttons share one click listener type, told apart by the indexes 0, 1 and 2.
 * checkNotificationPermission either turns on the calendar reminder at once, when permission is
 * already held, or requests it with code 11. The answer comes back through
 * onRequestPermissionsResult. Whether permission is granted or refused, the page then leaves
 * through navigateToMain, and only the toast and the analytics label differ.
 */
package com.prinotec.waterpal.module.guide

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity
import com.umeng.analytics.MobclickAgent
import com.gyf.immersionbar.ImmersionBar
import app.ui.ActivityIntent
import app.ui.BaseActivity
import com.prinotec.waterpal.data.RemindSettingData
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager
import unnamed.EnableNotificationGuideClickListener

class EnableNotificationGuideActivity : BaseActivity() {
    /**
     * ImmersionBar only applies the settings chained before init(), so init() has to stay the last
     * call.
     */
    override fun applyTransparentBar() {
        val bar = ImmersionBar.with(this)
        bar.statusBarDarkFont(true, 0.0f)
        bar.navigationBarEnable(false)
        bar.navigationBarDarkIcon(false, 1.0f)
        bar.init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_enable_notification)
        findViewById<AppCompatTextView>(R.id.skipTextView).setOnClickListener(EnableNotificationGuideClickListener(0, this))
        findViewById<AppCompatButton>(R.id.nextTimeButton).setOnClickListener(EnableNotificationGuideClickListener(1, this))
        findViewById<AppCompatButton>(R.id.nextStepButton).setOnClickListener(EnableNotificationGuideClickListener(2, this))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 11 must match the request in checkNotificationPermission, and results for any other
        // code are ignored.
        if (requestCode == 11) {
            // The permission state is read again from the manager rather than from grantResults.
            if (CalendarReminderManager.isCalendarPermissionsGranted()) {
                // The reminder is updated before the enable flag is stored, following the same
                // order as in checkNotificationPermission.
                CalendarReminderManager.updateCalendarReminder()
                RemindSettingData.calendarAidReminderEnable = true
                Toast.makeText(this, getString(R.string.calendar_permission_successful), Toast.LENGTH_SHORT).show()
                navigateToMain()
                MobclickAgent.onEvent(this@EnableNotificationGuideActivity, "calendar", "opened")
            } else {
                Toast.makeText(this, getString(R.string.calendar_permission_failed), Toast.LENGTH_SHORT).show()
                navigateToMain()
                MobclickAgent.onEvent(this@EnableNotificationGuideActivity, "calendar", "failed")
            }
        }
    }

    /**
     * Opens the main screen with a fade and finishes this activity, so the guide is not left on
     * the back stack.
     */
    fun navigateToMain() {
        val startActivityIntent = ActivityIntent(this, MainActivity::class.java)
        // This extra tells MainActivity that it was opened from the guide.
        startActivityIntent.putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_GUIDE")
        startActivity(startActivityIntent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onBackPressed() {
        // Back is ignored on this guide page.
    }


    /**
     * If permission is already granted, this skips the system dialog and goes straight to the main
     * screen. Otherwise it leaves the page open until the result arrives with code 11.
     */
    fun checkNotificationPermission() {
        if(CalendarReminderManager.isCalendarPermissionsGranted()) {
            CalendarReminderManager.updateCalendarReminder()
            RemindSettingData.calendarAidReminderEnable = true
            Toast.makeText(this, getString(R.string.calendar_permission_successful), Toast.LENGTH_SHORT).show()
            navigateToMain()

            MobclickAgent.onEvent(this, "calendar", "opened")
        } else {
            ActivityCompat.requestPermissions(this, CalendarReminderManager.REQUIRED_CALENDAR_PERMISSIONS, 11)
            MobclickAgent.onEvent(this, "calendar", "request_permission")
        }
    }
}
