/*
 * Starts loading the reward video for unlocking drink types, shows a loading toast and logs the
 * load. The callback given to RewardAdListener unlocks, selects and saves the clicked drink type.
 */
package app.drink.switchdrink.listener

import android.app.Activity
import android.widget.Toast
import app.ad.reward.RewardAdManager
import app.analytics.AnalyticsTracker
import app.drink.switchmap.RewardAdListener
import com.prinotec.waterpal.data.bean.DrinkType

/**
 * Action listener for unlocking a drink type via reward video ad.
 */
class UnlockDrinkTypeAction(
    private val clickListener: DrinkTypeItemClickListener
) : (DrinkType) -> Unit {
    override fun invoke(option: DrinkType) {
        // The view context must be an Activity; the cast throws otherwise.
        val activity = clickListener.holder.switchDrinkView.context as Activity
        Toast.makeText(activity, "加载中，请稍等", Toast.LENGTH_SHORT).show()
        AnalyticsTracker.track(activity, "ad", "unlock_drink_type_reward_video", "load")
        RewardAdManager.load(activity, "unlock_drink_type_reward_video",
            RewardAdListener(activity, "unlock_drink_type_reward_video", {
                Toast.makeText(clickListener.holder.switchDrinkView.context,
                    clickListener.holder.switchDrinkView.context.getString(2131886926), Toast.LENGTH_LONG).show()
                // Uses the click listener's drinkType, not the option argument. It unlocks the
                // type before selecting it, then refreshes the grid and text and saves the type
                // order.
                clickListener.drinkType.isLocked = false
                clickListener.holder.switchDrinkView.selectedDrinkType = clickListener.drinkType
                clickListener.holder.notifyDataSetChanged()
                clickListener.holder.switchDrinkView.updateVolumeText()
                clickListener.holder.switchDrinkView.saveDrinkTypeOrder()
            })
        )
    }
}
