/*
 * Shows the widget setup guide. onCreate sets the layout and system bars, fills the description
 * with the app name, fills the drink row, wires the close, OK and default-drink clicks, and logs a
 * view event. updateDrinkInfo is internal, so other classes in the module can call it again to
 * refresh the icon and volume text. Back first closes an open drink picker before leaving the
 * page, and both leaving paths end with a fade transition.
 */
package com.prinotec.waterpal.module.widget

import unnamed.WidgetGuideClickListener
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import app.analytics.AnalyticsTracker
import app.util.DisplayUtils
import app.ui.BaseActivity
import app.drink.store.DrinkSettings
import app.drink.store.UnitFormat
import app.widget.onboarding.SetDefaultDrinkClickListener
import com.gyf.immersionbar.ImmersionBar
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException

class WidgetGuideActivity : BaseActivity() {
    /**
     * Builds "+<grouped volume><unit>" with the unit text smaller. The number from UnitFormat is
     * parsed with the default-locale NumberFormat and regrouped with "#,###", which also drops any
     * fraction. For example, 1500 becomes "+1,500" followed by the unit in a comma-grouping
     * locale.
     */
    internal fun updateDrinkInfo() {
        this.findViewById<AppCompatImageView>(R.id.drinkIconImageView).apply {
            setImageDrawable(DrinkSettings.getSelectedDrinkType().getIconDrawable(this@WidgetGuideActivity))
        }

        this.findViewById<AppCompatTextView>(R.id.drinkVolumeTextView).apply {
            val waterVolume = DrinkSettings.getDrinkVolume().toFloat()

            val waterString = this@WidgetGuideActivity.getString(R.string.ml)
            val volumeNumber = UnitFormat.formatVolumeNumber(waterVolume)
            // Group the number with thousands separators
            val groupedVolume = if (!TextUtils.isEmpty(volumeNumber)) {
                val numberFormat = NumberFormat.getInstance()
                try {
                    DecimalFormat("#,###").format(numberFormat.parse(volumeNumber))
                } catch (e: ParseException) {
                    e.printStackTrace()
                    ""
                }
            } else {
                ""
            }
            val volumeString =
                    StringBuilder().append('+').append(groupedVolume).append(
                            waterString).toString()

            val span = SpannableString(volumeString).apply {
                // Only the first occurrence of the unit text is resized, and the index check
                // leaves the text unstyled if it is absent.
                val index = volumeString.indexOf(waterString)
                if (index >= 0) {
                    // An int AbsoluteSizeSpan without the dip flag is in pixels, so the result of
                    // dp2px for 12.6 is used as a pixel size.
                    setSpan(AbsoluteSizeSpan(DisplayUtils.dp2px(this@WidgetGuideActivity, 12.6f).toInt()),
                            index, index + waterString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            text = span
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that the closing uses the fade animations.
        overridePendingTransition(R.anim.anim_fade, R.anim.anim_fade_out)
    }

    override fun onBackPressed() {
        // An open drink picker is closed first, so the page is left and the back event logged only
        // when the picker is hidden.
        if (findViewById<SwitchDrinkView>(R.id.switchDrinkView).visibility == View.VISIBLE) {
            findViewById<SwitchDrinkView>(R.id.switchDrinkView).hideDrinkTypeView()
        } else {
            super.onBackPressed()
            AnalyticsTracker.track(this, "widget", "guide_page", "back_button_clicked")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_widget_guide)
        val systemBar = ImmersionBar.with(this)
        systemBar.statusBarDarkFont(true, 0f)
        systemBar.barParams.fullScreen = false
        systemBar.navigationBarDarkIcon(false, 1f)
        systemBar.init()

        findViewById<AppCompatTextView>(R.id.descTwoTextView).text = getString(R.string.widget_guide_desc_two_template,
                getString(com.prinotec.waterpal.R.string.app_name))

        updateDrinkInfo()

        // The same listener class serves close and OK, told apart by the 0 or 1 passed in.
        this.findViewById<AppCompatImageView>(R.id.closeImageView).setOnClickListener(WidgetGuideClickListener(0, this))
        this.findViewById<LinearLayout>(R.id.settingDefaultDrinkLayout).setOnClickListener(SetDefaultDrinkClickListener(this))
        this.findViewById<AppCompatButton>(R.id.okButton).setOnClickListener(WidgetGuideClickListener(1, this))
        AnalyticsTracker.track(this, "widget", "guide_page", "viewed")
    }
}
