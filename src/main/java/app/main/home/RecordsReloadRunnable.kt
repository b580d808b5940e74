/*
 * When run, starts a fresh drink-record load on the callback's home fragment.
 */
package app.main.home

class RecordsReloadRunnable(private val callback: DrinkRecordsCallback) : Runnable {

    override fun run() {
        callback.owner.loadDrinkRecords()
    }
}
