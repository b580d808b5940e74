package app.drink.main

import androidx.viewpager.widget.ViewPager
import com.prinotec.waterpal.main.MainActivity

/**
 * Follows the pager to the selected page: the bottom tab is marked selected, and the discount
 * entrance is hidden on the Me tab and shown on the others.
 */
class MainPageChangeListener(private val activity: MainActivity) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        activity.setSelectedTabByIndex(position)
        // The entrance shows on every page except the Me tab, and this also runs on swipes, not
        // only on tab taps.
        activity.updateDiscountEntrance(position != activity.getTabIndex("TAB_ME"))
    }
}
