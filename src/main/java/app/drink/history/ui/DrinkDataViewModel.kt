/*
 * Holds the drink records and histories for the history screen. observeData starts both repository
 * loads, and each listener copies its result into the plain list and then publishes it through the
 * LiveData.
 */
package app.drink.history.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.drink.store.DrinkRepository
import com.prinotec.waterpal.data.bean.DrinkHistory
import com.prinotec.waterpal.data.bean.DrinkRecord

class DrinkDataViewModel : ViewModel() {
    /**
     * These are mutable so the listeners can assign values; getHistories and getRecords return
     * them typed as read-only LiveData.
     */
    val drinkHistoriesLiveData: MutableLiveData<List<DrinkHistory>> = MutableLiveData()
    val drinkRecordsLiveData: MutableLiveData<List<DrinkRecord>> = MutableLiveData()

    val drinkHistories: MutableList<DrinkHistory> = mutableListOf()
    val drinkRecords: MutableList<DrinkRecord> = mutableListOf()

    fun getHistories(): LiveData<List<DrinkHistory>> {
        return drinkHistoriesLiveData
    }

    fun getRecords(): LiveData<List<DrinkRecord>> {
        return drinkRecordsLiveData
    }

    fun observeData() {
        // 从仓库加载饮水记录和饮水历史
        DrinkRepository.loadDrinkRecords(DrinkRecordsListener(this))
        DrinkRepository.loadDrinkHistories(DrinkHistoriesListener(this), null)
    }
}
