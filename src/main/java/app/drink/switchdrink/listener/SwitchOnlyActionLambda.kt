/*
 * Calls the switch view's confirm listener with null, if one is set.
 */
package app.drink.switchdrink.listener

internal class SwitchOnlyActionLambda(private val owner: SwitchOnlyClickListener) : () -> Unit {
    override fun invoke() {
        owner.switchDrinkView.confirmButtonClickedListener?.invoke(null)
    }
}
