package com.prinotec.waterpal.push

import android.app.Application
import app.core.user.PushListener
import app.network.api.NotificationChannelProvider
import app.network.api.WeixinApi
import app.push.ManufacturerUtil
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.until
import com.xiaomi.mipush.sdk.MiPushClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper
import pushstub.DeviceToken
import stubserver.StubServer

/** The app starts on a device of the given maker (the application is made on first use, after the maker is set). */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class PushTest {
    /**
     * Built with the test instance, so the server is up before any start() makes the lazily built
     * application.
     */
    private val server = StubServer.shared()

    private fun start(maker: String): Application {
        // The maker must be set before the first getApplication(). Under LazyApplication ON that
        // call builds the application, and a maker set afterwards has no effect on it.
        ShadowBuild.setManufacturer(maker)
        return RuntimeEnvironment.getApplication()
    }

    /** brandType: 1 OPPO, 2 vivo, 4 Huawei */
    private fun startReportsToken(maker: String, vendor: String, brandType: Int): String {
        val token = DeviceToken.of(start(maker), vendor)
        // The token is reported asynchronously. A null account means it was reported before any
        // login.
        until { server.pushToken(null, brandType) == token }
        assertEquals(token, server.pushToken(null, brandType))
        return token
    }

    @Test
    fun huaweiTokenReachesTheServer() { startReportsToken("HUAWEI", "huawei", 4) }

    @Test
    fun oppoTokenReachesTheServer() { startReportsToken("OPPO", "oppo", 1) }

    @Test
    fun vivoTokenReachesTheServerAndALoginReportsItAgainUnderTheAccount() {
        val token = startReportsToken("vivo", "vivo", 2)
        // Waits for the first report to finish, so the report made after login is a second one and
        // not racing the first.
        until { (ManufacturerUtil.pushCallback as PushListener).tokenReported }
        // a WeChat login: the server's answer, stored as the login screens store it
        val answer = NotificationChannelProvider.retrofit().create(WeixinApi::class.java).authWeixin("push-test").execute()
        // The login token is read from the server's answer at data.token.
        val login = JSONObject(answer.body()!!.string()).getJSONObject("data").getString("token")
        try {
            UserInfoManager.saveToken(login)
            until { server.pushToken(login, 2) == token }
            assertEquals(token, server.pushToken(login, 2))
        } finally {
            // Cleared even when a wait fails, so the stored login does not carry into later tests
            // in this JVM.
            UserInfoManager.token = null
        }
    }

    @Test
    fun xiaomiRegistersButTheCodeReportsNoXiaomiToken() {
        val app = start("Xiaomi")
        // The reg id equals the stub token, which shows registration did happen. Only the report
        // is missing.
        assertEquals(DeviceToken.of(app, "xiaomi"), MiPushClient.getRegId(app))
        settle()
        assertFalse((ManufacturerUtil.pushCallback as PushListener).tokenReported)
    }

    @Test
    fun anUnsupportedMakerRegistersNone() {
        start("samsung")
        settle()
        assertFalse((ManufacturerUtil.pushCallback as PushListener).tokenReported)
    }

    /**
     * Idles about half a second (10 × 50 ms), giving a report time to happen before asserting that
     * none did.
     */
    private fun settle() = repeat(10) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
}
