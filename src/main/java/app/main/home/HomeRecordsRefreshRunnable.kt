/*
 * When run, clears the home fragment's records-loading flag and nothing else.
 */
package app.main.home

class HomeRecordsRefreshRunnable(private val owner: HomeFragment) : Runnable {

    override fun run() {
        owner.setRecordsLoading(false)
    }
}
