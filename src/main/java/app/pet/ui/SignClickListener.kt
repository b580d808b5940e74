/*
 * When the floating water drop is tapped, signs in for the page's current weekday and logs an
 * analytics event tagged with that source.
 */
package app.pet.ui

import android.view.View
import app.analytics.AnalyticsTracker

class SignClickListener(private val owner: PetInfoResponseHandler) : View.OnClickListener {
    override fun onClick(v: View?) {
        owner.page.onSignClick(owner.page.currentWeek)

        /*Analytics*/
        AnalyticsTracker.track(owner.page.requireMainActivity(), "week_sign_clicked", "from", "float_water_drop")
    }
}
