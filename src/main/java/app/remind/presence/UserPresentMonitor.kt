/*
 * Tracks whether the user is present or the screen is off, and notifies registered listeners at
 * each change. Its init registers a receiver that runs on a background HandlerThread. The receiver
 * posts a ScreenStateTask to the main thread, and that task calls the dispatch methods. The state
 * field drops repeated events, so listeners hear one event per transition.
 */
package app.remind.presence

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Display
import androidx.annotation.MainThread
import app.base.AppContextHolder
import app.report.ErrorReporter

object UserPresentMonitor {

    interface ScreenStateListener {
        fun onScreenOff()
        fun onUserPresent()
    }

    private const val STATE_OFF = 0
    private const val STATE_ON = 1

    /**
     * -1 matches neither state, so the first event of either kind is always dispatched.
     */
    private var state = -1

    private val listeners = ArrayList<ScreenStateListener>()
    internal val mainHandler = Handler(Looper.getMainLooper())
    private val workHandler = Handler(HandlerThread("UserPresentMonitorWorkThread").apply { start() }.looper)

    internal fun isKeyguardLocked(): Boolean {
        // Errors are reported and read as not locked, so a screen-on event then counts as
        // presence.
        try {
            val keyguardManager = AppContextHolder.get().getSystemService(Context.KEYGUARD_SERVICE)
                    as KeyguardManager
            if (keyguardManager.inKeyguardRestrictedInputMode()) {
                return true
            }
        } catch (error: java.lang.Exception) {
            ErrorReporter.report(error)
        }
        return false
    }

    internal fun isScreenOn(): Boolean {
        val displayManager = AppContextHolder.get().getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = displayManager.displays
        for (display in displays) {
            if (display.state == Display.STATE_ON) {
                return true
            }
        }
        return false
    }

    @MainThread
    internal fun dispatchScreenOff() {
        if (state != STATE_OFF) {
            // Iterates over a copy, so a listener may change the list during its callback.
            for (listener in ArrayList(listeners)) {
                listener.onScreenOff()
            }
            state = STATE_OFF
        }
    }

    @MainThread
    internal fun dispatchUserPresent() {
        // Example: screen on with no keyguard dispatches and sets STATE_ON. A USER_PRESENT that
        // follows finds STATE_ON and is dropped.
        if (state != STATE_ON) {
            for (listener in ArrayList(listeners)) {
                listener.onUserPresent()
            }
            state = STATE_ON
        }
    }

    fun addListener(listener: ScreenStateListener?) {
        synchronized(this) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    init {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        // No permission is required. Broadcasts are delivered on workHandler's thread rather than
        // the main thread.
        AppContextHolder.get().registerReceiver(UserPresentReceiver(), intentFilter, null, workHandler)
    }

}
