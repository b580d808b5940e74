/*
 * Opens RemoveAdsActivity from the unlock drink dialog and tags the launch with "from" =
 * "unlock_drink".
 */
package app.drink.switchdrink.listener

import app.ui.BaseActivity
import app.ui.ActivityIntent
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

/**
 * Action listener for removing ads / upgrading.
 */
class RemoveAdsAction(
    private val clickListener: DrinkTypeItemClickListener
) : () -> Unit {
    /**
     * Uses the clicked item's view context; the custom transition applies only when that context
     * is a BaseActivity.
     */
    override fun invoke() {
        clickListener.holder.switchDrinkView.context.startActivity(
            ActivityIntent(clickListener.holder.switchDrinkView.context, RemoveAdsActivity::class.java)
                .putExtra("from", "unlock_drink")
        )
        (clickListener.holder.switchDrinkView.context as? BaseActivity)?.overridePendingTransition(2130771980, 2130771981)
    }
}
