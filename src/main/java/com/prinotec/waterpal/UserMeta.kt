/*
 * Bundles a user's account details and profile settings into one immutable value, where account
 * fields default to zero or empty and profile fields default to values read from storage.
 */
package com.prinotec.waterpal

import androidx.annotation.Keep
import app.storage.KeyValueStore
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UserSettingData

/**
 * Keeps the class and members from being stripped or renamed by shrinking. Stored defaults are
 * re-read on every construction that omits them, so a fresh instance reflects current settings,
 * e.g. wakeUpTime falls back to 8*60*60*1000 = 28,800,000 when unset.
 */
@Keep
data class UserMeta (
    val id: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val invitationCode: String = "",
    val memberExpiredDay: String = "",
    val deviceId: String = "",
    val isMember: Int = 0,
    val memberType: Int = 0,
    val discountSeconds: Long = 0,


    val gender: Int = KeyValueStore.getInt("MMKV_USER_GENDER", 200),
    val height: Float = UserSettingData.userHeight,
    val weight: Float = UserSettingData.userWeight,
    val weightTarget: Float = UserSettingData.userWeightTarget,
    val exerciseLevel: Int = KeyValueStore.getInt("MMKV_EXERCISE_LEVEL", 500),
    val wakeUpTime: Long = KeyValueStore.getLong("MMKV_WAKE_UP_TIME", 8 * 60 * 60 * 1000L),
    val sleepTime: Long = KeyValueStore.getLong("MMKV_SLEEP_TIME", 22 * 60 * 60 * 1000L),
    val drinkTarget: Float = DrinkSettingData.userDrinkTarget,
)
