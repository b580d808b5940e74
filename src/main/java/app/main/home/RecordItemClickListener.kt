/*
 * Opens the drink editor for a tapped record and logs the click.
 */
package app.main.home

import android.view.View
import app.ui.ItemClickListener
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.umeng.analytics.MobclickAgent

class RecordItemClickListener(private val host: HomeFragment) : ItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        // Positions outside 0..size-1, such as -1 for a view with no adapter position, are ignored
        // so indexing cannot throw.
        if (position >= 0 && position <= host.drinkRecords.size - 1) {
            host.activity.showSwitchDrinkView(SwitchDrinkView.SwitchDrinkType.UPDATE_DRINK_RECORD, host.drinkRecords[position])
            // The event is logged only after the editor has been requested, so ignored clicks are
            // not counted.
            MobclickAgent.onEvent(host.activity, "home_page_action", "drink_record_clicked")
        }
    }
}
