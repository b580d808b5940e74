/*
 * Handles the user-sync response by replacing UserManager.userMeta with the parsed JSON and
 * copying its fields into local storage. Weight, height, target weight and drink target are always
 * written; gender, exercise level, wake-up and sleep time are written, synced and announced
 * through UserApi.notifyUserChanged only when they differ from the stored value. The two
 * constructor flags decide whether Umeng payment and login events are also sent. Every later step
 * reads UserManager.userMeta, so the parse on the first line must come before them.
 */
package app.core.user

import app.base.AppContextHolder
import app.storage.KeyValueStore
import app.network.api.ApiCallback
import app.network.api.ResultData
import app.core.user.api.UserApi
import app.removead.pay.PremiumFlag
import app.drink.store.DrinkRepository
import app.drink.store.DrinkSettings
import app.drink.store.UserProfile
import com.prinotec.waterpal.UserMeta
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.umeng.analytics.MobclickAgent
import com.google.gson.Gson
import java.util.HashMap

class UserSyncCallback(private val reportPayment: Boolean, private val reportLogin: Boolean) : ApiCallback() {

    override fun onSuccess(resultData: ResultData) {
        UserManager.userMeta = Gson().fromJson(resultData.data.toString(), UserMeta::class.java)
        // save gender if changed
        val gender = UserManager.userMeta.gender
        // With nothing stored, the comparison is against the default 200, so any other gender is
        // written on the first sync.
        if (gender != KeyValueStore.get("MMKV_USER_GENDER", 200)) {
            KeyValueStore.put("MMKV_USER_GENDER", gender)
            KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_USER_GENDER")
            UserApi.notifyUserChanged()
        }
        // save weight
        UserProfile.setWeight(UserManager.userMeta.weight)
        // save height
        UserProfile.setHeight(UserManager.userMeta.height)
        // save target weight
        UserProfile.setTargetWeight(UserManager.userMeta.weightTarget)
        // save exercise level if changed
        val exerciseLevel = UserManager.userMeta.exerciseLevel
        if (exerciseLevel != KeyValueStore.get("MMKV_EXERCISE_LEVEL", 500)) {
            KeyValueStore.put("MMKV_EXERCISE_LEVEL", exerciseLevel)
            KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_EXERCISE_LEVEL")
            UserApi.notifyUserChanged()
        }
        // save wake up time if changed
        val wakeUpTime = UserManager.userMeta.wakeUpTime
        // A changed wake-up time also refreshes DrinkRepository before listeners are told of the
        // change.
        if (wakeUpTime != KeyValueStore.get("MMKV_WAKE_UP_TIME", 28800000L)) {
            KeyValueStore.putLong("MMKV_WAKE_UP_TIME", wakeUpTime)
            KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_WAKE_UP_TIME")
            DrinkRepository.refresh()
            UserApi.notifyUserChanged()
        }
        // save sleep time if changed
        val sleepTime = UserManager.userMeta.sleepTime
        if (sleepTime != KeyValueStore.get("MMKV_SLEEP_TIME", 79200000L)) {
            KeyValueStore.putLong("MMKV_SLEEP_TIME", sleepTime)
            KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_SLEEP_TIME")
            UserApi.notifyUserChanged()
        }
        // save drink target
        DrinkSettings.setDrinkTarget(UserManager.userMeta.drinkTarget)
        // save backup flag if changed
        val backupEnabled = PremiumFlag.isPremium()
        if (backupEnabled != KeyValueStore.get("MMKV_BACKUP_ENABLED", false)) {
            KeyValueStore.put("MMKV_BACKUP_ENABLED", backupEnabled)
            KeyValueStore.sync(AppContextHolder.getContext(), "MMKV_BACKUP_ENABLED")
        }
        // The amount is read from the static RemoveAdsActivity.paymentPrice, so it reflects
        // whatever that field holds when the response arrives.
        if (reportPayment) {
            val params = HashMap<String, String>()
            params["userid"] = UserManager.userMeta.id.toString()
            params["orderid"] = UserManager.userMeta.id.toString()
            params["item"] = "member_type_${UserManager.userMeta.memberType}"
            params["amount"] = RemoveAdsActivity.paymentPrice.toString()
            MobclickAgent.onEvent(AppContextHolder.getContext(), "__finish_payment", params)
        }
        if (reportLogin) {
            // Example: on the first login report the stored default true sends __register and
            // flips the flag, then __login is sent; later login reports send only __login.
            if (KeyValueStore.get("MMKV_IS_FIRST_TIME_LOGIN", true)) {
                KeyValueStore.put("MMKV_IS_FIRST_TIME_LOGIN", false)
                val params = HashMap<String, String>()
                params["userid"] = UserManager.userMeta.id.toString()
                MobclickAgent.onEvent(AppContextHolder.getContext(), "__register", params)
            }
            val params = HashMap<String, String>()
            params["userid"] = UserManager.userMeta.id.toString()
            MobclickAgent.onEvent(AppContextHolder.getContext(), "__login", params)
        }
    }

}
