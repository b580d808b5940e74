package app.report

import android.util.Log

/**
 * Reports a caught exception and lets execution continue, like HBAnalyticsKt's reportException:
 * the stack trace is printed and logged, with the caller's tags when given.
 */
object ErrorReporter {
    /**
     * Never rethrows. With no tags, the log message is empty.
     */
    @JvmStatic
    fun report(throwable: Throwable, vararg tags: String) {
        throwable.printStackTrace()
        Log.e("ErrorReporter", tags.joinToString(" "), throwable)
    }
}
