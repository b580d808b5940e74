package com.prinotec.waterpal.main.me

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.RemindSettingData

/**
 * Reminder sound of the Me tab: one choice per bundled sound, named by its resource, the stored
 * one checked; OK stores the checked sound's URI (the android.resource form RemindSettingData
 * keeps).
 */
class DrinkSoundSettingAlert(context: Context) : HBAlertDialog(context) {

    private val sounds = intArrayOf(
        R.raw.pouring_water_1, R.raw.water1, R.raw.water2, R.raw.water3, R.raw.bubble1,
        R.raw.bubble2, R.raw.dingdong, R.raw.bell1, R.raw.bell2, R.raw.bell3
    )

    private fun soundUri(sound: Int) = "android.resource://${context.packageName}/$sound"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_me_choice)
        findViewById<TextView>(R.id.title).setText(R.string.reminder_sound)

        val group = findViewById<RadioGroup>(R.id.radio_group)
        sounds.forEachIndexed { index, sound ->
            group.addView(RadioButton(context).apply {
                id = index + 1
                text = context.resources.getResourceEntryName(sound)
                isChecked = soundUri(sound) == RemindSettingData.remindSoundUriString
            })
        }

        findViewById<Button>(R.id.cancel_button).setOnClickListener { dismiss() }
        findViewById<Button>(R.id.ok_button).setOnClickListener {
            if (group.checkedRadioButtonId > 0) {
                RemindSettingData.remindSoundUriString = soundUri(sounds[group.checkedRadioButtonId - 1])
            }
            dismiss()
        }
    }
}
