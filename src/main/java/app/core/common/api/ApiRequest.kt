package app.core.common.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/** The earn pages' endpoints: daily sign-in, tasks, the share page and withdrawals. */
interface ApiRequest {

    @GET("/api/earn/checkList")
    fun getCheckList(): Call<ResponseBody>

    /**
     * Form-encoded, so the fields go in the request body under these snake_case names.
     */
    @FormUrlEncoded
    @POST("/api/earn/submitCheck")
    fun submitCheck(
        @Field("task_type") taskType: Int,
        @Field("task_id") taskId: Int,
        @Field("sign_day") day: Int,
        @Field("is_double") isDouble: Int
    ): Call<ResponseBody>

    @GET("/api/earn/taskList")
    fun getTaskList(): Call<ResponseBody>

    /**
     * The argument order differs from submitCheck: the task id comes before the task type here.
     */
    @FormUrlEncoded
    @POST("/api/earn/submitTask")
    fun submitTask(
        @Field("task_id") taskId: Int,
        @Field("task_type") taskType: Int,
        @Field("invite_code") inviteCode: String
    ): Call<ResponseBody>

    @GET("/api/earn/wxShareInfo")
    fun getWxShareInfo(): Call<ResponseBody>

    @GET("/api/withdraw/history")
    fun getWithdrawHistory(): Call<ResponseBody>
}
