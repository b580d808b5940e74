/*
 * Runs a phone-number flow that uses an SMS code to either log in or bind the number, depending on
 * whether the launching intent carries EXTRA_BIND_PHONE_NUM. The user first requests a code: the
 * server's code_sign is kept in codeSign and a 60-second countdown locks the request button.
 * Confirming then sends the phone, code and codeSign to phoneLogin or phoneBind. A login stores
 * the token and user info in UserSession, opens MainActivity, posts LoginEvent and syncs the user,
 * while a bind posts PhoneBoundEvent. A bind answer of 8092 asks for confirmation and then calls
 * forceBindPhone.
 */
package com.prinotec.waterpal.module.login

import app.shared.core.UserSession
import app.shared.core.common.ConfirmDialog
import app.report.ErrorReporter
import app.shared.core.common.LoginEvent
import app.shared.core.common.PhoneBoundEvent
import app.log.Logger
import app.shared.core.network.ApiClient
import app.shared.core.network.PhoneApi
import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.google.gson.Gson
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfo
import com.prinotec.waterpal.common.SingleTopIntent
import com.prinotec.waterpal.main.MainActivity
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.regex.Pattern

class PhoneNumOperationActivity: HBActivity(){
    companion object {
        /**
         * Only the presence of this key is tested in onCreate; its value is never read.
         */
        const val EXTRA_BIND_PHONE_NUM = "EXTRA_BIND_PHONE_NUM"
    }

    /**
     * The PhoneApi service is created once per activity from the shared Retrofit instance and
     * serves all four requests.
     */
    private val api = ApiClient.instance.retrofit().create(PhoneApi::class.java)
    /**
     * Set once in onCreate from the launching intent; it decides whether onConfirmButtonClicked
     * sends a bind or a login request.
     */
    private var bindMode = false
    /**
     * Stays empty until a code request answers; it is then sent with the phone and the typed code
     * so the server can match them.
     */
    private var codeSign: String = "";

    /**
     * 60000 ms in 1000 ms steps gives about 60 ticks, and the button stays unclickable until
     * onFinish runs.
     */
    private val verifyTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(p0: Long) {

            findViewById<Button>(R.id.getVerifyCodeButton).apply {
                // Integer division truncates, so p0 = 59400 shows 59 seconds.
                this.text = "还剩${p0/1000}秒"
            }
        }

        override fun onFinish() {
            findViewById<Button>(R.id.getVerifyCodeButton).apply {
                this.isClickable = true
                this.setBackgroundResource(R.drawable.rounded_corner_button_enabled)
                this.text = "重新发送"
            }
        }
    }

    //检验手机号是否合法
    fun isValidPhone(phone: String): Boolean{
        // Accepts exactly 11 digits that start with 1 followed by 3 to 9, so "13812345678" passes
        // while "12812345678", a 10-digit number or a "+86" prefix fail.
        return Pattern.matches("^[1][3-9][0-9]{9}\$", phone)
    }

    /**
     * Sends only the number, with no code or codeSign, and is reached only from the confirm dialog
     * after a bind request answers 8092.
     */
    private fun bindPhoneNum(phoneNum: String) {
        api.forceBindPhone(phoneNum).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Reading the body consumes it, and a missing body becomes "", which falls through
                // to the failure toast.
                val json = response.body()?.string() ?: ""
                if (response.isSuccessful && json.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(json)
                        // A missing "code" field defaults to -1 and counts as failure; only 0
                        // succeeds.
                        val code = jsonObject.optInt("code", -1)
                        if (code == 0) {
                            Toast.makeText(this@PhoneNumOperationActivity, "绑定成功", Toast.LENGTH_LONG).show()
                            val imm =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            // currentFocus can be null, in which case a null window token is
                            // passed.
                            imm.hideSoftInputFromWindow(this@PhoneNumOperationActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                            EventBus.getDefault().post(PhoneBoundEvent())
                            finish()
                            // Returning here skips the shared failure toast below.
                            return
                        }
                    } catch (t: Exception) {
                        // A malformed JSON body is reported and then falls through to the failure
                        // toast.
                        ErrorReporter.report(t)
                    }
                }

                Toast.makeText(this@PhoneNumOperationActivity, "绑定失败", Toast.LENGTH_LONG).show()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.instance.log("error code: ${t.message}")
                Toast.makeText(this@PhoneNumOperationActivity, "绑定失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun loginWithCode(phone: String, verifyCode: String) {
        api.phoneLogin(phone, verifyCode, codeSign).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val json = response.body()?.string() ?: ""
                Logger.instance.log(
                    "login " +
                            "response.code() : ${response.code()}" +
                            " \n response.message() : ${response.message()}"
                )
                if (response.isSuccessful) {
                    if (json.isNotEmpty()) {
                        try {
                            val jsonObject = JSONObject(json)
                            val code = jsonObject.optInt("code", -1)
                            // A missing "data" object or "token" yields "", and the check below
                            // then treats the login as failed even when code is 0.
                            val token: String = jsonObject.optJSONObject("data")?.optString("token") ?: ""
                            if (code == 0 && token.isNotEmpty()) {
                                // The token is saved before the user info, and both happen before
                                // MainActivity starts, so the next screen already sees the new
                                // session.
                                UserSession.instance.saveToken(token)
                                // The answer's data is the account's user info (invite code, name, avatar, expiry)
                                UserSession.instance.userInfo = Gson().fromJson(jsonObject.optJSONObject("data").toString(), UserInfo::class.java)
                                Toast.makeText(this@PhoneNumOperationActivity, "登录成功", Toast.LENGTH_LONG)
                                    .show()

                                // The countdown is stopped because this screen is about to finish.
                                verifyTimer.cancel()
                                val imm =
                                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                imm.hideSoftInputFromWindow(this@PhoneNumOperationActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                                this@PhoneNumOperationActivity.startActivity(SingleTopIntent(this@PhoneNumOperationActivity, MainActivity::class.java))

                                EventBus.getDefault().post(LoginEvent())
                                // The Me tab shows the user from the synced profile, as after a WeChat login.
                                UserSession.instance.syncUser(reportLogin = true)
                                // The login path finishes the screen after opening MainActivity,
                                // posting LoginEvent and starting the sync.
                                finish()
                                return
                            }
                        } catch (t: Exception) {
                            ErrorReporter.report(t)
                        }
                    }
                }
                // Reached on an HTTP error, an empty body, a non-zero code, an empty token or a
                // parse exception.
                Toast.makeText(this@PhoneNumOperationActivity, "登录失败", Toast.LENGTH_LONG).show()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.instance.log("error code: ${t.message}")
                Toast.makeText(this@PhoneNumOperationActivity, "登录失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun bindPhoneWithCode(phoneNum: String, verifyCode: String) {
        api.phoneBind(phoneNum, verifyCode, codeSign).enqueue(
            object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val json = response.body()?.string() ?: ""
                    Logger.instance.log(
                        "phoneNumBind " +
                                "response.code() : ${response.code()}" +
                                " \n response.message() : ${response.message()}" +
                                " \n response.body()?.string() : $json"
                    )
                    if (response.isSuccessful && json.isNotEmpty()) {
                        try {
                            val jsonObject = JSONObject(json)
                            val code = jsonObject.optInt("code", -1)
                            // Codes other than 0 and 8092 leave the when block and end at the
                            // failure toast.
                            when (code) {
                                0 -> {
                                    //success
                                    Toast.makeText(this@PhoneNumOperationActivity, "绑定成功", Toast.LENGTH_LONG).show()
                                    val imm =
                                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                    imm.hideSoftInputFromWindow(this@PhoneNumOperationActivity.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                                    EventBus.getDefault().post(PhoneBoundEvent())
                                    finish()
                                    return
                                }
                                8092 -> {
                                    // number already bound to another account: ask before rebinding
                                    val message = "该手机号已被其他账号绑定，继续绑定将会丢失其他账户数据"
                                    val confirmDialog =
                                        ConfirmDialog(this@PhoneNumOperationActivity, message, "继续绑定", "取消")
                                    // Confirming starts a forced bind of the same number without
                                    // re-sending the code, and cancelling triggers no request
                                    // here.
                                    confirmDialog.onConfirm = {
                                        bindPhoneNum(phoneNum)
                                    }
                                    showDialog(confirmDialog)
                                    // Returning leaves the result to the dialog instead of showing
                                    // the failure toast.
                                    return
                                }
                            }
                        } catch (t: Exception) {
                            ErrorReporter.report(t)
                        }
                    }
                    Toast.makeText(this@PhoneNumOperationActivity, "绑定失败", Toast.LENGTH_LONG).show()
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Logger.instance.log("error code: ${t.message}")
                    Toast.makeText(this@PhoneNumOperationActivity, "绑定失败", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_phone_num)
        // The layout toolbar is installed as the action bar, so the supportActionBar settings
        // below apply to it.
        setSupportActionBar(findViewById(R.id.toolbar))
        this.supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(false)
        }
        val arrowBack = VectorDrawableCompat.create(resources, R.drawable.ic_arrow_back, null)
        findViewById<Toolbar>(R.id.toolbar).let {
            it.navigationIcon = arrowBack
            it.setNavigationOnClickListener {
                finish()
            }
        }
        findViewById<AppCompatTextView>(R.id.toolbarTitle).let {
            it.text = "登录"
        }
        // Bind mode only relabels the toolbar title, heading and confirm button; the layout and
        // validation stay the same as for login.
        bindMode = intent.hasExtra(EXTRA_BIND_PHONE_NUM)
        if (bindMode) {
            findViewById<AppCompatTextView>(R.id.toolbarTitle).let {
                it.text = "绑定手机号"
            }
            findViewById<TextView>(R.id.titleTextView).let {
                it.text = "绑定手机号"
            }
            findViewById<Button>(R.id.confirmButton).let {
                it.text = "确定"
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending onTick or onFinish calls from looking up views of a destroyed
        // activity.
        verifyTimer.cancel()
    }

    fun onGetVerifyCodeButtonClicked(view: View) {
        val phoneNumEditText = findViewById<EditText>(R.id.phoneNumEditText)
        val phone = phoneNumEditText.text.toString()
        // The number is checked locally before any request, so an invalid number never reaches
        // getVerifyCode.
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show()
            return
        }
        // The button is locked before the request so repeated taps cannot send several code
        // requests while the first is pending.
        findViewById<Button>(R.id.getVerifyCodeButton).isClickable = false
        api.getVerifyCode(phone).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val json = response.body()?.string() ?: ""

                Logger.instance.log(
                    "getVerifyCode " +
                            "response.code() : ${response.code()}" +
                            " \n response.message() : ${response.message()}" +
                            " \n response.body()?.string() : $json"
                )

                if (response.isSuccessful && json.isNotEmpty()) {
                    try {
                        val jsonObject = JSONObject(json)
                        val code = jsonObject.optInt("code", -1)
                        // codeSign is overwritten before code is checked, so a failed answer can
                        // leave it empty or set to a new value.
                        codeSign = jsonObject.optJSONObject("data")?.optString("code_sign") ?: ""
                        if (code == 0 && codeSign.isNotEmpty()) {
                            findViewById<Button>(R.id.getVerifyCodeButton).let {
                                it.isClickable = false
                                // The disabled background stays until the timer's onFinish swaps
                                // it back and re-enables clicks.
                                it.setBackgroundResource(R.drawable.rounded_corner_button_disabled)
                            }
                            verifyTimer.start()
                            findViewById<EditText>(R.id.verifyCodeEditText).requestFocus()

                            Toast.makeText(this@PhoneNumOperationActivity, "验证码已发送", Toast.LENGTH_LONG)
                                .show()

                            return
                        }
                    } catch (t: Exception) {
                        ErrorReporter.report(t)
                    }
                }
                findViewById<Button>(R.id.getVerifyCodeButton).let {
                    // On failure only clickability is restored, because the background was never
                    // switched to the disabled look on this path.
                    it.isClickable = true
                }
                Toast.makeText(this@PhoneNumOperationActivity, "网络请求失败", Toast.LENGTH_LONG).show()
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Logger.instance.log("error code: ${t.message}")
                findViewById<Button>(R.id.getVerifyCodeButton).let {
                    it.isClickable = true
                }
                Toast.makeText(this@PhoneNumOperationActivity, "网络请求失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun onConfirmButtonClicked(view: View) {
        val phone = findViewById<EditText>(R.id.phoneNumEditText).text.toString()
        if (TextUtils.isEmpty(phone) || !isValidPhone(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show()
            return
        }
        val verifyCode = findViewById<EditText>(R.id.verifyCodeEditText).text.toString()
        // Requires at least 4 characters, with no upper limit and no digits-only check; the server
        // judges the code itself.
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length < 4) {
            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_LONG).show()
            return
        }
        // The request chosen here uses the codeSign from the latest code request, which is still
        // "" if no code was ever requested.
        if(bindMode) {
            bindPhoneWithCode(phone, verifyCode)
        } else {
            loginWithCode(phone, verifyCode)
        }
    }
}
