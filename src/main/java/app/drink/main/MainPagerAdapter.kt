package app.drink.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.prinotec.waterpal.main.MainActivity

/** The main pager's pages: the tab fragments in their tab order. */
class MainPagerAdapter(private val activity: MainActivity, fm: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(fm, behavior) {

    /**
     * The activity's existing fragments are returned; the adapter creates none. getCount must
     * match this list.
     */
    override fun getItem(position: Int): Fragment = activity.tabFragments[position]

    override fun getCount(): Int = activity.tabFragments.size()
}
