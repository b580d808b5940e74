/*
 * Dialog that offers two ways to unlock a drink type. Watching a video passes the type to
 * unlockListener, and upgrading calls upgradeListener. onCreate inflates the layout, shows the
 * type's SVG icon, and wires the close, video and upgrade buttons. Each button dismisses the
 * dialog first, then runs its callback if it has one, then logs an unlock_drink_alert_action
 * event. A viewed event is logged once per onCreate.
 */
package com.prinotec.waterpal.main.view.switchdrinkview

import android.content.Context
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import com.prinotec.waterpal.data.bean.DrinkType

class UnlockDrinkTypeAlert(context: Context, private val drinkType: DrinkType, private val unlockListener: (DrinkType) -> Unit, private val upgradeListener: () -> Unit): HBAlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_unlock_drink_type)
        // These lookups must come after setContentView, because findViewById needs the layout to
        // be inflated.
        val drinkTypeImageView = findViewById<AppCompatImageView>(R.id.drinkTypeImageView)
        drinkTypeImageView.setImageDrawable(drinkType.getIconSvgDrawable(context))
        findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener {
            dismiss()
            HBAnalytics.logEvent(context , "unlock_drink_alert_action" , "close")
        }
        // 观看视频解锁
        findViewById<LinearLayout>(R.id.watchVideoUnlockLayout).setOnClickListener {
            dismiss()
            unlockListener(drinkType)
            HBAnalytics.logEvent(context , "unlock_drink_alert_action" , "watch_video")
        }
        // 升级解锁
        findViewById<TextView>(R.id.upgradeUnlockTextView).setOnClickListener {
            dismiss()
            upgradeListener()
            HBAnalytics.logEvent(context , "unlock_drink_alert_action" , "upgrade")
        }
        HBAnalytics.logEvent(context , "unlock_drink_alert_viewed" , "unlock_drink_alert_viewed" )
    }
}
