package app.core.user

import app.storage.KeyValueStore
import app.core.user.api.UserApi
import app.ui.DrinkDataRefreshEvent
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
    fun getAuthHeader(): String = "Bearer $authToken"

    fun isLoggedIn(): Boolean = !authToken.isNullOrEmpty()

    var userMeta = UserMeta()
        set(value) {
            field = value
            // IAPManager counts the discount down itself: setting the seconds restarts its one
            // tick, so at most one counts down. None runs when the discount is zero or memberType is 4.
            PremiumFlag.discountSeconds = if (value.memberType == 4) 0L else value.discountSeconds

            PremiumFlag.setPremium(value.isMember == 1)
            // Posts the refresh event after the premium flag is set, so subscribers see the new
            // state.
            EventBus.getDefault().post(DrinkDataRefreshEvent())
        }

    fun syncUser(reportPayment: Boolean = false, reportLogin: Boolean = false) {
        UserApi.sync(UserSyncCallback(reportPayment, reportLogin))
    }


}
