package app.pet.ui

import android.view.View
import android.widget.Toast
import app.ad.reward.RewardAdManager
import app.core.main.ui.RewardVerifyCallback
import com.prinotec.waterpal.main.pet.SignData
import app.analytics.AnalyticsTracker

class WeekSignClickListener(private val holder: PetFragment.SignAdapter,
                            private val data: SignData) : View.OnClickListener {
    override fun onClick(v: View) {
        // Weeks after the current one can't be signed, so clicks on them are ignored.
        if (data.week > holder.fragment.currentWeek) {
            return
        }
        // Status 0 signs directly. Status 1 requires a rewarded video first. Any other status does
        // nothing.
        when (data.status) {
            0 -> {
                holder.fragment.handleSignClick(data.week)
                holder.fragment.requireMainActivity().let {
                    AnalyticsTracker.logEvent(it, "week_sign_clicked", "from", "sign_list_normal")
                }
            }
            1 -> {
                holder.fragment.requireMainActivity().let {
                    Toast.makeText(it, "加载中，请稍等", Toast.LENGTH_SHORT).show()
                    AnalyticsTracker.logEvent(it, "ad", "unlock_drink_type_reward_video", "load")
                    RewardAdManager.showRewardVideo(it, "unlock_drink_type_reward_video", RewardVerifyCallback(it, "unlock_drink_type_reward_video") {
                        // The sign runs only inside the reward-verified callback, after the video
                        // has been watched.
                        holder.fragment.handleSignClick(data.week)
                        holder.fragment.requireMainActivity().let {
                            AnalyticsTracker.logEvent(it, "week_sign_clicked", "from", "sign_list_supply")
                        }
                    })
                }
            }
        }
    }
}
