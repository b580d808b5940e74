package app.drink.store

import com.prinotec.waterpal.data.DrinkDataManager

/** Today's drinking figures from the drink database: how many drinks and how much water. */
object WaterStats {
    fun getTodayDrinkCount(): Int = DrinkDataManager.queryTodayDrinkCount()

    fun getTodayWaterVolume(): Float = DrinkDataManager.queryTodayDrinkVolume()
}
