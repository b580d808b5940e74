package app.drink.main

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.view.ScrollableViewPager
import com.prinotec.waterpal.R

/** A tap on a bottom tab shows that tab's page, without the paging animation. */
class DialogOptionClickListener(private val activity: MainActivity) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // The position is used as the pager page index, so the tabs must keep the pager's page
        // order. Passing false skips the slide.
        activity.findViewCached<ScrollableViewPager>(R.id.viewPager).setCurrentItem(position, false)
    }
}
