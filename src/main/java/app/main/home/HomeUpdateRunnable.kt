/*
 * When run, asks the AddDrinkCallback's host to update the home screen.
 */
package app.main.home

class HomeUpdateRunnable(private val owner: AddDrinkCallback) : Runnable {

    override fun run() {
        owner.host.updateHome()
    }
}
