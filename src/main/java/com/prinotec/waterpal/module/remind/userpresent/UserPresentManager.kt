/*
 * Tracks whether someone is looking at the unlocked screen and tells registered listeners when
 * that changes. On first use it starts a worker thread and registers a receiver for screen-on,
 * screen-off and user-present broadcasts. Each broadcast is handled on the main thread under the
 * object's lock, and the same lock guards the listener list. A state field records the last state
 * announced, so listeners hear each change once rather than once per broadcast.
 */
package com.prinotec.waterpal.module.remind.userpresent

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.display.DisplayManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.text.TextUtils
import android.view.Display
import androidx.annotation.IntDef
import androidx.annotation.MainThread
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.analytics.reportException

object UserPresentManager {
    const val STATE_UNKNOWN = -1
    const val STATE_USER_ABSENTED = 0
    const val STATE_USER_PRESENTED = 1

    @IntDef(STATE_UNKNOWN, STATE_USER_ABSENTED, STATE_USER_PRESENTED)
    @Retention(AnnotationRetention.SOURCE)
    annotation class UserState
    private val workHandler: Handler
    private val mainHandler: Handler
    private val listeners: ArrayList<Listener>

    /**
     * Starts as unknown so the first qualifying broadcast always notifies, whichever state it
     * reports.
     */
    @UserState
    private var userState: Int


    interface Listener {
        fun onUserAbsent()
        fun onUserPresent()
    }

    /**
     * Runs on first access to the object, so broadcasts sent before anything touches
     * UserPresentManager are not seen.
     */
    init {
        listeners = ArrayList()
        mainHandler = Handler(Looper.getMainLooper())
        val workThread = HandlerThread("UserPresentMonitorWorkThread")
        workThread.start()
        workHandler = Handler(workThread.looper)
        userState = STATE_UNKNOWN
        startListening()
    }

    /**
     * Any exception is reported and treated as not locked, which tilts presence checks toward
     * present.
     */
    private fun inKeyGuardMode(): Boolean {
        var ret = false
        try {
            val km = HBApplication.context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            if (km.inKeyguardRestrictedInputMode()) {
                ret = true
            }
        } catch (e: Exception) {
            e.reportException()
        }

        return ret
    }

    /**
     * Returns true when any display, not only the built-in one, is in STATE_ON.
     */
    private fun isScreenOn(): Boolean {
        val dm = HBApplication.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val displays = dm.displays
        for (display in displays) {
            if (display.state == Display.STATE_ON)
                return true
        }
        return false
    }

    /**
     * Queries the system on each call and does not read userState, so the result can differ from
     * what listeners were last told.
     */
    fun isUserPresented() = !inKeyGuardMode() && isScreenOn()

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per change.
     */
    fun addListener(listener: Listener?){
        synchronized(UserPresentManager){
            if(listener != null && !listeners.contains(listener)){
                listeners.add(listener)
            }
        }
    }

    fun removeListener(listener: Listener?){
        synchronized(UserPresentManager){
            if(listener != null){
                listeners.remove(listener)
            }
        }
    }

    @MainThread
    private fun notifyUserAbsent() {
        if(userState != STATE_USER_ABSENTED) {
            // This runs inside the synchronized block from the receiver; a copy of the list is
            // iterated so a callback may add or remove a listener.
            for (listener in ArrayList(listeners)) {
                listener.onUserAbsent()
            }
            userState = STATE_USER_ABSENTED
        }
    }

    @MainThread
    private fun notifyUserPresent() {
        if(userState != STATE_USER_PRESENTED) {
            for (listener in ArrayList(listeners)) {
                listener.onUserPresent()
            }
            userState = STATE_USER_PRESENTED
        }
    }

    private fun startListening() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        HBApplication.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The receiver is delivered on the worker thread. Posting moves handling to the
                // main thread that the notify methods require, and the lock serializes it with add
                // and remove.
                mainHandler.post {
                    synchronized(UserPresentManager) {
                        val action = intent.action
                        if (TextUtils.isEmpty(action)) {
                            return@post
                        }
                        when (action) {

                            Intent.ACTION_USER_PRESENT -> {
                                if (isScreenOn()) {
                                    notifyUserPresent()
                                }
                            }
                            // While the keyguard is still up, screen-on is ignored, and presence
                            // waits for ACTION_USER_PRESENT after unlock.
                            Intent.ACTION_SCREEN_ON -> {
                                if (!inKeyGuardMode()) {
                                    notifyUserPresent()
                                }
                            }
                            // Screen off means absent whether or not the device is locked.
                            Intent.ACTION_SCREEN_OFF -> {
                                notifyUserAbsent()
                            }
                            else -> {}
                        }
                    }
                }
            }
        }, intentFilter, null, workHandler)
    }
}
