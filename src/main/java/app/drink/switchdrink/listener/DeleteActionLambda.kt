/*
 * Forwards to the switch view's delete listener and does nothing when none is set.
 */
package app.drink.switchdrink.listener

internal class DeleteActionLambda(private val owner: DeleteClickListener) : () -> Unit {
    override fun invoke() {
        owner.switchDrinkView.deleteButtonClickedListener?.invoke()
    }
}
