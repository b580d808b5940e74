/*
 * Holds the keys for timestamps stored in MMKV and the intent action names that tell apart which
 * drink-reminder notification button or body was tapped. For some entries the stored string
 * differs from the constant's name, so the value is what must stay stable.
 */
package com.prinotec.waterpal.module.remind

object WaterPalRemindConstants {

    const val MMKV_KEY_LAST_DRINK_REPORT_SHOW_TIME = "MMKV_KEY_LAST_DRINK_REPORT_SHOW_TIME"

    /**
     * The stored key lacks the "KEY_" part of this constant's name.
     */
    const val MMKV_KEY_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME = "MMKV_CLICK_DRINK_NOTIFICATION_BACKGROUND_TIME"

    /**
     * Action strings are namespaced under the app's remind package so receivers can match them
     * exactly.
     */
    const val ACTION_DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED = "com.prinotec.waterpal.remind.DRINK_REMIND_SENT_BY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED"

    const val ACTION_DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED = "com.prinotec.waterpal.remind.DRINK_REMIND_SUPPLY_HALF_SCREEN_REMIND_NOTIFICATION_DRINK_CLICKED"

    const val ACTION_DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED = "com.prinotec.waterpal.remind.DRINK_REMIND_NORMAL_NOTIFICATION_DRINK_CLICKED"

    const val ACTION_DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED = "com.prinotec.waterpal.remind.DRINK_REMIND_NOTIFICATION_BACKGROUND_CLICKED"

    const val MMKV_KEY_LAST_SHOWN_USER_PRESENT_REMIND_TIME = "MMKV_LAST_SHOWN_USER_PRESENT_REMIND_TIME"

    const val MMKV_KEY_ALLOWED_USER_PRESENT_REMIND_TIME = "MMKV_ALLOWED_USER_PRESENT_REMIND_TIME"
}
