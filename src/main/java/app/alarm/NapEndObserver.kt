/*
 * When notified of a change, queues an AlarmRefreshTask on the scheduler's worker thread unless
 * the MMKV_HAS_ADJUSTED_DRINK_ALARM flag is true.
 */
package app.alarm

import android.database.ContentObserver
import android.os.Handler
import app.storage.KeyValueStore

class NapEndObserver (scheduler: AlarmScheduler, handler: Handler?) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        if (!KeyValueStore.getBoolean("MMKV_HAS_ADJUSTED_DRINK_ALARM", false)) {
            AlarmScheduler.workerHandler?.post(AlarmRefreshTask())
        }
    }
}
