/*
 * Shows an overlay for choosing a daily reminder time and switching the reminder on or off. The
 * constructor inflates the layout, fills the hour (00–23), minute (00–59) and fixed ":" pickers,
 * and gives the confirm button, close button and background click listeners tagged 0, 1 and 2.
 * show loads the stored time and switch state, then slides the card up from the bottom of the
 * screen while fading the background in. hide plays that motion in reverse. The state field gates
 * both: show runs only from HIDED and hide only from SHOWED.
 */
package com.prinotec.waterpal.main.weight.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import cn.carbswang.android.numberpickerview.library.NumberPickerView
import com.prinotec.waterpal.R
import app.storage.KeyValueStore
import app.util.DisplayUtils
import app.weight.setup.ui.NoOpClickListener as EmptyClickListener
import app.weight.setup.ui.HideReminderAnimatorListener as HideListener
import app.weight.setup.ui.HideReminderUpdateListener as HideUpdateListener
import app.weight.setup.ui.ShowReminderAnimatorListener as ShowListener
import app.weight.setup.ui.ShowReminderUpdateListener as ShowUpdateListener
import unnamed.WeightReminderSettingClickListener

class WeightReminderSettingView : FrameLayout {

    var state = Visibility.HIDED

    constructor(context: Context):this(context, null)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(context, R.layout.view_weight_reminder_setting, this)

        findViewById<NumberPickerView>(R.id.hourNumberPicker).setContentTextTypeface(ResourcesCompat.getFont(context, R.font.product_fonts)!!)
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).setContentTextTypeface(ResourcesCompat.getFont(context, R.font.product_fonts)!!)
        findViewById<NumberPickerView>(R.id.pointPicker).setContentTextTypeface(ResourcesCompat.getFont(context, R.font.product_fonts)!!)

        val hoursArr = mutableListOf<String>()
        // A picker's value is the index into its displayed labels, so index i shows i zero-padded
        // and stands for hour i.
        for (i in 0..23) {
            val item = String.format("%02d", i)
            hoursArr.add(item)
        }
        val hoursDp = hoursArr.toTypedArray()
        findViewById<NumberPickerView>(R.id.hourNumberPicker).displayedValues = hoursDp
        findViewById<NumberPickerView>(R.id.hourNumberPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.hourNumberPicker).maxValue = hoursDp.size - 1

        val minutesArr = mutableListOf<String>()
        for (i in 0..59) {
            val item = String.format("%02d", i)
            minutesArr.add(item)
        }
        val minuesDp = minutesArr.toTypedArray()
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).displayedValues = minuesDp
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).maxValue = minuesDp.size - 1


        // A single-item column that only shows the colon between hours and minutes; min and max of
        // 0 hold it on that one value.
        findViewById<NumberPickerView>(R.id.pointPicker).displayedValues = arrayOf(":")
        findViewById<NumberPickerView>(R.id.pointPicker).minValue = 0
        findViewById<NumberPickerView>(R.id.pointPicker).maxValue = 0
        findViewById<NumberPickerView>(R.id.pointPicker).value = 0

        findViewById<AppCompatButton>(R.id.confirmButton).setOnClickListener(WeightReminderSettingClickListener(0, this))
        findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener(WeightReminderSettingClickListener(1, this))
        // Giving the card a listener makes it clickable, so taps inside the card stop at the card
        // instead of reaching the views beneath it.
        findViewById<ConstraintLayout>(R.id.editWeightCardLayout).setOnClickListener(EmptyClickListener)
        findViewById<View>(R.id.backgroundView).setOnClickListener(WeightReminderSettingClickListener(2, this))

    }

    fun show() {
        if (state != Visibility.HIDED) {
            return
        }
        visibility = View.VISIBLE
        // reminder time is stored in milliseconds of the day
        val reminderTimeStamp = KeyValueStore.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L)
        // With the default of 28800000 ms this gives hour 8 and minute 0; a stored 30600000 gives
        // hour 8 and minute 1800000 / 60000 = 30.
        val hour = (reminderTimeStamp / 3600000).toInt()
        val minute = (KeyValueStore.getLong("MMKV_WEIGHT_REMINDER_TIME", 28800000L) % 3600000 / 60000).toInt()
        findViewById<NumberPickerView>(R.id.hourNumberPicker).value = hour
        findViewById<NumberPickerView>(R.id.minuteNumberPicker).value = minute

        findViewById<SwitchCompat>(R.id.switchButton).isChecked = KeyValueStore.getBoolean("MMKV_WEIGHT_REMINDER_ENABLED", false)

        // The card starts one screen height below its resting place and the background starts
        // fully transparent, so the first frame shows nothing. The update listener receives start
        // so it can move the card up from there over 300 ms.
        val start = DisplayUtils.getScreenHeight(context).toFloat()
        findViewById<ConstraintLayout>(R.id.editWeightCardLayout).translationY = start
        findViewById<View>(R.id.backgroundView).alpha = 0f
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 300
        valueAnimator
                .addUpdateListener(ShowUpdateListener(this, start))
        valueAnimator.addListener(ShowListener(this))
        valueAnimator.start()
    }

    fun hide(callback: (() -> Unit)? = null) {
        if (state != Visibility.SHOWED) {
            return
        }

        // Puts the card and background back at their shown values first, then animates toward one
        // screen height down over 250 ms; the optional callback is passed to the animator
        // listener.
        val destination = DisplayUtils.getScreenHeight(context).toFloat()
        findViewById<ConstraintLayout>(R.id.editWeightCardLayout).translationY = 0f
        findViewById<View>(R.id.backgroundView).alpha = 1f
        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator.duration = 250
        valueAnimator.addUpdateListener(HideUpdateListener(this, destination))
        valueAnimator.addListener(HideListener(this, callback))
        valueAnimator.start()
    }

    /**
     * The two values that show and hide check before doing anything.
     */
    enum class Visibility {
        HIDED,
        SHOWED
    }
}
