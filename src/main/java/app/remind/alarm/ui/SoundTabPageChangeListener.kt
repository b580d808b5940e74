/*
 * Dims the description of the unselected sound tab when the pager selects a page: the selected
 * tab's text is fully opaque and the other sits at 0.7 alpha.
 */
package app.remind.alarm.ui

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.remind.ui.RemindSoundSettingActivity

class SoundTabPageChangeListener(private val activity: RemindSoundSettingActivity) : ViewPager.OnPageChangeListener {

    override fun onPageScrollStateChanged(position: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // tabViews must hold at least two views by the time a page is selected, or these lookups
        // throw.
        val firstTabDescription = activity.tabViews!![0].findViewById<TextView>(R.id.sound_tab_desc)
        val secondTabDescription = activity.tabViews!![1].findViewById<TextView>(R.id.sound_tab_desc)

        // Pages other than 0 and 1 leave both alphas unchanged.
        when(position) {
            0 -> {
                firstTabDescription.alpha = 1.0f
                secondTabDescription.alpha = 0.7f
            }

            1 -> {
                firstTabDescription.alpha = 0.7f
                secondTabDescription.alpha = 1.0f
            }
        }
    }

}
