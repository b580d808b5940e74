package app.drink.switchmap

import android.view.View
import app.analytics.AnalyticsTracker
import app.ui.ActivityIntent
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

/** The discount entrance opens the remove-ads offer. */
class DiscountEntranceClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(ActivityIntent(activity, RemoveAdsActivity::class.java).putExtra("from", "discount_entrance"))
        // Called right after startActivity, so the transition applies to that start.
        activity.overridePendingTransition(2130771980, R.anim.right_exit)
        AnalyticsTracker.logEvent(activity, "main", "discount_entrance", "clicked")
    }
}
