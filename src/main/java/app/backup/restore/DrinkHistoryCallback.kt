/*
 * Restores drink records from paged history replies. Each non-empty page is written to the
 * repository on an IO coroutine, and the next page is requested at once, so pages chain until one
 * comes back empty. onDone gets a page's number after that page's writes finish.
 */
package app.backup.restore

import app.base.AppContextHolder
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.drink.store.DrinkRepository
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.module.backup.BackupProvider
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** * 喝水历史页面回调 */
class DrinkHistoryCallback(val onDone: (Int) -> Unit, val pageNumber: Int) : ApiCallback() {
  public override fun onSuccess(resultData: ResultData) {
    // A nonzero code ends the chain without calling onDone.
    if (resultData.code == 0) {
      val data: JSONObject = resultData.data as JSONObject
      val json = data.optJSONArray("drinkHistoryList")
      // A missing or empty list marks the end. For example, if pages 1 and 2 hold data and page 3
      // is empty, page 3 sends the restore notification and calls onDone(3).
      if (json == null || json.length() == 0) {
        // 通知恢复完成
        AppContextHolder.getContext().contentResolver
            .notifyChange(BackupProvider.getRestoreDrinkRecordsUri(), null)
        onDone(pageNumber)
        return
      }
      CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
        (0..(json.length() - 1)).forEach {
          val item: JSONObject = json.get(it) as JSONObject
          var drinkRecord =
              DrinkRecord(
                  0L,
                  drinkTime = item.getLong("drinkTime"),
                  drinkVolume = item.getDouble("drinkVolume").toFloat(),
                  drinkTypeId = item.getInt("drinkTypeId"),
              )
          DrinkRepository.WaterStats.addDrinkRecord(
              drinkRecord,
              item.getDouble("drinkTarget").toFloat(),
              item.getInt("wakeUpTime"),
          )
        }
      }.invokeOnCompletion { onDone(pageNumber) }
      BackupPager.loadDrinkPage(pageNumber + 1, onDone)
    }
  }
}
