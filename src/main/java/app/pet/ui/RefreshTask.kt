/*
 * A Runnable that starts the given view holder's lottieView when run.
 */
package app.pet.ui

class RefreshTask(private val host: PetFragment.PetAdapter.PetViewHolder) : Runnable {
    override fun run() {
        host.lottieView.start()
    }
}
