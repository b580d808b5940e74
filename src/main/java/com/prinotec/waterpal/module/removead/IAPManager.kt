/*
 * Keeps a membership flag and a discount countdown persisted in HBMMKV, and ticks the countdown
 * once a second on a background HandlerThread. Assigning a positive discountSeconds stores it and
 * queues a tick. The work handler's tick decrements the value through that same setter, which
 * queues the next tick, so one assignment keeps the countdown running until it reaches zero. Each
 * new value is posted to the main looper and passed to every registered listener. The
 * premium-named members are aliases over isMember, discountSeconds and the listener methods.
 */
package com.prinotec.waterpal.module.removead

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV

object IAPManager {

    const val MMKV_IS_MEMBER = "MMKV_IS_MEMBER"
    const val MMKV_DISCOUNT_SECONDS = "MMKV_DISCOUNT_SECONDS"

    var isMember: Boolean
        get() = HBMMKV.getBoolean(MMKV_IS_MEMBER, false)
        @JvmName("setIsMember")
        set(b) {
            HBMMKV.putBoolean(MMKV_IS_MEMBER, b)
        }

    var discountSeconds: Long
        get() = HBMMKV.getLong(MMKV_DISCOUNT_SECONDS, 0L)
        set(s) {

            HBMMKV.putLong(MMKV_DISCOUNT_SECONDS, s)
            // Dropping any pending tick first keeps at most one tick queued, so reassigning while
            // a countdown runs does not make it count down twice as fast.
            workHandler.removeMessages(MESSAGE_COUNT_DOWN)
            // While seconds remain, schedule the next one-second tick on the work thread
            if (s > 0) {
                val message = workHandler.obtainMessage()
                message.what = MESSAGE_COUNT_DOWN
                workHandler.sendMessageDelayed(message, 1000)
            } else {
                // At zero no tick is queued; instead the key is passed to HBMMKV.notifyChange with
                // the application context.
                HBMMKV.notifyChange(HBApplication.context, MMKV_DISCOUNT_SECONDS)
            }

        }

    private val discountCountDownListeners = ArrayList<DiscountCountDownListener>()
    const val MESSAGE_COUNT_DOWN = 100
    private var mainHandler = Handler(Looper.getMainLooper())
    private var workHandler: Handler

    init {
        val workThread = HandlerThread("iap_thread")
        workThread.start()
        workHandler = object : Handler(workThread.looper) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MESSAGE_COUNT_DOWN) {
                    // This goes through the setter: 5 becomes 4, is stored, and the next tick is
                    // queued a second later; 1 becomes 0, nothing is queued, and the chain stops.
                    discountSeconds--
                    val finalDiscountSeconds = discountSeconds
                    // The value is copied before posting, so listeners get this tick's number even
                    // if a later tick changes discountSeconds before the runnable runs.
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            for (discountCountDownListener in discountCountDownListeners) {
                                discountCountDownListener.onTick(finalDiscountSeconds)
                            }
                        }
                    })
                }
            }
        }
    }

    fun addDiscountCountDownListener(listener: DiscountCountDownListener) {
        discountCountDownListeners.add(listener)
    }

    fun removeDiscountCountDownListener(listener: DiscountCountDownListener) {
        // Every entry equal to the listener is removed, so a listener that was added twice is
        // dropped completely.
        val iterator = discountCountDownListeners.iterator()
        while (iterator.hasNext()) {
            if (listener == iterator.next()) {
                iterator.remove()
            }
        }
    }

    // The names the newer code (FeatureFlags.PremiumFlag) reads the membership and countdown by.
    fun isPremium() = isMember

    fun setPremium(b: Boolean) {
        isMember = b
    }

    fun isPremiumTimeEnable() = isMember

    var isEnabled: Boolean
        get() = isMember
        set(b) {
            isMember = b
        }

    val remainingSeconds: Long
        get() = discountSeconds

    /** When the running discount ends, in epoch milliseconds; 0 when none runs. */
    fun getDiscountEndTime(): Long =
        if (discountSeconds > 0) System.currentTimeMillis() + discountSeconds * 1000 else 0L

    fun addCountDownListener(listener: DiscountCountDownListener) = addDiscountCountDownListener(listener)

    fun removeCountDownListener(listener: DiscountCountDownListener) = removeDiscountCountDownListener(listener)
}
