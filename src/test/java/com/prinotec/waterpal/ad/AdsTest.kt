package com.prinotec.waterpal.ad

import com.prinotec.waterpal.data.DrinkSettingData
import ad.manager.AdHelper
import ad.switchmap.full.ToutiaoAdHelper
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ad.reward.RewardAdManager
import app.ad.splash.SplashAdManager
import app.drink.store.DrinkSettings
import app.ui.BaseActivity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.prinotec.cnadunion.adtype.express.HBExpressAdManager
import com.prinotec.cnadunion.adtype.HBAdLoadListener
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAd
import com.prinotec.cnadunion.adtype.interstitial.HBInterstitialAdManager
import com.prinotec.cnadunion.advendor.tt.HBTTAdHelper
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.UserMeta
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.main.home.CongratsAlert
import com.prinotec.waterpal.main.home.FurtherRemindAlert
import com.prinotec.waterpal.main.home.HomeFragment
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView
import com.prinotec.waterpal.until
import com.umeng.analytics.MobclickAgent
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/** The ad config fetched at start and the placements where their callers show them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Written once a fetched config has been handled. It is absent before the first fetch.
     */
    private val stored get() = File(app.filesDir, "goldenads/ad_config.json")

    /**
     * Depth-first search for the first TextView whose text matches exactly, or null if there is
     * none.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    /** The full-screen placeholder ad on show (interstitial or video), if any. */
    private fun adDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.window!!.decorView.withText("Close") != null }

    /**
     * Only the latest dialog is checked, so an ad shown over a content dialog gives null.
     */
    private fun contentDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && (it is CongratsAlert || it is FurtherRemindAlert) }

    private fun startMain(from: String? = null): MainActivity {
        HBMMKV.putBoolean("MMKV_HAS_AGREED_POLICY", true)
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
                .putExtra("EXTRA_KEY_START_FROM", from)).setup().get()
    }

    /** A tap on Home's add-drink button, once the splash is over. */
    private fun drink(main: MainActivity) {
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        // Gives the drink sound a 1000 ms duration so the shadow player can load it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }   // the drink sound
        DrinkSettingData.drinkMode = 701   // fast mode: the cup adds at once
        val button = (main.tabFragments[0] as HomeFragment).requireView().findViewById<View>(R.id.addDrinkLayout)
        // Driven as a raw touch, down then up, each with a fresh timestamp.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val t = SystemClock.uptimeMillis()
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1f, 1f, 0))
        }
    }

    @Test
    fun configIsFetchedAndStoredAtStart() {
        // before the fetch's answer is handled, the packaged default: ads off
        assertFalse(stored.exists())
        assertEquals(0, JSONObject(AdHelper.readConfig(app)!!).getInt("enable"))
        // Both conditions must hold: the file alone does not mean the placement has been read.
        until { stored.exists() && HBInterstitialAdManager.isAdPlacementEnable("add_drink_interstitial") }
        val splash = JSONObject(stored.readText()).getJSONObject("ad_placement_map").getJSONObject("splash")
        assertEquals("local-splash", splash.getJSONArray("ad_list").getJSONObject(0).getString("ad_id"))
        assertTrue(AdHelper.enabled && ToutiaoAdHelper.initialized && HBTTAdHelper.inited)
        // both libraries read it: the newer one's splash, the older one's (Home's) interstitial
        assertTrue(SplashAdManager.isReady("splash"))
    }

    @Test
    fun mainActivityShowsTheSplashAdAndItsCloseEndsTheSplash() {
        MobclickAgent.events.clear()
        val server = StubServer.shared()
        until { SplashAdManager.isReady("splash") }
        // View counts accumulate on the shared server, so each check compares against this
        // baseline.
        val views = server.adReportCount("view", "local-splash")
        val main = startMain("EXTRA_VALUE_START_FROM_SPLASH")
        val container = main.findViewById<ViewGroup>(R.id.splashAdContainer)
        until { container.withText("Skip") != null && server.adReportCount("view", "local-splash") > views }
        // The splash stays open while its ad is on show.
        assertFalse(main.splashFinished)
        // Exactly one view was reported.
        assertEquals(views + 1, server.adReportCount("view", "local-splash"))
        assertTrue(MobclickAgent.events.contains("ad {splash=viewed}"))

        container.withText("Skip")!!.performClick()
        assertTrue(main.splashFinished)
        // The container is hidden by work posted after the close, so the looper is run for a
        // second first.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertEquals(View.GONE, container.visibility)
    }

    @Test
    fun aDrinkOnHomeShowsTheInterstitialAndTheServerCountsItsView() {
        MobclickAgent.events.clear()
        val server = StubServer.shared()
        until { HBInterstitialAdManager.isAdPlacementEnable("add_drink_interstitial") }
        val views = server.adReportCount("view", "local-add_drink_interstitial")
        drink(startMain())
        until { adDialog() != null && server.adReportCount("view", "local-add_drink_interstitial") > views }
        assertEquals(views + 1, server.adReportCount("view", "local-add_drink_interstitial"))
        assertTrue(MobclickAgent.events.contains("ad {add_drink_interstitial=viewed}"))
        assertNull(contentDialog())
        // its close goes on to the content dialog
        adDialog()!!.window!!.decorView.withText("Close")!!.performClick()
        until { contentDialog() != null }
        assertTrue(contentDialog()!!.isShowing)
    }

    @Test
    fun rewardVideoWatchedToItsEndUnlocksALockedDrinkTypeClosedEarlyNot() {
        until { RewardAdManager.isReady("unlock_drink_type_reward_video") }
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val view = SwitchDrinkView(activity)
        activity.setContentView(view)
        view.configure(activity, SwitchDrinkView.SwitchDrinkType.ADD_DRINK, null, false)
        view.showWithAnimation()
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        val tea = view.drinkTypes.indexOfFirst { it?.type == "tea" }
        val grid = view.findViewById<RecyclerView>(R.id.drinkTypeRecyclerView)
        fun watch(millis: Long) {
            grid.findViewHolderForAdapterPosition(tea)!!.itemView.performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.watchVideoUnlockLayout).performClick()
            until { adDialog() != null }
            val video = adDialog()!!
            ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
            video.window!!.decorView.withText("Close")!!.performClick()
            ShadowLooper.idleMainLooper()
        }
        // Five seconds is short of the full video, so the type stays locked both on screen and in
        // the store.
        watch(5_000)
        assertTrue(view.drinkTypes[tea]!!.isLocked)
        assertTrue(DrinkSettings.loadDrinkTypes(activity).first { it.type == "tea" }.isLocked)

        // Watching to the ad's full length unlocks the type.
        watch(TTRewardVideoAd.VIDEO_MILLIS)
        assertFalse(view.drinkTypes[tea]!!.isLocked)
        // The type just unlocked also becomes the selected one.
        assertSame(view.drinkTypes[tea], view.selectedDrinkType)
        assertFalse(DrinkSettings.loadDrinkTypes(activity).first { it.type == "tea" }.isLocked)
        // locked again for the other tests of this JVM (the store outlives a test)
        view.drinkTypes[tea]!!.isLocked = true
        view.saveDrinkTypeOrder()
    }

    @Test
    fun aConfigThatDisablesTheInterstitialGivesTheContentDialogWithNoAd() {
        val server = StubServer.shared()
        val config = StubServer.defaultAdConfig()
        config.getAsJsonObject("ad_placement_map").getAsJsonObject("add_drink_interstitial")
                .getAsJsonArray("ad_list")[0].asJsonObject.addProperty("status", 1)
        server.setAdConfig(config)
        try {
            // the fetch at start is over; the app's coming to the foreground fetches the new config
            until { stored.exists() }
            Thread.sleep(200)
            // Starting an activity brings the app to the foreground, which triggers the fetch.
            val first = Robolectric.buildActivity(Activity::class.java).setup().get()
            until { !HBInterstitialAdManager.isAdPlacementEnable("add_drink_interstitial") }
            assertTrue(HBExpressAdManager.isAdPlacementEnable("congrats_alert"))
            // the ad pool is the process's, which Robolectric keeps between tests: take what earlier tests pooled
            repeat(5) {
                if (HBInterstitialAdManager.existValidAd("add_drink_interstitial")) HBInterstitialAdManager.loadAd(first,
                        "add_drink_interstitial", object : HBAdLoadListener<HBInterstitialAd> {
                    override fun onSucceed(ad: HBInterstitialAd) {}
                    override fun onFailed(message: String) {}
                })
            }
            val views = server.adReportCount("view", "local-add_drink_interstitial")
            drink(startMain())
            until { contentDialog() != null }
            assertNull(adDialog())
            // An unchanged count means no interstitial view was reported.
            assertEquals(views, server.adReportCount("view", "local-add_drink_interstitial"))
        } finally {
            // The default config is restored even on failure, so later tests see it.
            server.setAdConfig(StubServer.defaultAdConfig())
        }
    }

    @Test
    fun aMemberGetsNoAd() {
        val server = StubServer.shared()
        until { SplashAdManager.isReady("splash") && HBInterstitialAdManager.isAdPlacementEnable("add_drink_interstitial") }
        // as a user sync stores it
        UserInfoManager.userMeta = UserMeta(isMember = 1)
        val views = server.adReportCount("view", "local-add_drink_interstitial")
        val main = startMain("EXTRA_VALUE_START_FROM_SPLASH")
        // A member's splash ends at once, with no splash ad.
        assertTrue(main.splashFinished)
        drink(main)
        until { contentDialog() != null }
        assertNull(adDialog())
        assertEquals(views, server.adReportCount("view", "local-add_drink_interstitial"))
    }
}
