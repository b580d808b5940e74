/*
 * Keeps the water-reminder preferences as a singleton over HBMMKV: report toggle, interval, mode,
 * notification toggle, vibration, sound volume and URI, unlock alerts, further reminders and
 * calendar aid. Each property reads its key with a default on every access and writes straight
 * back, but only some setters also call notifyChange. The interval and mode values carry LongDef
 * and IntDef annotations so lint can check callers. Two helpers turn the stored mode and volume
 * into display text. The calendar flag depends on calendar permission, and enabling it also sets a
 * separate flag that is not reset when the calendar flag is turned off.
 */
package com.prinotec.waterpal.data

import android.content.Context
import androidx.annotation.IntDef
import androidx.annotation.LongDef
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.calendar.CalendarReminderManager

object RemindSettingData {
    /**
     * Intervals are in milliseconds; for example, 30 minutes is 1000 × 60 × 30 = 1,800,000.
     */
    const val REMINDER_INTERVAL_30_MIN = 1000 * 60 * 30L
    const val REMINDER_INTERVAL_45_MIN = 1000 * 60 * 45L
    const val REMINDER_INTERVAL_60_MIN = 1000 * 60 * 60L // default value
    const val REMINDER_INTERVAL_90_MIN = 1000 * 60 * 90L
    const val REMINDER_INTERVAL_120_MIN = 1000 * 60 * 120L

    const val REMINDER_MODE_TURN_OFF = 300
    const val REMINDER_MODE_MUTE = 301
    const val REMINDER_MODE_AUTO = 302 // default value

    /**
     * Storage key names; changing one leaves previously saved values unread, so the matching
     * getter returns its default.
     */
    const val MMKV_DRINK_REPORT_ENABLE = "MMKV_DRINK_REPORT_ENABLE"
    const val MMKV_REMINDER_INTERVAL = "MMKV_REMINDER_INTERVAL"
    const val MMKV_FURTHER_REMINDER_ENABLE = "MMKV_FURTHER_REMINDER_ENABLE"
    const val MMKV_HAS_CHECKED_FURTHER_REMIND = "MMKV_HAS_CHECKED_FURTHER_REMIND"

    const val MMKV_REMINDER_MODE = "MMKV_REMINDER_MODE"
    const val MMKV_REMINDER_SOUND_URI = "MMKV_REMINDER_SOUND_URI"
    const val MMKV_REMINDER_SOUND_VOLUME = "MMKV_REMINDER_SOUND_VOLUME"
    const val MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO = "MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO"
    const val MMKV_REMINDER_VIBRATION_ENABLE = "MMKV_REMINDER_VIBRATION_ENABLE"

    const val MMKV_UNLOCK_ALERT_REMINDER_ENABLE =
        "MMKV_UNLOCK_ALERT_REMINDER_ENABLE"

    const val MMKV_NOTIFICATION_TOGGLE_ENABLE = "MMKV_NOTIFICATION_TOGGLE_ENABLE"

    const val MMKV_CALENDAR_AID_REMINDER_ENABLE = "MMKV_CALENDAR_AID_REMINDER_ENABLE"

    const val MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED = "MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED"

    const val DEFAULT_REMINDER_INTERVAL: Long = REMINDER_INTERVAL_120_MIN

    /**
     * Source-only annotation so lint can check that reminderInterval receives one of the five
     * interval constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @LongDef(
        REMINDER_INTERVAL_30_MIN,
        REMINDER_INTERVAL_45_MIN,
        REMINDER_INTERVAL_60_MIN,
        REMINDER_INTERVAL_90_MIN,
        REMINDER_INTERVAL_120_MIN
    )
    annotation class ReminderInterval

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(REMINDER_MODE_TURN_OFF, REMINDER_MODE_MUTE, REMINDER_MODE_AUTO)
    annotation class ReminderMode

    var drinkReportEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_DRINK_REPORT_ENABLE, false)
        set(enable) {
            HBMMKV.putBoolean(MMKV_DRINK_REPORT_ENABLE, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_DRINK_REPORT_ENABLE)
        }

    @ReminderInterval
    var reminderInterval: Long
        get() = HBMMKV.getLong(MMKV_REMINDER_INTERVAL, REMINDER_INTERVAL_60_MIN)
        set(reminderInterval) {
            HBMMKV.putLong(MMKV_REMINDER_INTERVAL, reminderInterval)
            HBMMKV.notifyChange(HBApplication.context, MMKV_REMINDER_INTERVAL)
        }


    var isNotificationToggleEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_NOTIFICATION_TOGGLE_ENABLE, true)
        set(enable) {
            HBMMKV.putBoolean(MMKV_NOTIFICATION_TOGGLE_ENABLE, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_NOTIFICATION_TOGGLE_ENABLE)
        }

    @ReminderMode
    var reminderMode: Int
        get() = HBMMKV.getInt(MMKV_REMINDER_MODE, REMINDER_MODE_AUTO)
        set(reminderMode) {
            HBMMKV.putInt(MMKV_REMINDER_MODE, reminderMode)
            HBMMKV.notifyChange(HBApplication.context, MMKV_REMINDER_MODE)
        }

    /**
     * This setter and those for volume, unlock alert, hasCheckedFurtherRemind, sound URI and
     * custom audio write without calling notifyChange.
     */
    var isReminderVibrationEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_REMINDER_VIBRATION_ENABLE, true)
        set(enable) {
            HBMMKV.putBoolean(MMKV_REMINDER_VIBRATION_ENABLE, enable)
        }

    /**
     * The setter stores any Int without clamping; getRemindSoundVolumeString treats the value as a
     * percentage.
     */
    var remindSoundVolume: Int
        get() = HBMMKV.getInt(MMKV_REMINDER_SOUND_VOLUME, 100)
        set(volume) {
            HBMMKV.putInt(MMKV_REMINDER_SOUND_VOLUME, volume)
        }

    var unlockAlertReminderEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_UNLOCK_ALERT_REMINDER_ENABLE, true)
        set(enable) {
            HBMMKV.putBoolean(MMKV_UNLOCK_ALERT_REMINDER_ENABLE, enable)
        }

    var furtherReminderEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_FURTHER_REMINDER_ENABLE, true)
        set(enable) {
            HBMMKV.putBoolean(MMKV_FURTHER_REMINDER_ENABLE, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_FURTHER_REMINDER_ENABLE)
        }

    var hasCheckedFurtherRemind: Boolean
        get() = HBMMKV.getBoolean(MMKV_HAS_CHECKED_FURTHER_REMIND, false)
        set(enable) {
            HBMMKV.putBoolean(MMKV_HAS_CHECKED_FURTHER_REMIND, enable)
        }

    fun getReminderModeString(context: Context): String {
        // Any stored value outside the three modes gets the same label as REMINDER_MODE_AUTO.
        return when (reminderMode) {
            REMINDER_MODE_TURN_OFF -> context.getString(R.string.turn_off)
            REMINDER_MODE_MUTE -> context.getString(R.string.mute)
            REMINDER_MODE_AUTO -> context.getString(R.string.auto)
            else -> context.getString(R.string.auto)
        }
    }

    fun getRemindSoundVolumeString(context: Context): String {
        // Shows 0 as the mute label and any other value with a percent sign, for example 75 as
        // "75%". Each use of remindSoundVolume is a separate storage read.
        return if (remindSoundVolume == 0) context.getString(R.string.mute)
        else "${remindSoundVolume}%"
    }

    var remindSoundUriString: String
        get() {
            // Same default sound as drinkSoundUriString but under its own key, so the two can be
            // set independently.
            val uriPath = "android.resource://${HBApplication.context.packageName}/${R.raw.pouring_water_1}"
            return HBMMKV.getString(MMKV_REMINDER_SOUND_URI, uriPath)
        }
        set(reminderSoundUriString) {
            HBMMKV.putString(MMKV_REMINDER_SOUND_URI, reminderSoundUriString)
        }

    var remindSoundUseCustomAudio: Boolean
        get() = HBMMKV.getBoolean(MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO, false)
        set(useAsDefault) {
            HBMMKV.putBoolean(MMKV_REMINDER_SOUND_USE_CUSTOM_AUDIO, useAsDefault)
        }

    var calendarAidReminderEnable: Boolean
        get() {
            // Without calendar permission this reports false whatever is stored; the stored value
            // is kept and shows again once permission is granted.
            if (!CalendarReminderManager.isCalendarPermissionsGranted()) {
                return false
            }
            return HBMMKV.getBoolean(MMKV_CALENDAR_AID_REMINDER_ENABLE, false)
        }
        set(enable) {
            // Enabling also sets hasCalendarAidReminderOnceEnable before the value is stored.
            // Disabling leaves that flag true, so it records that the feature was on at least
            // once.
            if (enable) {
                hasCalendarAidReminderOnceEnable = true
            }
            HBMMKV.putBoolean(MMKV_CALENDAR_AID_REMINDER_ENABLE, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_CALENDAR_AID_REMINDER_ENABLE)
        }

    var hasCalendarAidReminderOnceEnable: Boolean
        get() {
            return HBMMKV.getBoolean(MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED, false)
        }
        set(enable) {
            HBMMKV.putBoolean(MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_HAS_CALENDAR_AID_REMINDER_ONCE_ENABLED)
        }
}
