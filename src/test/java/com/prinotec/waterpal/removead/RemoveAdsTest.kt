package com.prinotec.waterpal.removead

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.user.UserManager
import app.removead.pay.FeatureFlags
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.module.removead.IAPManager
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.prinotec.waterpal.request.LoginRequest
import com.prinotec.waterpal.request.RequestManager
import com.prinotec.waterpal.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.time.Duration

/** Membership from the remove-ads screen; only a payment the server has confirmed makes a member. */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {
    private val server = StubServer.shared()

    @Before
    fun loggedOutNonMember() {
        // the screen's animation restarts itself when it ends: frames run only as the clock advances
        ShadowChoreographer.setPaused(true)
        // These statics outlive a test, so every test starts logged out and not a member.
        UserManager.authToken = null
        UserInfoManager.token = null
        IAPManager.isMember = false
        // The stub WeChat app holds the pay request the app sends, which takePayReq hands out.
        WeChatApp.install()
    }

    /** Runs the main looper by time until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        // Gives up after 30 s of wall time. The caller's assert then fails instead of the test
        // hanging.
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            // Advances the paused clock 100 ms per turn so delayed work and animation frames run.
            // The sleep lets background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun logIn() {
        val answer = RequestManager.getRetrofit().create(LoginRequest::class.java)
            .weixinLogin("wx-code-" + System.nanoTime()).execute().body()!!.string()
        val token = JSONObject(answer).getJSONObject("data").getString("token")
        // The same token is set in both user holders.
        UserManager.authToken = token
        UserInfoManager.token = token
    }

    private fun openScreen(): RemoveAdsActivity {
        val screen = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().get()
        // The plans and prices come from the server asynchronously.
        runUntil { screen.vipPrices.isNotEmpty() }
        return screen
    }

    /** Opens the pay sheet, picks the way ([R.id.weixinPayLayout] or [R.id.zhifubaoPayLayout]) and confirms. */
    private fun pay(screen: RemoveAdsActivity, way: Int) {
        screen.findViewById<View>(R.id.purchaseButtonLayout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        // The sheet must hold both the chosen pay way and the confirm button.
        sheet.findViewById<View>(way)!!.performClick()
        sheet.findViewById<View>(R.id.confirmTextView)!!.performClick()
    }

    private fun weChatPayReq(): PayReq {
        var req: PayReq? = null
        // The pay request reaches WeChat only after the order request completes.
        runUntil { req = WeChatApp.takePayReq(); req != null }
        return req!!
    }

    @Test
    fun weChatPayConfirmedByTheServerMakesAMember() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Six seconds lets the splash finish before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val tabs = main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView)
        tabs.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.tabContentView).performClick()
        val card = main.tabFragments[4].requireView().findViewById<View>(R.id.iapCardLayout)
        // The card is clicked only once it is shown.
        runUntil { card.isShown }
        card.performClick()
        val open = shadowOf(main).nextStartedActivity
        assertTrue(open.getStringExtra("from")!!.startsWith("me_page"))
        val screen = Robolectric.buildActivity(RemoveAdsActivity::class.java, open).setup().get()

        // the server's plans and prices: four plans, the first at its discount price
        val prices = screen.findViewById<RecyclerView>(R.id.vipPriceRecyclerView)
        runUntil { prices.adapter?.itemCount == 4 }
        // measure(0, 0) is UNSPECIFIED in both directions. The 1080 × 600 layout then binds the
        // first rows.
        prices.measure(0, 0); prices.layout(0, 0, 1080, 600)
        val first = prices.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("One month without ads", first.findViewById<TextView>(R.id.vipDurationTextView).text.toString())
        assertEquals("¥6", first.findViewById<TextView>(R.id.priceTextView).text.toString())
        assertEquals("¥12", first.findViewById<TextView>(R.id.originPriceTextView).text.toString())

        pay(screen, R.id.weixinPayLayout)
        val req = weChatPayReq()
        // The prepay id is the order number the server handed out last.
        assertEquals(server.lastOrderNo(), req.prepayId)
        // The server confirms the payment before WeChat answers. Only that order makes a member.
        assertTrue(server.confirmPayment(req.prepayId))
        // The pay answer reaches the app through WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, WeChatApp.answerPay(req, BaseResp.ErrCode.ERR_OK)).setup()
        runUntil { IAPManager.isMember }
        assertTrue(FeatureFlags.PremiumFlag.isPremium())
        assertTrue(FeatureFlags.vipEnable)
        // Becoming a member also turns on backup.
        assertTrue(HBMMKV.getBoolean("MMKV_BACKUP_ENABLED", false))
        assertEquals(screen.getString(R.string.iap_pay_succeed_tips), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weChatSayingPaidBeforeTheServerHasThePaymentMakesNoMember() {
        logIn()
        pay(openScreen(), R.id.weixinPayLayout)
        val req = weChatPayReq()
        // Keeps the current userMeta object. A different one means the app has refreshed the user
        // after WeChat answered.
        val before = UserManager.userMeta
        Robolectric.buildActivity(WXPayEntryActivity::class.java, WeChatApp.answerPay(req, BaseResp.ErrCode.ERR_OK)).setup()
        runUntil { UserManager.userMeta !== before }
        assertFalse(IAPManager.isMember)
        assertFalse(FeatureFlags.PremiumFlag.isPremium())
    }

    @Test
    fun alipayCancelledLeavesANonMember() {
        logIn()
        val screen = openScreen()
        pay(screen, R.id.zhifubaoPayLayout)
        // The toast is the only sign that the Alipay attempt ended.
        runUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.universal_tips_request_failed) }
        assertEquals(screen.getString(R.string.universal_tips_request_failed), ShadowToast.getTextOfLatestToast())
        assertFalse(IAPManager.isMember)
    }

    @Test
    fun errorAnswerFromUserPayShowsTheFailureToastAndChangesNothing() {
        // logged out: user/pay answers "login required"
        val screen = openScreen()
        // The server's last order number before paying. It is unchanged afterwards if no order was
        // made.
        val lastOrder = server.lastOrderNo()
        pay(screen, R.id.weixinPayLayout)
        runUntil { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.universal_tips_request_failed) }
        assertEquals(screen.getString(R.string.universal_tips_request_failed), ShadowToast.getTextOfLatestToast())
        // No pay request reached WeChat.
        assertNull(WeChatApp.takePayReq())
        assertEquals(lastOrder, server.lastOrderNo())
        assertFalse(IAPManager.isMember)
    }
}
