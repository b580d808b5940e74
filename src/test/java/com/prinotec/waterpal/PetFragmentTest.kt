package com.prinotec.waterpal

import com.prinotec.waterpal.data.DrinkSettingData
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.pet.ui.PetDialog
import app.pet.ui.PetFragment
import org.robolectric.shadows.ShadowDialog
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import app.network.api.ApiCallback
import app.network.api.GrowthApiClient
import app.network.api.ResultData
import com.prinotec.waterpal.main.MainActivity
import com.prinotec.waterpal.request.LoginRequest
import com.prinotec.waterpal.request.RequestManager
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/** The Pet tab shows the pet's growth from the server; today's drinks turn on the day's tasks. */
@RunWith(RobolectricTestRunner::class)
class PetFragmentTest {

    /**
     * Clears the token and today's drinks so the next test sees a new visitor with no drinks.
     */
    @After
    fun removeTodaysDrinks() {
        UserInfoManager.saveToken(null)
        DrinkDataManager.deleteAllData()
        // The delete is awaited through the count rather than assumed done when the call returns.
        idleUntil { DrinkDataManager.queryTodayDrinkCount() == 0 }
    }

    /**
     * Other threads need real time, which the sleep gives, and their results reach the main thread
     * only when it is idled. A timeout does not fail here; the caller's next assertion does. The
     * final second of looper time runs delayed posts.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun showPetPage(): View {
        StubServer.shared()
        // no drinks stored today (other tests share the drink database)
        DrinkDataManager.deleteAllData()
        idleUntil { DrinkDataManager.queryTodayDrinkCount() == 0 }
        // A bare HBActivity hosts the fragment alone, without the main screen's tabs.
        val activity = Robolectric.buildActivity(HBActivity::class.java).setup().get()
        val fragment = PetFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
        // The commit runs now, so requireView has a view to return.
        activity.supportFragmentManager.executePendingTransactions()
        val view = fragment.requireView()
        // GET /api/growth answers on OkHttp's thread and hands the result to the main thread
        idleUntil { view.findViewById<TextView>(R.id.unlockedPetTextView)!!.text.isNotEmpty() }
        return view
    }

    private fun taskRow(view: View, index: Int): View {
        val tasks = view.findViewById<RecyclerView>(R.id.taskRecyclerView)!!
        // Measuring and laying out creates the view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        tasks.measure(0, 0); tasks.layout(0, 0, 1080, 1920)
        return tasks.findViewHolderForAdapterPosition(index)!!.itemView
    }

    private fun taskButton(view: View, index: Int) = taskRow(view, index).findViewById<TextView>(R.id.confirmTextView)!!.text.toString()

    @Test
    fun petPageShowsTheGrowthStateFromTheServer() {
        val view = showPetPage()
        // a new visitor: level 1 of six pets, no score yet, nothing signed or done today
        assertEquals("Little fish", view.findViewById<TextView>(R.id.unlockedPetTextView)!!.text.toString())
        assertEquals("0/100", view.findViewById<TextView>(R.id.petScoreTextView)!!.text.toString())
        assertEquals(7, view.findViewById<RecyclerView>(R.id.petRecyclerView)!!.adapter!!.itemCount)
        assertEquals(7, view.findViewById<RecyclerView>(R.id.signRecyclerView)!!.adapter!!.itemCount)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.signButton)!!.visibility)
        assertEquals(3, view.findViewById<RecyclerView>(R.id.taskRecyclerView)!!.adapter!!.itemCount)
        assertEquals("First cup today", taskRow(view, 0).findViewById<TextView>(R.id.title)!!.text.toString())
        assertEquals("去完成", taskButton(view, 0))
    }

    @Test
    fun firstDrinkOfTheDayMakesTheFirstTaskReady() {
        val view = showPetPage()
        // Each task's drop is one child after its task index: child 1 belongs to task 0 and child
        // 2 to task 1.
        val firstTaskDrop = view.findViewById<ViewGroup>(R.id.petScoreWaterView)!!.getChildAt(1) as TextView
        assertEquals(View.GONE, firstTaskDrop.visibility)

        // a drink stored today signals the drink-data channel the page watches
        DrinkDataManager.insertDrinkRecord(DrinkRecord(0, System.currentTimeMillis(), 250f, 1), object : DrinkDataManager.DrinkInsertSucceedListener {
            override fun onDrinkInsertSucceedListener(record: DrinkRecord) {}
        })
        // The insert ends off the main thread, and the page updates once the change reaches the
        // main looper.
        idleUntil { firstTaskDrop.visibility == View.VISIBLE }
        assertEquals("+10", firstTaskDrop.text.toString())
        assertEquals("领取", taskButton(view, 0))
        assertEquals("去完成", taskButton(view, 1))
    }

    /** Like idleUntil, with the clock moving on so that the page's animations run to their end. */
    private fun animateUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    /**
     * The server is asked directly, apart from the page, so the page's score can be checked
     * against the stored one.
     */
    private fun serverGrowth(): JSONObject {
        var growth: JSONObject? = null
        GrowthApiClient.getGrowth(object : ApiCallback() {
            override fun onSuccess(resultData: ResultData) { growth = resultData.data as JSONObject }
        })
        // Uses the top-level until, which waits up to 30 s.
        until { growth != null }
        return growth!!
    }

    @Test
    fun harvestingTheFirstDrinksDropRaisesTheScore() {
        StubServer.shared()
        DrinkDataManager.deleteAllData()
        idleUntil { DrinkDataManager.queryTodayDrinkCount() == 0 }
        // an account of its own, so the drinks and the score stay apart from the other tests' visitor
        val login = RequestManager.createService(LoginRequest::class.java).weixinLogin("pet-harvest").execute()
        // Later requests act as this account once its token is saved.
        UserInfoManager.saveToken(JSONObject(login.body()!!.string()).getJSONObject("data").getString("token"))
        val before = serverGrowth().getInt("currentScore")

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent().putExtra("EXTRA_KEY_START_FROM", "EXTRA_VALUE_START_FROM_SPLASH")).setup().get()
        // Six seconds let the splash end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        // the main screen makes every tab's page at once: the Pet page has its growth before the drinks
        val pet = main.tabFragments[3].requireView()
        idleUntil { pet.findViewById<TextView>(R.id.unlockedPetTextView)!!.text.isNotEmpty() }
        // Every sound is given a 100 ms length and no preparation delay, so the drink sound
        // completes under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(100, 0) }
        // two drinks with Home's drink button in fast mode (it takes one tap per 2.48 s)
        DrinkSettingData.drinkMode = 701
        val drinkButton = main.tabFragments[0].requireView().findViewById<View>(R.id.addDrinkLayout)!!
        repeat(2) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                // Down then up at the same point and time, one tap on the touch handler.
                drinkButton.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1f, 1f, 0))
            }
            // Waits until this tap's drink is stored. The next 3 s are longer than the 2.48 s
            // between accepted taps, so the next tap counts.
            idleUntil { DrinkDataManager.queryTodayDrinkCount() == it + 1 }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        }
        // Status 1 on task 0 means the server counts the first-drink task as done, with its drop
        // not yet harvested.
        until { serverGrowth().getJSONArray("taskList").getJSONObject(0).getInt("status") == 1 }

        val tabs = main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView)
        tabs.findViewHolderForAdapterPosition(3)!!.itemView.findViewById<View>(R.id.tabContentView).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.tabFragments[3].isResumed)
        val drops = pet.findViewById<ViewGroup>(R.id.petScoreWaterView)!!
        val score = pet.findViewById<TextView>(R.id.petScoreTextView)!!
        // Waits until the page shows task 0's drop and the score from before any harvest.
        animateUntil { drops.getChildAt(1).visibility == View.VISIBLE && score.text.startsWith("$before/") }

        // the four-drinks task is not done: its drop is not shown and a tap does nothing
        assertEquals(View.GONE, drops.getChildAt(2).visibility)
        drops.getChildAt(2).performClick()
        // The second of looper time gives any request from that tap time to go out before the
        // score is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before, serverGrowth().getInt("currentScore"))

        drops.getChildAt(1).performClick()
        // Harvesting task 0's drop adds its 10 points.
        animateUntil { score.text.startsWith("${before + 10}/") }
        assertEquals("${before + 10}/100", score.text.toString())
        assertEquals(before + 10, serverGrowth().getInt("currentScore"))
        assertEquals(View.GONE, drops.getChildAt(1).visibility)
    }

    @Test
    fun illustratedBookOpensThePetDialogWhoseArrowsMoveBetweenPets() {
        val view = showPetPage()
        view.findViewById<View>(R.id.illustratedBookEntranceImageView)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as PetDialog
        assertTrue(dialog.isShowing)
        val name = dialog.findViewById<TextView>(R.id.petNameTextView)
        assertEquals("小鱼", name.text.toString())
        // the dialog lays out its lists; the arrows snap the pet list one pet on (a smooth scroll)
        shadowOf(Looper.getMainLooper()).idle()
        val turn = { arrow: Int, pet: String ->
            dialog.findViewById<View>(arrow).performClick()
            repeat(40) { if (name.text.toString() != pet) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
            assertEquals(pet, name.text.toString())
        }
        turn(R.id.petRightArrowLottieView, "小丑鱼")
        turn(R.id.petLeftArrowLottieView, "小鱼")
        dialog.findViewById<View>(R.id.closeImageView).performClick()
        assertFalse(dialog.isShowing)
    }
}
