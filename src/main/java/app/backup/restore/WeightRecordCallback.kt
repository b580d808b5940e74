/*
 * Restores weight records page by page. Each non-empty recordList is inserted on an IO coroutine
 * while the next page is requested right away. An empty or missing list ends the chain with a
 * change notification.
 */
package app.backup.restore

import app.base.AppContextHolder
import app.weight.dao.WeightRecord
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.module.backup.BackupProvider
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** * 体重页面回调 */
class WeightRecordCallback(val onDone: (Int) -> Unit, val pageNumber: Int) : ApiCallback() {
  public override fun onSuccess(resultData: ResultData) {
    // A nonzero code ends the chain, and onDone is not called.
    if (resultData.code == 0) {
      val data: JSONObject = resultData.data as JSONObject
      val json = data.optJSONArray("recordList")
      if (json == null || json.length() == 0) {
        // 通知恢复完成
        AppContextHolder.getContext().contentResolver
            .notifyChange(BackupProvider.getRestoreWeightRecordsUri(), null)
        onDone(pageNumber)
        return
      }
      CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
        (0..(json.length() - 1)).forEach {
          val item: JSONObject = json.get(it) as JSONObject
          // Each item becomes a WeightRecord built from recordTime and a Float weight, and is
          // stored through the DAO's insertIfNotExists.
          WeightRecordDatabase.getDatabase(AppContextHolder.getContext())
              .weightDao
              .insertIfNotExists(
                  WeightRecord(item.getLong("recordTime"), item.getDouble("weight").toFloat())
              )
        }
      }.invokeOnCompletion { onDone(pageNumber) }
      // This request is sent before the coroutine above finishes, so this page's inserts overlap
      // with fetching the next page.
      BackupPager.loadWeightPage(pageNumber + 1, onDone)
    }
  }
}
