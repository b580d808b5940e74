/*
 * Handles a click on a drink row by moving that row within the switch view's display list. Id 0
 * marks the drink not selectable and id 1 marks it selectable. The list is then redrawn and saved.
 * Any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import com.prinotec.waterpal.data.bean.DrinkType
import com.prinotec.waterpal.main.view.switchdrinkview.SwitchDrinkView

class DrinkSelectClickListener(val id:Int, val position:Int, val owner:Any) : View.OnClickListener {
  override fun onClick(it: View?) {
    when(id)  {
      0 -> {
        owner as SwitchDrinkView.DrinkListAdapter
        // move the clicked item to the insert index with its new selectable state
        var insertIndex : Int = owner.switchDrinkView.findLastTitleIndex()
        // The position must be a valid index into displayItems, and the item there must be a
        // DrinkType; otherwise the removal or the cast throws.
        var drinkType = owner.switchDrinkView.displayItems.removeAt(position) as DrinkType
        drinkType.isSelectable = false
        owner.switchDrinkView.displayItems.add(insertIndex, drinkType)
        owner.switchDrinkView.drinkListAdapter.notifyDataSetChanged()
        // Saving comes after the adapter is notified, so the stored list reflects the same
        // reordered items that are now displayed.
        owner.switchDrinkView.saveDrinksWithoutTitles()
        return
      }
      1 -> {
        owner as SwitchDrinkView.DrinkListAdapter
        var insertIndex : Int = owner.switchDrinkView.findLastTitleIndex()
        var drinkType = owner.switchDrinkView.displayItems.removeAt(position) as DrinkType
        drinkType.isSelectable = true
        owner.switchDrinkView.displayItems.add(insertIndex, drinkType)
        owner.switchDrinkView.drinkListAdapter.notifyDataSetChanged()
        owner.switchDrinkView.saveDrinksWithoutTitles()
        return
      }

      else -> {
        throw NullPointerException()
      }
    }
  }
}
