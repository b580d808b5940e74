/*
 * Shows a coupon dialog for a given discount. onCreate writes the discount as a bare number and
 * inside the congratulation text, then wires two exits: the close icon only dismisses, while the
 * use-now label opens RemoveAdsActivity with a bottom slide animation before dismissing.
 */
package com.prinotec.waterpal.main.home

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.prinotec.cnframework.HBAlertDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.module.removead.RemoveAdsActivity

class AlertGetCoupon(context: Context, val discount: Int) : HBAlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_get_coupon)
        val discountTextView = findViewById<TextView>(R.id.discountTextView)
        // The discount is only rendered as text, so any Int, including zero or a negative value,
        // is shown as it is.
        discountTextView.text = discount.toString()
        val discountDescTextView = findViewById<TextView>(R.id.discountDescTextView)
        discountDescTextView.text = "恭喜获得高级版${discount}折优惠券"
        val closeButton = findViewById<AppCompatImageView>(R.id.closeButton)
        closeButton.setOnClickListener { dismiss() }
        val useRightNowTextView = findViewById<TextView>(R.id.useRightNowTextView)
        useRightNowTextView.setOnClickListener {
            context.startActivity(SingleTopIntent(context, RemoveAdsActivity::class.java))
            ownerActivity?.overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit)
            dismiss()
        }
    }
}
