/*
 * Handles a tap on a day of the week sign list. Days after currentWeek are ignored. Status 0 signs
 * at once. Status 1 needs a reward video first. Any other status does nothing. Each path that
 * signs calls onSignClick with the tapped week and logs which route was taken.
 */
package app.pet.ui

import android.view.View
import com.prinotec.waterpal.main.RewardAdHelper
import com.prinotec.waterpal.main.pet.SignData
import app.analytics.AnalyticsTracker

class WeekSignClickListener(private val holder: PetFragment.SignAdapter,
                            private val data: SignData) : View.OnClickListener {
    override fun onClick(v: View) {
        // Equal weeks pass, so today can be signed.
        if (data.week > holder.fragment.currentWeek) {
            return
        }
        when (data.status) {
            0 -> {
                holder.fragment.onSignClick(data.week)
                holder.fragment.requireMainActivity().let {
                    AnalyticsTracker.logEvent(it, "week_sign_clicked", "from", "sign_list_normal")
                }
            }
            1 -> {
                holder.fragment.requireMainActivity().let {
                    // The load is logged before the ad is requested, whether or not the ad is
                    // later shown.
                    AnalyticsTracker.logEvent(it, "ad", "unlock_drink_type_reward_video", "load")
                    // RewardAdHelper shows the loading notice, then the video; the sign runs only
                    // once the reward is verified, after the video has been watched.
                    RewardAdHelper.loadRewardVideoAd(it, {
                        // The callback uses data.week, the week captured when this listener was
                        // built.
                        holder.fragment.onSignClick(data.week)
                        holder.fragment.requireMainActivity().let {
                            AnalyticsTracker.logEvent(it, "week_sign_clicked", "from", "sign_list_supply")
                        }
                    }, "unlock_drink_type_reward_video")
                }
            }
        }
    }
}
