/*
 * Calls the switch view's confirm listener with null instead of a record, if a listener is set.
 */
package app.drink.switchdrink.listener

internal class NullConfirmActionLambda(private val owner: NullConfirmClickListener) : () -> Unit {
    override fun invoke() {
        owner.switchDrinkView.confirmButtonClickedListener?.invoke(null)
    }
}
