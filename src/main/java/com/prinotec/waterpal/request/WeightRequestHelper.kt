/*
 * Sends weight-history reads and weight-record uploads to the logged-in or the visitor endpoint,
 * choosing on each call from UserInfoManager.isLogin(). The call is enqueued, so the callback runs
 * asynchronously.
 */
package com.prinotec.waterpal.request

import com.prinotec.waterpal.UserInfoManager
import okhttp3.ResponseBody
import retrofit2.Callback

object WeightRequestHelper {
    /**
     * Built once, when the object is first used, from RequestManager's Retrofit instance.
     */
    private val request: WeightRequest = RequestManager.getRetrofit().create(WeightRequest::class.java)

    fun getWeightHistory(page:Int, callback:BaseCallback){
        if(UserInfoManager.isLogin()){
            request.getWeightHistory(page).enqueue(callback)
        } else{
            request.visitorGetWeightHistory(page).enqueue(callback)
        }
    }

    fun reportWeightRecord(recordTime:Long, weight:Float, callback: Callback<ResponseBody>){
        if(UserInfoManager.isLogin()){
            request.reportWeightRecord(recordTime, weight).enqueue(callback)
        } else{
            request.visitorReportWeightRecord(recordTime, weight).enqueue(callback)
        }
    }
}
