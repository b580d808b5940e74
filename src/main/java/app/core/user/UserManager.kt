package app.core.user

import app.storage.KeyValueStore
import app.core.user.api.UserApi
import app.ui.DrinkDataRefreshEvent
import app.core.user.removead.pay.DiscountCountDownTimer
import app.removead.pay.PremiumFlag
import com.prinotec.waterpal.UserMeta
import org.greenrobot.eventbus.EventBus

object UserManager {

    /**
     * The getter falls back to the stored token when the field is null or empty and keeps what it
     * read.
     */
    var authToken: String? = null
        get() {
            field = if (field?.isNotEmpty() == true) {
                field
            } else {
                KeyValueStore.get("MMKV_USER_LOGIN_TOKEN", "")
            }
            return field
        }
        set(token) {
            field = token
            // A null token is stored as an empty string, which clears the login state.
            KeyValueStore.put("MMKV_USER_LOGIN_TOKEN", token ?: "")
        }
    /**
     * With no token this gives "Bearer " with nothing after it.
     */
    val authHeader: String
        get() = "Bearer $authToken"
    val isLoggedIn: Boolean
        get() = !authToken.isNullOrEmpty()

    var userMeta = UserMeta()
        set(value) {
            field = value
            PremiumFlag.setDiscountSeconds(value.discountSeconds)
            val countDownTimer = PremiumFlag.countDownTimer

            if (countDownTimer != null) {
                // Any running discount timer is cancelled first, so at most one counts down.
                countDownTimer.cancel()
            }

            // No timer starts when the discount is zero or memberType is 4, and pending discounts
            // are cleared.
            if (PremiumFlag.discountSeconds == 0L || userMeta.memberType == 4) {
                PremiumFlag.pendingDiscounts.clear()
            } else {
                // Seconds become milliseconds with a tick every second, so 90 gives 90000 ms and
                // 90 ticks.
                val timer: DiscountCountDownTimer = DiscountCountDownTimer(PremiumFlag, (PremiumFlag.discountSeconds * 1000), 1000)
                PremiumFlag.countDownTimer = timer
                PremiumFlag.countDownTimer?.start()
            }

            PremiumFlag.setPremium(value.isMember == 1)
            // Posts the refresh event after the premium flag is set, so subscribers see the new
            // state.
            EventBus.getDefault().post(DrinkDataRefreshEvent())
        }

    fun syncUser(reportPayment: Boolean = false, reportLogin: Boolean = false) {
        UserApi.sync(UserSyncCallback(reportPayment, reportLogin))
    }


}
