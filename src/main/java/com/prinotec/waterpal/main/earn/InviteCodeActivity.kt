/*
 * Lets the user enter an invite code, submits it as an INPUT_INVITE_CODE task with the LIFE_CYCLE
 * period, and reacts to the server's reply. onCreate only sets up the toolbar, whose back icon
 * finishes the screen. onCommitNowButtonClicked stops empty input with a toast; otherwise it
 * enqueues the request asynchronously. The callback reads the JSON "code" field. On 0 it shows a
 * success toast, posts InviteCodeVerifiedEvent, hides the keyboard and finishes. On 4300 it shows
 * a dedicated dialog. Every other outcome, including network failure, shows the generic error
 * dialog.
 */
package com.prinotec.waterpal.main.earn

import app.shared.core.common.ConfirmDialog
import app.report.ErrorReporter
import base.module.core.common.InviteCodeVerifiedEvent
import app.log.Logger
import core.health.app.earn.task.TaskPeriod
import core.health.app.earn.task.TaskType
import app.shared.core.network.ApiClient
import app.core.common.api.ApiRequest

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R

import kotlinx.android.synthetic.main.invite_code_activity_layout.*

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InviteCodeActivity : HBActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.invite_code_activity_layout)

        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true) // 只是展示返回按钮
        }
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        val drawable = VectorDrawableCompat.create(this.resources, R.drawable.settings_return_icon, null)
        toolbar.navigationIcon = drawable
        toolbar.setNavigationOnClickListener {
            finish()
        }
        toolbarTitle.text = "填写邀请码"
    }

    fun onClearButtonClicked(view: View) {
        inviteCodeEditText.text.clear()
    }


    fun onCommitNowButtonClicked(view: View) {
        val inviteCode = inviteCodeEditText.text.toString()
        // TextUtils.isEmpty only rejects a zero-length string, so a code made of spaces is still
        // sent to the server.
        if(TextUtils.isEmpty(inviteCode)) {
            Toast.makeText(this, "邀请码不能为空哦~", Toast.LENGTH_LONG).show()
            return
        }
        ApiClient.getRetrofit().create(ApiRequest::class.java)
            .submitTask(TaskType.INPUT_INVITE_CODE.id, TaskPeriod.LIFE_CYCLE.id, inviteCode)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    // An OkHttp response body can be read only once, so it is read into a string
                    // here and reused for both the log line and the JSON parse; a null body
                    // becomes an empty string.
                    val responseBodyString = body?.string() ?: ""
                    Logger.log("sendInviteCode response.code() : ${response.code()} \n response.message() : ${response.message()} \n response.body()?.string() : $responseBodyString")
                    if (response.isSuccessful && responseBodyString.isNotEmpty()) {
                        try {
                            val jsonObject = JSONObject(responseBodyString)
                            // A missing or non-integer "code" yields -1, which matches neither
                            // case below and ends at the generic error dialog.
                            val code = jsonObject.optInt("code", -1)
                            if (code == 0) {
                                Toast.makeText(this@InviteCodeActivity, "验证成功！", Toast.LENGTH_LONG).show()
                                EventBus.getDefault().post(InviteCodeVerifiedEvent())
                                val imm: InputMethodManager = this@InviteCodeActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                finish()
                                return
                            }
                            // Code 4300 gets its own message. Any other code, a non-2xx status, an
                            // empty body or a JSON parse error skips both early returns and
                            // reaches the generic dialog after this block.
                            if (code == 4300) {
                                ConfirmDialog(this@InviteCodeActivity, "不能相互邀请哦~", "确定").show()
                                return
                            }
                        } catch (e: Exception) {
                            ErrorReporter.report(e)
                        }
                    }
                    ConfirmDialog(this@InviteCodeActivity, "邀请码出错啦~", "确定").show()
                }

                // Retrofit calls this for transport-level failures such as no connection, not for
                // HTTP error statuses; it shows the same generic dialog as a rejected code.
                override fun onFailure(call: Call<ResponseBody>, throwable: Throwable) {

                    Logger.log("error code: " + throwable.message)
                    ConfirmDialog(this@InviteCodeActivity, "邀请码出错啦~", "确定").show()
                }

            })
    }
}
