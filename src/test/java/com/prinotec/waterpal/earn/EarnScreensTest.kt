package com.prinotec.waterpal.earn

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.earn.EarnFragment
import com.prinotec.waterpal.main.earn.InviteCodeActivity
import com.prinotec.waterpal.module.login.LoginPathChooseActivity
import core.health.app.earn.task.SignDialog
import android.widget.Button
import org.robolectric.Shadows.shadowOf
import com.prinotec.waterpal.main.mall.GoodsDetailActivity
import com.prinotec.waterpal.module.withdraw.WithdrawRecordActivity
import com.prinotec.waterpal.request.LoginRequest
import com.prinotec.waterpal.request.RequestManager
import com.prinotec.waterpal.until
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/** The earn page, the withdraw history, the invite code and the goods detail screens against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class EarnScreensTest {

    @After
    fun logOut() = UserInfoManager.saveToken(null)

    /** Logs in as the WeChat account [code] stands for; gives the login answer (token, invitation_code). */
    private fun login(code: String): JSONObject {
        StubServer.shared()
        // Calls the login API directly and synchronously, skipping the login screens.
        val answer = RequestManager.createService(LoginRequest::class.java).weixinLogin(code).execute()
        val user = JSONObject(answer.body()!!.string()).getJSONObject("data")
        UserInfoManager.saveToken(user.getString("token"))
        return user
    }

    @Test
    fun withdrawHistoryShowsTheServersRecords() {
        val token = login("withdraw-user").getString("token")
        // True only if the server stored the withdrawal.
        assertTrue(StubServer.shared().recordWithdrawal(token, "5.00", 2))
        val activity = Robolectric.buildActivity(WithdrawRecordActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        until { list.visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.noRecordTextView).visibility)
        // Measured and laid out so the RecyclerView binds its rows. Before layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("+5.00", row.findViewById<TextView>(R.id.withdrawAmountTextView).text.toString())
        assertEquals("审核中", row.findViewById<TextView>(R.id.withdrawStatusTextView).text.toString())
    }

    @Test
    fun inviteCodeIsSentAndAnEmptyOneRefused() {
        val inviterCode = login("inviter").getString("invitation_code")
        // This login replaces the inviter's token, so the invitee is the one who sends the
        // inviter's code.
        login("invitee")
        val activity = Robolectric.buildActivity(InviteCodeActivity::class.java).setup().get()
        val commit = activity.findViewById<View>(R.id.commitNowButton)
        commit.performClick()
        // An empty code is refused on the device and the screen stays open.
        assertEquals("邀请码不能为空哦~", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.inviteCodeEditText).setText(inviterCode)
        commit.performClick()
        until { activity.isFinishing }
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast())
        // the server took it: the invite task of this account is done
        val tasks = RequestManager.createService(app.core.common.api.ApiRequest::class.java).getTaskList().execute()
        // Once the code is accepted, the first task's status on the server becomes 2.
        assertEquals(2, JSONObject(tasks.body()!!.string()).getJSONArray("data").getJSONObject(0).getInt("status"))
    }

    @Test
    fun goodsDetailShowsTheItemAndItsBuyChannels() {
        StubServer.shared()
        val intent = Intent().putExtra("EXTRA_ITEM_ID", "4711")
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.goodsTitleTextView)
        until { title.text.isNotEmpty() }
        assertEquals("Item 4711", title.text.toString())
        assertTrue(activity.findViewById<TextView>(R.id.goodsPriceTextView).text.startsWith("¥"))

        activity.findViewById<View>(R.id.shareImageView).performClick()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        sheet.findViewById<View>(R.id.tv_tmall)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Choosing a buy channel closes the sheet.
        assertFalse(sheet.isShowing)
        activity.findViewById<View>(R.id.backArrowImageView).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun serverCheckList() = JSONObject(RequestManager.createService(app.core.common.api.ApiRequest::class.java)
        .getCheckList().execute().body()!!.string()).getJSONObject("data")

    @Test
    fun earnPageListsTheServersDaysAndTasksAndSignsToday() {
        StubServer.shared()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_SPLASH")).setup().get()
        val page = EarnFragment()
        // EarnFragment is added straight over the content view, not through a tab.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Waits for all seven days and the task list to come from the server.
        until { page.signRecyclerView!!.adapter != null && page.signList.size == 7 && page.taskList.isNotEmpty() }
        val days = rows(page.signRecyclerView!!)
        assertEquals(7, days.size)
        assertEquals("今天", days[0].findViewById<TextView>(R.id.signDayTextView).text.toString())
        // The seventh day shows +70.
        assertEquals("+70", days[6].findViewById<TextView>(R.id.signCoinsTextView).text.toString())
        val task = rows(page.taskRecyclerView!!)[0]
        assertEquals("Enter an invite code", task.findViewById<TextView>(R.id.taskTitleTextView).text.toString())
        assertEquals("去完成", task.findViewById<TextView>(R.id.taskStateTextView).text.toString())

        // today's day signs in on the server and shows the sign dialog
        assertEquals(0, serverCheckList().getInt("sign_days"))
        days[0].performClick()
        until { ShadowDialog.getLatestDialog() is SignDialog }
        assertEquals(1, serverCheckList().getInt("sign_days"))
        // The rows are read again because the list rebinds after the sign-in.
        until { rows(page.signRecyclerView!!)[0].findViewById<TextView>(R.id.signCoinsTextView).text == "已签" }
        // Dismissed so that the next latest dialog is the login prompt.
        ShadowDialog.getLatestDialog().dismiss()

        // the invite task needs a login: the prompt's button opens the login chooser
        rows(page.taskRecyclerView!!)[0].performClick()
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("需要登录后才能做该任务哦~", prompt.findViewById<TextView>(R.id.title).text.toString())
        prompt.findViewById<Button>(R.id.btn_yes).performClick()
        // No one is logged in here, so the task's prompt leads to the login chooser.
        assertEquals(LoginPathChooseActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
