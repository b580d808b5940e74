package com.prinotec.waterpal

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.waterpal.main.MainActivity
import java.util.concurrent.TimeUnit
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubserver.StubServer

/** The README's start command: boots the app from its manifest and launcher and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    companion object {
        /** The stand-in backend, started before the app boots; the app's base URLs point at it. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Printed so the run's output shows where the app's requests go.
            println("Stand-in server: ${StubServer.shared().url()}")
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}, locale ${(app as WaterApplication).locale}")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        println("Launcher: ${launch.component!!.className}")
        val activity = Robolectric.buildActivity(Class.forName(launch.component!!.className)
                .asSubclass(Activity::class.java), launch).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        // A showing dialog covers the activity, so its texts are printed instead.
        val screen = if (dialog != null && dialog.isShowing) dialog.window!!.decorView else activity.window.decorView
        println("First screen: ${if (dialog != null && dialog.isShowing) dialog.javaClass.simpleName else activity.javaClass.simpleName}")
        texts(screen).forEach { println("  $it") }
        // Without a showing consent dialog there is no guide to walk, and the run ends here.
        if (dialog == null || !dialog.isShowing) return

        // agreeing goes on to the first-run guide: each page's texts, then its button to the next
        dialog.findViewById<View>(R.id.agreeButton)!!.performClick()
        // Each button is pressed on the activity the previous press started, in this order. If the
        // guide's order changes, findViewById returns null and the click throws.
        for (button in listOf(R.id.startButton, R.id.finishButton, R.id.nextStepButton, R.id.nextTimeButton)) {
            val page = started(Activity::class.java)
            println("Then: ${page.javaClass.simpleName}")
            texts(page.window.decorView).forEach { println("  $it") }
            page.findViewById<View>(button).performClick()
        }
        // the main screen; once its splash ends, each bottom tab shows its page
        val main = started(MainActivity::class.java)
        // Six seconds of looper time let the splash end.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS)
        println("Then: ${main.javaClass.simpleName} (splash finished: ${main.splashFinished})")
        val tabs = main.findViewById<RecyclerView>(R.id.bottomTabRecyclerView)
        for (i in 0 until tabs.adapter!!.itemCount) {
            val tab = tabs.findViewHolderForAdapterPosition(i)!!.itemView
            tab.findViewById<View>(R.id.tabContentView).performClick()
            ShadowLooper.idleMainLooper()
            val page = main.tabFragments[i]
            println("Tab ${texts(tab).joinToString()}: ${page.javaClass.simpleName}")
            // Only the first 12 texts of each page are printed, to keep the output short.
            texts(page.requireView()).take(12).forEach { println("  $it") }
        }
    }

    /** The activity the last one started, built and shown. */
    private fun <T : Activity> started(type: Class<T>): T {
        // Idling first records a start that the last click posted.
        ShadowLooper.idleMainLooper()
        val next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Building from the recorded intent keeps its extras; asSubclass throws if the started
        // class is not a T.
        return Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(type), next).setup().get()
    }

    /** The visible texts of a view tree, in layout order. */
    private fun texts(view: View): List<String> = when {
        // A hidden subtree adds nothing, whatever its children's own visibility.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
