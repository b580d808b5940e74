/*
 * Runs on the activity's handler with the payment result map and turns it into app state and
 * feedback. A successful status turns the premium flag on, syncs the user, shows a success toast,
 * and logs the payment way, the page the user came from and a small user profile. Any other
 * status, or a missing one, shows the failure toast and logs a failed payment.
 */
package app.removead.pay

import android.widget.Toast
import app.core.user.UserManager
import app.drink.store.UserProfile
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.umeng.analytics.MobclickAgent
import app.analytics.AnalyticsTracker
import java.util.HashMap

class AlipayResultRunnable(private val owner: AlipayPayRunnable, private val resultMap: Map<String, String>) : Runnable {
    override fun run() {
        // status "9000" marks a successful payment
        val flag = resultMap.containsKey("resultStatus") && resultMap["resultStatus"] == "9000"
        if (flag) {
            // Once this is set, CloseClickListener finishes the page directly instead of showing
            // the exit dialog.
            FeatureFlags.PremiumFlag.isEnabled = true
            UserManager.syncUser(true)
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.iap_pay_succeed_tips), Toast.LENGTH_LONG).show()
            AnalyticsTracker.logEvent(owner.owner.activity, "iap_page_action", "pay_succeed", "way_zhifubao")
            val from = RemoveAdsActivity.pageFrom
            MobclickAgent.onEvent(owner.owner.activity, "iap_pay_from", from)
            // The profile map is sent as a single event, with each key holding a label string
            // taken from the activity or UserProfile.
            val userStat = HashMap<String, String>()
            userStat["drink_count"] = owner.owner.activity.getDrinkCountRange()
            userStat["use_day"] = owner.owner.activity.getUseDays()
            userStat["gender"] = UserProfile.getGenderLabel(owner.owner.activity)
            MobclickAgent.onEvent(owner.owner.activity, "iap_pay_user_info", userStat)
        } else {
            Toast.makeText(owner.owner.activity, owner.owner.activity.getString(R.string.universal_tips_request_failed), Toast.LENGTH_LONG).show()
            MobclickAgent.onEvent(owner.owner.activity, "iap_page_action", "zhifubao_pay_failed")
        }
    }
}
