package com.prinotec.waterpal

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [done] holds (work on the app's own threads posts back to it), 30 s at most. */
fun until(done: () -> Boolean) {
    // Looper first, then 50 ms of sleep for other threads. A timeout returns quietly and leaves
    // the caller's assertion to fail.
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}
