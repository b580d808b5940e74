/*
 * Holds the drink-related user settings as a singleton backed by HBMMKV key-value storage. Cup
 * volume, daily target, drink mode and drink sound are read with a default on every access, and
 * most of their setters write and then call notifyChange with their key. The daily target falls
 * back to a value computed from UserSettingData weight, gender and exercise level until one is
 * stored. Drink types live in an in-memory list: getUserDrinkTypeList fills it once, either from a
 * separate MMKV file or from the bundled asset, and setUserDrinkTypeList replaces and persists it.
 * userDrinkType reads only that list, so it depends on the list having been loaded first.
 */
package com.prinotec.waterpal.data

import android.content.Context
import androidx.annotation.IntDef
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkType
import com.prinotec.waterpal.request.UserRequestHelper
import kotlin.math.log10
import kotlin.math.roundToInt

object DrinkSettingData {
    /**
     * Storage key names; renaming one leaves earlier saved values under the old key unread, so the
     * getter returns its default.
     */
    const val MMKV_DRINK_VOLUME: String = "MMKV_DRINK_VOLUME"
    const val MMKV_DRINK_SOUND_ENABLED: String = "MMKV_DRINK_SOUND_ENABLED"
    const val MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO = "MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO"
    const val MMKV_DRINK_SOUND_URI = "MMKV_DRINK_SOUND_URI"

    /**
     * Cache shared by getUserDrinkTypeList, userDrinkType and setUserDrinkTypeList; it starts
     * empty and the first getUserDrinkTypeList call fills it.
     */
    private val userDrinkTypeList = mutableListOf<DrinkType>()

    const val DEFAULT_DRINK_VOLUME: Float = 200f
    const val MMKV_DRINK_TARGET = "MMKV_DRINK_TARGET"

    // Drink mode
    const val DRINK_MODE_ADVANCE = 700
    const val DRINK_MODE_FAST = 701

    const val MMKV_DRINK_MODE = "MMKV_DRINK_MODE"

    const val MMKV_DRINK_TYPE_FILE_NAME = "drink_type"
    const val MMKV_KEY_SAVE_DRINK_TYPE_LIST_APP_VERSION =
        "MMKV_KEY_DRINK_TYPE_LIST_VERSION"
    const val MMKV_KEY_DRINK_TYPE_LIST = "MMKV_KEY_DRINK_TYPE_LIST"

    /**
     * Source-only annotation so lint can check that drinkMode is given DRINK_MODE_ADVANCE or
     * DRINK_MODE_FAST.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        DRINK_MODE_ADVANCE,
        DRINK_MODE_FAST,
    )
    annotation class DrinkMode

    fun getSelectableDrinkTypeList(context: Context): List<DrinkType> {
        return getUserDrinkTypeList(context).filter { it.isSelectable }
    }

    /**
     * Recomputed on every read from the current UserSettingData values.
     */
    val recommendedUserDrinkTarget: Float
        get() {
            val userWeight = UserSettingData.userWeight
            var target = when {
                // The flat values roughly meet the curve: at weight 45 the formula gives about
                // 1211, and at 126 about 3804.
                userWeight >= 126 -> 3800f
                userWeight >= 45 -> {
                    5798.8f * log10(userWeight.toDouble()).toFloat() - 8375.5f
                }

                else -> 1200f
            }
            // A userGender of exactly 200 lowers the target by 10%.
            if (UserSettingData.userGender == 200) {
                target *= 0.90f
            }
            val exerciseLevelProportion = UserSettingData.getExerciseLevelProportion()
            target *= exerciseLevelProportion
            // Scaling by 0.1, rounding and multiplying by 10 rounds to the nearest 10. For
            // example, weight 70 with proportion 1.0 gives 2323.9, then 232.39, then 232, then
            // 2320.
            target *= 0.1f
            return target.roundToInt() * 10f
        }

    @DrinkMode
    var drinkMode: Int
        get() = HBMMKV.getInt(MMKV_DRINK_MODE, DRINK_MODE_ADVANCE)
        set(drinkMode) {
            HBMMKV.putInt(MMKV_DRINK_MODE, drinkMode)
            HBMMKV.notifyChange(HBApplication.context, MMKV_DRINK_MODE)
        }
    var userCupVolume: Float
        get() = HBMMKV.getFloat(MMKV_DRINK_VOLUME, DEFAULT_DRINK_VOLUME)
        set(value) {
            HBMMKV.putFloat(MMKV_DRINK_VOLUME, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_DRINK_VOLUME)
        }

    /**
     * While no target is stored, the default is recomputed on each read, so it follows changes to
     * weight, gender or exercise level until a value is set.
     */
    var userDrinkTarget: Float
        get() = HBMMKV.getFloat(MMKV_DRINK_TARGET, recommendedUserDrinkTarget)
        set(value) {
            HBMMKV.putFloat(MMKV_DRINK_TARGET, value)
            HBMMKV.notifyChange(HBApplication.context, MMKV_DRINK_TARGET)
            // Runs after the write and notification on every assignment, even when the value is
            // unchanged.
            DrinkDataManager.userDrinkTargetChanged()
            UserRequestHelper.setUserMeta()
        }

    var drinkSoundEnable: Boolean
        get() = HBMMKV.getBoolean(MMKV_DRINK_SOUND_ENABLED, true)
        set(enable) {
            HBMMKV.putBoolean(MMKV_DRINK_SOUND_ENABLED, enable)
            HBMMKV.notifyChange(HBApplication.context, MMKV_DRINK_SOUND_ENABLED)
        }
    /**
     * Unlike most setters here, this one and drinkSoundUriString store the value without calling
     * notifyChange.
     */
    var drinkSoundUseCustomAudio: Boolean
        get() = HBMMKV.getBoolean(MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO, false)
        set(useAsDefault) {
            HBMMKV.putBoolean(MMKV_DRINK_SOUND_USE_CUSTOM_AUDIO, useAsDefault)
        }

    var drinkSoundUriString: String
        get() {
            // The default is an android.resource URI built from the package name and the raw
            // resource id of the bundled sound.
            val uriPath = "android.resource://${HBApplication.context.packageName}/${R.raw.pouring_water_1}"
            return HBMMKV.getString(MMKV_DRINK_SOUND_URI, uriPath)
        }
        set(reminderSoundUriString) {
            HBMMKV.putString(MMKV_DRINK_SOUND_URI, reminderSoundUriString)
        }

    fun getUserDrinkTypeList(context: Context): List<DrinkType> {
        // Once the cache is non-empty, storage is not read again, so later changes must go through
        // setUserDrinkTypeList.
        if (userDrinkTypeList.isNotEmpty()) return userDrinkTypeList
        try {
            val drinkTypeJson =
                HBMMKV.customized(MMKV_DRINK_TYPE_FILE_NAME).getString(MMKV_KEY_DRINK_TYPE_LIST, "")
            // Without a saved list, fall through to the built-in asset list
            if (!drinkTypeJson.isNullOrEmpty()) {
                // If the key is missing this defaults to 229, so a saved list with no stored
                // marker skips the merge below.
                val appVersion = HBMMKV.customized(MMKV_DRINK_TYPE_FILE_NAME)
                    .getInt(MMKV_KEY_SAVE_DRINK_TYPE_LIST_APP_VERSION, 229)
                val userDrinkTypeArray =
                    Gson().fromJson<List<DrinkType>>(drinkTypeJson, object : TypeToken<List<DrinkType>>() {}.type)
                userDrinkTypeList.addAll(userDrinkTypeArray)
                // When the stored marker is below 229, the asset list is merged in by id and the
                // result is saved with the marker raised to 229.
                if (229 > appVersion) {
                    val drinkTypeFromAssets = context.assets.open("drink/drink_type.json")
                        .bufferedReader().use { it.readText() }
                    val drinkTypes =
                        Gson().fromJson<List<DrinkType>>(
                            drinkTypeFromAssets,
                            object : TypeToken<List<DrinkType>>() {}.type
                        )
                    for (drinkType in drinkTypes) {
                        var duplicatedDrinkType: DrinkType? = null
                        for (type in userDrinkTypeList) {
                            if (drinkType.id == type.id) {
                                duplicatedDrinkType = type
                                break
                            }
                        }
                        if (duplicatedDrinkType != null) {
                            // The user's isSelectable and isSelected flags carry over onto the
                            // asset entry, which replaces the old one at the same index, keeping
                            // the order. Asset ids not already present are appended.
                            drinkType.isSelectable = duplicatedDrinkType.isSelectable
                            drinkType.isSelected = duplicatedDrinkType.isSelected
                            val indexOf = userDrinkTypeList.indexOf(duplicatedDrinkType)
                            userDrinkTypeList[indexOf] = drinkType
                        } else {
                            userDrinkTypeList.add(drinkType)
                        }
                    }
                    HBMMKV.customized(MMKV_DRINK_TYPE_FILE_NAME)
                        .putInt(MMKV_KEY_SAVE_DRINK_TYPE_LIST_APP_VERSION, 229)
                    // Passing the cache itself makes the identity check in setUserDrinkTypeList
                    // skip the clear, so the call only persists it.
                    setUserDrinkTypeList(context, userDrinkTypeList)
                }
                return userDrinkTypeList
            }
        } catch (e: Exception) {
            e.reportException()
        }
        // Reached when no saved JSON exists or when the block above threw; the asset list is then
        // parsed and appended to whatever the cache already holds.
        try {
            val drinkTypes = context.assets.open("drink/drink_type.json")
                .bufferedReader().use { it.readText() }
            userDrinkTypeList.addAll(
                Gson().fromJson(
                    drinkTypes,
                    object : TypeToken<List<DrinkType>>() {}.type
                )
            )
        } catch (e: Exception) {
            e.reportException()
        }
        return userDrinkTypeList
    }

    val userDrinkType: DrinkType
        get() {
            // Reads only the cache: before getUserDrinkTypeList fills it, or when nothing is
            // selected, this returns DrinkType.default. Otherwise the first selected entry wins.
            return userDrinkTypeList.firstOrNull { it.isSelected } ?: DrinkType.default
        }

    fun setUserDrinkTypeList(context: Context, list: List<DrinkType>) {
        // If the argument is the cache itself, clearing would empty it before addAll, so that case
        // skips straight to saving.
        if (userDrinkTypeList !== list) {
            userDrinkTypeList.clear()
            userDrinkTypeList.addAll(list)
        }
        // The marker is written as 229 so the next load from storage skips the asset merge.
        HBMMKV.customized(MMKV_DRINK_TYPE_FILE_NAME)
            .putInt(MMKV_KEY_SAVE_DRINK_TYPE_LIST_APP_VERSION, 229)
        HBMMKV.customized(MMKV_DRINK_TYPE_FILE_NAME)
            .putString(MMKV_KEY_DRINK_TYPE_LIST, Gson().toJson(list))
        HBMMKV.notifyCustomizedChange(context, MMKV_DRINK_TYPE_FILE_NAME, MMKV_KEY_DRINK_TYPE_LIST)
    }
}
