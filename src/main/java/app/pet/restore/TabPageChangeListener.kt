/*
 * Highlights the selected sound tab by showing its label at full opacity and dimming the other
 * label to 0.7. Only pages 0 and 1 are handled. Any other position leaves both labels as they are.
 * tabViews must hold at least two views, and each must contain a sound_tab_desc text view.
 */
package app.pet.restore

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.me.setting.DrinkSoundSettingActivity

class TabPageChangeListener(val activity: DrinkSoundSettingActivity) : ViewPager.OnPageChangeListener {
  override fun onPageScrollStateChanged(state: Int) {

  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

  }

  override fun onPageSelected(position: Int) {
    val appSoundTabText = activity.tabViews!![0].findViewById<TextView>(R.id.sound_tab_desc)
    val deviceSoundTabText = activity.tabViews!![1].findViewById<TextView>(R.id.sound_tab_desc)
    when (position) {
      0 -> {
        appSoundTabText.alpha = 1.0f
        deviceSoundTabText.alpha = 0.7f
      }
      1 -> {
        appSoundTabText.alpha = 0.7f
        deviceSoundTabText.alpha = 1.0f
      }
    }
  }
}
