package com.prinotec.waterpal.ad

import ad.loader.AdLoadListener
import ad.manager.AdHelper
import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.splash.SplashAd
import app.ad.splash.SplashAdListener
import app.ad.splash.SplashAdManager
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import com.prinotec.waterpal.until
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class SplashAdManagerTest {

    @Test
    fun splashAdFromBackendConfigShowsInContainerAndReportsSkip() {
        // The backend serves a splash placement (type 5) with one enabled (status 0) toutiao ad.
        StubServer.shared().setAdConfig(JsonParser.parseString("""{"enable":1,"isConfirmAdsAlert":1,
            "ad_vendor":{"toutiao":{"app_id":"local-tt-app"}},
            "ad_placement_map":{"splash":{"ad_placement_id":1,"ad_placement_type":5,"ad_parallel_enable":0,
              "ad_list":[{"ad_id":"local-splash","ad_weight":1,"ad_vendor_type":1,"ad_expire_time":3600,
                "ad_request_interval":0,"status":0}]}}}""").asJsonObject)
        AdHelper.init(RuntimeEnvironment.getApplication(), "waterpal", "normal", "2.2.9", false)
        until { SplashAdManager.isReady("splash") }
        assertTrue(SplashAdManager.isReady("splash"))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        var loaded: SplashAd? = null
        SplashAdManager.load(activity, "splash", object : AdLoadListener<SplashAd> {
            override fun onAdLoaded(ad: SplashAd) { loaded = ad }
        })
        until { loaded != null }
        assertEquals(1, loaded!!.adInfo.adPlacementId)

        val events = mutableListOf<String>()
        loaded!!.show(container, object : SplashAdListener {
            override fun trackViewed() { events.add("viewed") }
            override fun trackClick() { events.add("click") }
            override fun onDismissed(reason: SplashAdListener.CloseReason, message: String) { events.add("$reason") }
        })
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("viewed"), events)
        // The placeholder's "Skip" mark closes the ad.
        val frame = container.getChildAt(0) as FrameLayout
        val skip = (0 until frame.childCount).map { frame.getChildAt(it) as TextView }.first { it.text == "Skip" }
        assertNotNull(skip)
        skip.performClick()
        assertEquals(listOf("viewed", "SKIP"), events)
    }
}
