/*
 * Wraps UserRequest and the earn pages' ApiRequest behind one object. For paired endpoints it
 * picks the ByAuth or visitor path by login state at call time, then enqueues the caller's
 * callback. Profile sends read every value from UserSettingData and DrinkSettingData, so they
 * carry whatever was stored last. Alipay payment first requests an order from the server, then
 * runs the Alipay SDK on a background thread.
 */
package com.prinotec.waterpal.request

import android.app.Activity
import app.core.common.api.ApiRequest
import com.alipay.sdk.app.PayTask
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.data.DrinkSettingData
import com.prinotec.waterpal.data.UserSettingData
import okhttp3.ResponseBody
import retrofit2.Callback
import org.json.JSONObject

object UserRequestHelper {
    private val request: UserRequest

    init {
        // Builds or reuses RequestManager's cached Retrofit the first time this object is touched.
        request = RequestManager.getRetrofit().create(UserRequest::class.java)
    }

    fun getUserMeta(callback: Callback<ResponseBody>) {
        if (UserInfoManager.isLogin()) {
            request.getUserMeta().enqueue(callback)
        } else {
            request.visitorGetUserMeta().enqueue(callback)
        }
    }

    /**
     * Private, so outside code can send the profile only through the no-argument overload, which
     * gathers the stored values itself.
     */
    private fun setUserMeta(
        gender: Int,
        height: Float,
        weight: Float,
        weightTarget: Float,
        drinkTarget: Float,
        exerciseLevel: Int,
        wakeUpTime: Int,
        sleepTime: Int,
        callback: Callback<ResponseBody>
    ) {
        if (UserInfoManager.isLogin()) {
            request.setUserMeta(gender, height, weight, weightTarget, drinkTarget, exerciseLevel, wakeUpTime, sleepTime).enqueue(callback)
        } else {
            request.visitorSetUserMeta(gender, height, weight, weightTarget, drinkTarget, exerciseLevel, wakeUpTime, sleepTime).enqueue(callback)
        }
    }

    fun setUserMeta() {
        val gender = UserSettingData.userGender
        val height = UserSettingData.userHeight
        val weight = UserSettingData.userWeight
        val weightTarget = UserSettingData.userWeightTarget
        val drinkTarget = DrinkSettingData.userDrinkTarget
        val exerciseLevel = UserSettingData.exerciseLevel
        val wakeUpTime = UserSettingData.wakeUpTime
        val sleepTime = UserSettingData.sleepTime

        // The stored wake-up and sleep times are converted to the Int type that the endpoint
        // declares.
        setUserMeta(gender, height, weight, weightTarget, drinkTarget, exerciseLevel, wakeUpTime.toInt(), sleepTime.toInt(),
            object : BaseCallback() {
                // Only the success code is checked here. A failed request falls to BaseCallback's
                // default onResponseFailed, which does nothing.
                override fun onResponseSucceed(resultData: ResultData) {
                    if (resultData.code == RequestManager.REQUEST_SUCCESS_CODE) {
                        val msg = resultData.msg
                    }
                }
            })
    }

    // The names the newer code (AppSingleton) sends the profile by: after a setting changes, and
    // when the setting guide is finished.
    fun refresh() = setUserMeta()

    /**
     * refresh, markGuideFinished and notifyUserChanged all send the same stored profile. None of
     * them takes a callback, so callers never see the result.
     */
    fun markGuideFinished() = setUserMeta()

    // The names the newer user code (UserApi) fetches and sends the profile by.
    fun sync(callback: Callback<ResponseBody>) = getUserMeta(callback)

    fun notifyUserChanged() = setUserMeta()

    // The name the newer upgrade check (ApiService.instance.fetchUpgradeInfo) asks by.
    val instance: UserRequestHelper
        get() = this

    /**
     * Forwards to getNewVersionInfo, and the callback receives the raw Retrofit result.
     */
    fun fetchUpgradeInfo(callback: Callback<ResponseBody>) = getNewVersionInfo(callback)

    // The names the newer remove-ads screen (VipService) loads the plans and pays by.
    fun fetchVipInfo(callback: Callback<ResponseBody>) = getBuyMemberInfoList(callback)

    /**
     * Forwards to buyMember, sending member type and pay channel unchanged.
     */
    fun pay(memberType: Int, payChannelNo: Int, callback: Callback<ResponseBody>) = buyMember(memberType, payChannelNo, callback)

    fun getBuyMemberInfoList(callback: Callback<ResponseBody>) {
        if (UserInfoManager.isLogin()) {
            request.getBuyMemberInfoList().enqueue(callback)
        } else {
            request.visitorGetBuyMemberInfoList().enqueue(callback)
        }
    }

    fun getRemoveAdsFee(callback: Callback<ResponseBody>) {
        request.getRemoveAdsFee().enqueue(callback)
    }

    fun buyMember(memberType: Int, payChannelNo: Int, callback: Callback<ResponseBody>) {
        request.buyMember(memberType, payChannelNo).enqueue(callback)
    }

    fun alipay(activity: Activity) {
        val callback = object : BaseCallback() {

            override fun onResponseSucceed(resultData: ResultData) {
                // If data is a JSONArray, this cast throws, and BaseCallback turns the exception
                // into onResponseFailed.
                val dataJson = resultData.data as JSONObject
                val orderInfo = dataJson.optString("orderInfo")
                // Callbacks run on the main looper, so the blocking payV2 call is moved onto its
                // own thread. The activity is captured here for the PayTask.
                val payRunnable = Runnable {
                    // 构造PayTask 对象
                    val alipay = PayTask(activity)
                    // 调用支付接口，获取支付结果
                    val result = alipay.payV2(orderInfo, true)
                    val resultInfo = "map:$result"
                }
                // 必须异步调用
                Thread(payRunnable).start()
            }
        }
        // The order request carries no fields of its own. The interceptor supplies the common and
        // signing fields.
        request.alipay().enqueue(callback)
    }

    fun getNewVersionInfo(callback: Callback<ResponseBody>) {
        request.getNewVersionInfo().enqueue(callback)
    }

    // The earn pages' requests (the newer code calls this helper ApiService).
    private val earnRequest: ApiRequest by lazy { RequestManager.createService(ApiRequest::class.java) }

    /**
     * earnRequest is created lazily from the same cached Retrofit on the first of these calls.
     * Each method only forwards its arguments and enqueues the call.
     */
    fun getCheckList(callback: Callback<ResponseBody>) = earnRequest.getCheckList().enqueue(callback)

    fun getTaskList(callback: Callback<ResponseBody>) = earnRequest.getTaskList().enqueue(callback)

    fun getWxShareInfo(callback: Callback<ResponseBody>) = earnRequest.getWxShareInfo().enqueue(callback)

    /**
     * callback comes after the defaulted isDouble, so a caller who wants the default of 0 must
     * pass callback by name.
     */
    fun submitCheck(taskType: Int, taskId: Int, day: Int, isDouble: Int = 0, callback: Callback<ResponseBody>) =
        earnRequest.submitCheck(taskType, taskId, day, isDouble).enqueue(callback)

    /**
     * Takes taskId before taskType, which is the reverse of submitCheck's order.
     */
    fun submitTask(taskId: Int, taskType: Int, inviteCode: String, callback: Callback<ResponseBody>) =
        earnRequest.submitTask(taskId, taskType, inviteCode).enqueue(callback)
}
