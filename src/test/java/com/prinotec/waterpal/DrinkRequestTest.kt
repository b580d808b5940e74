package com.prinotec.waterpal

import android.os.Looper
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.DrinkRequestHelper
import com.prinotec.waterpal.request.ResultData
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DrinkRequestTest {

    @Before
    fun startServer() {
        StubServer.shared()
    }

    /** Sends one request through the app's client and runs the main looper until its callback has answered. */
    private fun answer(send: (BaseCallback) -> Unit): ResultData? {
        // Either callback counts the latch down, so a failed request also ends the wait; answer
        // then returns null and the !! at the call site fails the test.
        val done = CountDownLatch(1)
        var result: ResultData? = null
        send(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                result = resultData
                done.countDown()
            }

            override fun onResponseFailed() = done.countDown()
        })
        // The callback only runs when the main looper is idled, so the loop idles it every 10 ms,
        // for 10 s at most.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done.await(10, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Test
    fun reportedDrinkComesBackInTheHistory() {
        val time = System.currentTimeMillis()
        val added = answer { DrinkRequestHelper.reportAddDrink(time, 3, "250", it) }!!
        assertEquals(0, added.code)

        val history = answer { DrinkRequestHelper.getDrinkHistory(1, it) }!!
        assertEquals(0, history.code)
        val list = (history.data as JSONObject).getJSONArray("drinkHistoryList")
        // single fails if no stored record has this time, or if more than one does.
        val record = (0 until list.length()).map { list.getJSONObject(it) }.single { it.getLong("drinkTime") == time }
        assertEquals(3, record.getInt("drinkTypeId"))
        assertEquals(250.0, record.getDouble("drinkVolume"), 0.0)
    }
}
