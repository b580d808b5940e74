/*
 * Handles a tap on a drink type grid cell. The setting entry opens the settings panel, a locked
 * type may open an unlock dialog wired to UnlockDrinkTypeAction and RemoveAdsAction, and any other
 * type becomes the selected type.
 */
package app.drink.switchdrink.listener

import android.view.View
import app.ui.BaseActivity
import app.ad.reward.RewardAdManager
import app.removead.pay.PremiumFlag
import com.prinotec.waterpal.data.bean.DrinkType
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

/**
 * Click listener for drink type items in the grid.
 * Shows unlock dialog for locked drink types, otherwise selects the drink type.
 */
class DrinkTypeItemClickListener(
    val holder: SwitchDrinkView.DrinkTypeGridAdapter,
    private val position: Int,
    val drinkType: DrinkType
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Position -1 marks a cell with no adapter position, so the tap is dropped.
        if (position == -1) return
        if (drinkType == DrinkType.setting) {
            holder.switchDrinkView.showDrinkSettingPanel()
        } else if (!PremiumFlag.isEnabled && RewardAdManager.isReady("unlock_drink_type_reward_video") && drinkType.isLocked) {
            val context = holder.switchDrinkView.context
            UnlockDrinkDialog(context, drinkType, UnlockDrinkTypeAction(this), RemoveAdsAction(this)).also({ dialog ->
                (holder.switchDrinkView.context as? BaseActivity)?.showDialog(dialog)
            })
        } else {
            holder.switchDrinkView.selectedDrinkType = drinkType
            holder.notifyDataSetChanged()
            holder.switchDrinkView.updateVolumeText()
        }
    }
}
