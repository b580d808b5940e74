package com.prinotec.waterpal

import app.core.user.UserSyncCallback
import app.core.user.api.UserApi
import app.ui.DrinkDataRefreshEvent
import app.core.user.PushListener
import app.push.ManufacturerUtil
import com.google.gson.Gson
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.common.UserInfoChangedEvent
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.module.backup.BackupUtils
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequestHelper
import org.greenrobot.eventbus.EventBus

object UserInfoManager {

    var userMeta: UserMeta = UserMeta()
        set(value) {
            field = value
            // IAPManager counts the discount down itself: setting the seconds restarts its one
            // tick. None runs when the discount is zero or memberType is 4.
            IAPManager.discountSeconds = if (value.memberType == 4) 0L else value.discountSeconds
            IAPManager.isMember = value.isMember == 1
            // The user sync carries the account's fields under its own names (Gson leaves absent ones null)
            if (isLogin()) userInfo = UserInfo(value.id, nickName = value.name.orEmpty(), avatar = value.avatar.orEmpty(),
                    invitationCode = value.invitationCode.orEmpty(), memberExpiredDay = value.memberExpiredDay.orEmpty(), isMember = value.isMember)
            EventBus.getDefault().post(UserInfoChangedEvent())
            // Posted after the member flag is set, so subscribers see the new state.
            EventBus.getDefault().post(DrinkDataRefreshEvent())
        }

    var token: String? = null
        get() {
            // Loads from storage only while the cached value is null or empty, so an empty stored
            // token is read again on each access.
            if (field.isNullOrEmpty()) {
                field = HBMMKV.getString(MMKV_USER_LOGIN_TOKEN, "")
            }
            return field
        }
        set(value) {
            // Null is stored as an empty string, so after a restart isLogin is false.
            field = value
            HBMMKV.putString(MMKV_USER_LOGIN_TOKEN, value ?: "")
            // A login reports the push token again, under the account
            if (!value.isNullOrEmpty()) (ManufacturerUtil.pushCallback as? PushListener)?.reportAgain()
            // A logout (MoreActivity, code 1001) drops the account's user info with the token
            if (value.isNullOrEmpty()) userInfo = null
        }

    fun getAuthorization(): String {
        return "Bearer $token"
    }

    fun isLogin(): Boolean {
        return !token.isNullOrEmpty()
    }

    // The names the newer code (UserSession) reaches the session by.
    val instance: UserInfoManager
        get() = this

    fun isLoggedIn(): Boolean = isLogin()

    fun saveToken(token: String?) {
        this.token = token
    }

    // The names the newer user code (UserManager) keeps the same login by.
    var authToken: String?
        get() = token
        set(value) {
            token = value
        }

    fun getAuthHeader(): String = getAuthorization()

    /** Fetches the profile (UserSyncCallback stores it); the flags pick the analytics events sent after. */
    fun syncUser(reportPayment: Boolean = false, reportLogin: Boolean = false) {
        UserApi.sync(UserSyncCallback(reportPayment, reportLogin))
    }

    /** The account of the logged-in user, as the account APIs return it. */
    var userInfo: UserInfo? = null

    /** The user's coin balance. */
    var coins: Int = 0


    fun updateUserInfo() {
        UserRequestHelper.getUserMeta(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                // Goes through the setter, so the change event is posted before the settings below
                // are copied; event handlers still see the previous settings.
                userMeta = Gson().fromJson(resultData.data.toString(), UserMeta::class.java)
                UserSettingData.userGender = userMeta.gender
                UserSettingData.userWeight = userMeta.weight
                UserSettingData.userHeight = userMeta.height
                UserSettingData.userWeightTarget = userMeta.weightTarget
                UserSettingData.exerciseLevel = userMeta.exerciseLevel
                UserSettingData.wakeUpTime = userMeta.wakeUpTime
                UserSettingData.sleepTime = userMeta.sleepTime
                DrinkSettingData.userDrinkTarget = userMeta.drinkTarget
                IAPManager.discountSeconds = userMeta.discountSeconds
                BackupUtils.setBackupEnabled(userMeta.isMember == 1)
                // Notifies only after discountSeconds is set, so observers read the new value.
                HBMMKV.notifyChange(HBApplication.context, "MMKV_DISCOUNT_SECONDS")
            }
        })
    }

    const val TAG = "UserInfoManager"
    const val MMKV_USER_LOGIN_TOKEN = "MMKV_USER_LOGIN_TOKEN"
}
