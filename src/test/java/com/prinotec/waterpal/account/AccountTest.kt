package com.prinotec.waterpal.account

import com.prinotec.waterpal.pressRecord
import android.os.Bundle
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.drink.history.ui.DrinkHistoryFragment
import app.drink.store.WeatherDataManager
import app.shared.core.common.ConfirmDialog
import app.weight.page.WeightPageFragment
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.me.InviteFriendActivity
import com.prinotec.waterpal.main.me.MoreActivity
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.module.backup.BackupUtils
import com.prinotec.waterpal.module.backup.BackupProvider
import android.database.ContentObserver
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.DrinkRequestHelper
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequestHelper
import com.prinotec.waterpal.module.login.PhoneNumOperationActivity
import com.prinotec.waterpal.until
import com.prinotec.waterpal.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** Phone and WeChat login and binding, one login state, forced logout, backup and restore, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * One server instance serves the whole JVM. Issued codes and accounts carry over between
     * tests, so each test uses a phone number no other test uses.
     */
    private val server = StubServer.shared()

    @After
    fun logOut() {
        // Cleared after every test so the next one starts logged out. The first assertion of the
        // phone login test depends on that.
        UserInfoManager.token = null
        // Home's location client is made once per process; the weather test needs its own
        WeatherDataManager.client = null
    }

    private fun startMain(): MainActivity {
        // Stored before the activity is built so the flag is already in place when MainActivity is
        // created.
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs six seconds of queued main-looper work, so startup work posted within that window
        // has run before callers read any view.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        return main
    }

    private fun openTab(main: MainActivity, index: Int): View {
        // Index 4 is the Me tab, 3 the Pet page, 2 the Weight page and 1 drink history. The !!
        // fails the test if that tab's holder is not bound.
        main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView).findViewHolderForAdapterPosition(index)!!
                .itemView.findViewById<View>(R.id.tabContentView).performClick()
        ShadowLooper.idleMainLooper()
        // Returns the fragment's own root, so later lookups search only that tab.
        return main.tabFragments[index].requireView()
    }

    /**
     * Shows the masked phone after a phone login, or the click-to-login string while logged out.
     */
    private fun meName(main: MainActivity) = openTab(main, 4).findViewById<TextView>(R.id.userNameTextView).text.toString()

    /** The phone screen in the given mode: asks the server for a code, then confirms [code] or the one issued. */
    private fun phoneScreen(phone: String, bind: Boolean = false) = phoneController(phone, bind).get()

    /**
     * Returns the controller rather than the activity, so a caller can destroy the screen later.
     */
    private fun phoneController(phone: String, bind: Boolean = false): ActivityController<PhoneNumOperationActivity> {
        val intent = android.content.Intent(RuntimeEnvironment.getApplication(), PhoneNumOperationActivity::class.java)
        // Without this extra the screen logs in; with it, it binds the phone to the account
        // already logged in.
        if (bind) intent.putExtra(PhoneNumOperationActivity.EXTRA_BIND_PHONE_NUM, true)
        val controller = Robolectric.buildActivity(PhoneNumOperationActivity::class.java, intent).setup()
        val screen = controller.get()
        screen.findViewById<EditText>(R.id.phoneNumEditText).setText(phone)
        screen.findViewById<Button>(R.id.getVerifyCodeButton).performClick()
        // Waits for the sent toast, so the server has issued the code before anyone reads
        // lastSmsCode.
        until { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        return controller
    }

    private fun confirm(screen: PhoneNumOperationActivity, code: String?) {
        // A null code is set as empty text.
        screen.findViewById<EditText>(R.id.verifyCodeEditText).setText(code)
        screen.findViewById<Button>(R.id.confirmButton).performClick()
    }

    /** Plays WeChat's part (its app is not on this machine): its answer to the SendAuth request starts WXEntryActivity. */
    private fun weChatAnswers(code: String, state: String): WXEntryActivity {
        val app = RuntimeEnvironment.getApplication()
        val bundle = Bundle()
        // errCode 0 is the SDK's success code. The state picks the flow: "waterpal_wx_login" logs
        // in, "waterpal_wx_bind" binds.
        SendAuth.Resp().apply { errCode = 0; this.code = code; this.state = state }.toBundle(bundle)
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName; this.bundle = bundle; content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
        })
        // Robolectric records the activity the SDK starts instead of launching it, so it is built
        // by hand below.
        val intent = shadowOf(app).nextStartedActivity
        // Fails if the answer is routed to any handler other than WXEntryActivity.
        assertEquals(WXEntryActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
    }

    @Test
    fun phoneLoginWithTheIssuedCodeShowsTheUserAndAWrongCodeIsRefused() {
        val main = startMain()
        assertEquals(main.getString(R.string.click_to_login), meName(main))
        val screen = phoneScreen("13800138001")
        // Chooses a code sure to differ from the issued one: 000000, or 111111 if 000000 happens
        // to be the issued code.
        confirm(screen, "000000".takeIf { it != server.lastSmsCode("13800138001") } ?: "111111")
        until { ShadowToast.getTextOfLatestToast() == "登录失败" }
        // A refused code leaves the user logged out and keeps the screen open for another try.
        assertTrue(!UserInfoManager.isLogin() && !screen.isFinishing)

        confirm(screen, server.lastSmsCode("13800138001"))
        until { screen.isFinishing }
        assertTrue(UserInfoManager.isLogin())
        // The first three and last four digits are kept: 13800138001 shows as 138****8001.
        until { meName(main) == "138****8001" }
        assertEquals("138****8001", meName(main))
    }

    @Test
    fun weChatLoginThroughWXEntryActivityShowsTheUser() {
        val main = startMain()
        openTab(main, 4).findViewById<View>(R.id.userInfoLayout).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.loginTextView).performClick()
        // No WeChat client is installed, so the tap only shows a toast. The login goes on through
        // weChatAnswers.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast())

        val entry = weChatAnswers("wx-code-login", "waterpal_wx_login")
        // WXEntryActivity finishes as soon as it has handed the answer on.
        assertTrue(entry.isFinishing)
        until { UserInfoManager.isLogin() && meName(main).startsWith("微信用户") }
        // A WeChat account's default name is that prefix followed by the account id.
        assertEquals("微信用户" + UserInfoManager.userMeta.id, meName(main))
    }

    @Test
    fun bindingAPhoneAnotherAccountHoldsAsksThenBinds() {
        startMain()
        val login = phoneScreen("13800138002")
        confirm(login, server.lastSmsCode("13800138002"))
        until { login.isFinishing }
        // Logging in with WeChat switches to another account, so the phone number logged in above
        // now belongs to an account other than the current one.
        weChatAnswers("wx-code-binder", "waterpal_wx_login")
        until { UserInfoManager.userMeta.name.startsWith("微信用户") }

        val bind = phoneScreen("13800138002", bind = true)
        confirm(bind, server.lastSmsCode("13800138002"))
        // Binding a number that another account holds asks first rather than binding.
        until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("该手机号已被其他账号绑定，继续绑定将会丢失其他账户数据", dialog.findViewById<TextView>(R.id.title).text.toString())
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        until { bind.isFinishing }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun bindingAWeChatAccountAnotherAccountHoldsAsksThenBinds() {
        startMain()
        weChatAnswers("wx-code-held", "waterpal_wx_login")
        until { UserInfoManager.userMeta.name.startsWith("微信用户") }
        val login = phoneScreen("13800138005")
        confirm(login, server.lastSmsCode("13800138005"))
        // The phone login leaves the account wx-code-held made above, so that WeChat account is
        // now held by another account.
        until { UserInfoManager.userMeta.name == "138****8005" }

        val entry = weChatAnswers("wx-code-held", "waterpal_wx_bind")
        until { ShadowDialog.getLatestDialog() is ConfirmDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("该微信号已被其他账号绑定，继续绑定将会丢失其他账户数据", dialog.findViewById<TextView>(R.id.title).text.toString())
        dialog.findViewById<View>(R.id.btn_yes).performClick()
        // The entry screen finishes on the confirm tap. The success toast arrives later, with the
        // bind answer.
        assertTrue(entry.isFinishing)
        until { ShadowToast.getTextOfLatestToast() == "绑定成功" }
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun forcedLogoutClearsTheLoginAndFinishesTheOtherScreens() {
        val first = startMain()
        val login = phoneController("13800138003")
        confirm(login.get(), server.lastSmsCode("13800138003"))
        until { meName(first) == "138****8003" }
        // The login screen is destroyed before the second MainActivity starts. The first
        // MainActivity is kept alive to see whether the logout finishes it.
        login.destroy()
        // the server no longer knows the stored token (expired): the next start's Pet page gets 1001 for it
        UserInfoManager.token = "expired-token"
        val main = startMain()
        // Opening the Pet tab sends the request that gets 1001 for the expired token.
        openTab(main, 3)
        until { !UserInfoManager.isLogin() }
        // A forced logout finishes every screen except the newest MainActivity.
        assertTrue(first.isFinishing && !main.isFinishing)
        assertEquals(main.getString(R.string.click_to_login), meName(main))
    }

    @Test
    fun theLoginKeepsTheAccountsInviteCodeAndTheLogoutDropsIt() {
        val main = startMain()
        confirm(phoneScreen("13800138006"), server.lastSmsCode("13800138006"))
        until { meName(main) == "138****8006" }
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        // the login answer's code is the account's, as the synced profile has it
        assertEquals(UserInfoManager.userMeta.invitationCode, invite.findViewById<TextView>(R.id.inviteCode).text.toString())
        // Without this, two empty codes would pass the comparison above.
        assertTrue(UserInfoManager.userMeta.invitationCode.isNotEmpty())

        openTab(main, 4).findViewById<View>(R.id.userInfoLayout).performClick()
        // While logged in, this tap starts MoreActivity. It is built from the recorded intent.
        val more = Robolectric.buildActivity(MoreActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val rows = more.findViewById<RecyclerView>(R.id.moreRecyclerView)
        // The last row of the list is the logout.
        rows.findViewHolderForAdapterPosition(rows.adapter!!.itemCount - 1)!!.itemView.performClick()
        // The logout clears both the token and the stored user info, and finishes the screen.
        assertTrue(more.isFinishing && !UserInfoManager.isLogin() && UserInfoManager.userInfo == null)
    }

    @Test
    fun backedUpDrinksAndWeightsAreRestoredOnAFreshInstall() {
        val main = startMain()
        val login = phoneScreen("13800138004")
        confirm(login, server.lastSmsCode("13800138004"))
        until { login.isFinishing }
        // backup is a member's setting: a paid membership, then the user sync turns it on
        var answered = false
        UserRequestHelper.buyMember(1, 1, object : BaseCallback() {
            // This only means the order was placed. Payment is confirmed on the server next.
            override fun onResponseSucceed(resultData: ResultData) { answered = true }
        })
        until { answered }
        assertTrue(server.confirmPayment(server.lastOrderNo()))
        // The sync reads the paid order, which makes the user a member.
        UserInfoManager.syncUser(reportPayment = true)
        until { BackupUtils.isBackupEnabled() }
        assertTrue(UserInfoManager.userInfo!!.memberExpiredDay.isNotEmpty())

        // this install: 25 drinks (two pages on the server), stored and reported as Home does, and a weight
        // recorded with the Weight tab's record button
        val start = System.currentTimeMillis() - 5 * 24 * 3600_000L
        var reported = 0
        for (i in 0 until 25) {
            // Each record is i hours after start, so no two share a time.
            val record = DrinkRecord(0, start + i * 3600_000L, 100f + i, 0)
            DrinkDataManager.insertDrinkRecord(record, { })
            DrinkRequestHelper.reportAddDrink(record.drinkTime, record.drinkTypeId, record.drinkVolume.toString(), object : BaseCallback() {
                override fun onResponseSucceed(resultData: ResultData) { reported++ }
            })
            // Each report is awaited before the next is sent, which keeps the count equal to i +
            // 1.
            until { reported == i + 1 }
        }
        openTab(main, 2)
        val weightPage = main.tabFragments[2] as WeightPageFragment
        // With no weight set yet, the first press opens the setting guide, and finishing the guide
        // stores the first record.
        pressRecord(weightPage)
        weightPage.requireView().findViewById<View>(R.id.weightSettingGuideView).run {
            findViewById<View>(R.id.continueButton).performClick()
            findViewById<View>(R.id.startButton).performClick()
        }
        until { weightPage.getWeightRecords().size == 1 }
        pressRecord(weightPage)
        // The second press opens the edit view, and confirming it stores a second record.
        main.findViewById<View>(R.id.weightEditView).findViewById<View>(R.id.confirmButton).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        until { weightPage.getWeightRecords().size == 2 }
        // The newest record is the one the restore must bring back.
        val recorded = weightPage.getWeightRecords().maxByOrNull { it.recordTime }!!

        // a fresh install: nothing stored here
        DrinkDataManager.deleteAllData()
        val dao = WeightRecordDatabase.getInstance(main).getWeightDao()
        // Deleted on another thread and joined, so the deletes have finished before the wait
        // below.
        Thread { weightPage.getWeightRecords().forEach { dao.deleteByRecordTime(it.recordTime) } }.apply { start(); join() }
        until { DrinkDataManager.queryTotalDrinkCount() == 0 && weightPage.getWeightRecords().isEmpty() }

        // the Me tab's restore row: the tips dialog, then the progress dialog until it ends; Home is told
        // (and the dialog ends) once every restored drink is stored
        var storedWhenTold = -1
        // With a null handler, onChange runs where the notice is sent. The count taken at that
        // moment shows whether every drink was stored before Home was told.
        main.contentResolver.registerContentObserver(BackupProvider.URI_RESTORE_DRINK_RECORDS_SUCCEED, false, object : ContentObserver(null) {
            override fun onChange(selfChange: Boolean) { storedWhenTold = DrinkDataManager.queryTotalDrinkCount() }
        })
        // Row 1 of the backup settings is the restore row.
        openTab(main, 4).findViewById<RecyclerView>(R.id.backupSettingRecyclerView).findViewHolderForAdapterPosition(1)!!
                .itemView.findViewById<View>(R.id.content_view).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.restoreButton).performClick()
        // Each round runs 100 ms of main-looper time, so the progress dialog and posted work move
        // on.
        until { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); ShadowToast.getTextOfLatestToast() == "数据恢复成功~" }
        // At least 25, because drinks this device recorded as a visitor may come back too.
        assertTrue(storedWhenTold >= 25)
        // Equal to the final count, so nothing was stored after the notice.
        assertEquals(DrinkDataManager.queryTotalDrinkCount(), storedWhenTold)
        openTab(main, 1)
        val history = main.tabFragments[1] as DrinkHistoryFragment
        // the account also began with what this device recorded as a visitor (other tests' drinks)
        fun restored() = history.drinkDataViewModel.getRecords().value.orEmpty().count { it.drinkTime in start until start + 25 * 3600_000L }
        until { restored() == 25 }
        assertEquals(25, restored())
        openTab(main, 2)
        until { weightPage.getWeightRecords().isNotEmpty() }
        assertTrue(weightPage.getWeightRecords().any { it.recordTime == recorded.recordTime && it.weight == recorded.weight })
        // the stores outlive this test: leave them empty
        DrinkDataManager.deleteAllData()
        // Runs on another thread and is joined, as above.
        Thread { weightPage.getWeightRecords().forEach { dao.deleteByRecordTime(it.recordTime) } }.apply { start(); join() }
    }
}
