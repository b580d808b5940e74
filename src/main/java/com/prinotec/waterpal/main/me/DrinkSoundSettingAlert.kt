package com.prinotec.waterpal.main.me

import android.content.Context
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData

/**
 * Reminder sound of the Me tab: one choice per bundled sound, named by its resource, the stored
 * one checked; OK stores the checked sound's URI (the android.resource form RemindSettingData
 * keeps).
 */
class DrinkSoundSettingAlert(context: Context) : MeChoiceAlert(context, R.string.reminder_sound) {

    private val sounds = intArrayOf(
        R.raw.pouring_water_1, R.raw.water1, R.raw.water2, R.raw.water3, R.raw.bubble1,
        R.raw.bubble2, R.raw.dingdong, R.raw.bell1, R.raw.bell2, R.raw.bell3
    )

    /**
     * The URI holds the numeric resource id, so isStored matches a stored URI only while that id
     * and the package name stay the same.
     */
    private fun soundUri(sound: Int) = "android.resource://${context.packageName}/$sound"

    /**
     * Labels are resource entry names such as "water1", not translated strings.
     */
    override fun labels() = sounds.map { context.resources.getResourceEntryName(it) }

    override fun isStored(index: Int) = soundUri(sounds[index]) == RemindSettingData.remindSoundUriString

    override fun onChosen(index: Int) {
        RemindSettingData.remindSoundUriString = soundUri(sounds[index])
    }
}
