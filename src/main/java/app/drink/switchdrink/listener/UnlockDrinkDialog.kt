/*
 * A dialog that offers two ways to unlock a drink type: the watch-video row calls unlockListener
 * with the type, and the upgrade text calls upgradeListener. Neither callback dismisses the
 * dialog; only the close button does, so callers must close it themselves. An analytics event is
 * logged each time onCreate runs.
 */
package app.drink.switchdrink.listener

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.base.BaseDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkType
import com.umeng.analytics.MobclickAgent

internal class UnlockDrinkDialog(context: Context, val drinkType: DrinkType, val unlockListener: (DrinkType) -> Unit, val upgradeListener: () -> Unit) : BaseDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or those lookups find no
        // views.
        setContentView(2131558490)
        findViewById<AppCompatImageView>(R.id.drinkTypeImageView).setImageDrawable(drinkType.getIconSvgDrawable(context))
        findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener { dismiss() }
        findViewById<LinearLayout>(R.id.watchVideoUnlockLayout).setOnClickListener { unlockListener(drinkType) }
        findViewById<TextView>(R.id.upgradeUnlockTextView).setOnClickListener { upgradeListener() }
        MobclickAgent.onEvent(context, "unlock_drink_alert_viewed", "unlock_drink_alert_viewed")
    }

}
