/*
 * Keeps a backup-enabled flag in MMKV and restores drink and weight history from the server into
 * local storage. A restore first reads the page count from page 1 of both histories, then starts
 * two paging chains side by side. Each chain fetches a page, saves its records on an IO coroutine,
 * and asks for the next page only after saving ends. Every finished page, including each chain's
 * closing empty page, adds to one shared counter that becomes a progress value. An absent or empty
 * list ends a chain and fires a change notification on a BackupProvider URI.
 */
package com.prinotec.waterpal.module.backup

import com.prinotec.cnframework.HBApplication
import com.prinotec.cnframework.mmkv.HBMMKV
import com.prinotec.waterpal.data.DrinkDataManager
import com.prinotec.waterpal.data.bean.DrinkRecord
import app.weight.dao.WeightRecord
import com.prinotec.waterpal.main.weight.room.WeightRecordDatabase
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.DrinkRequestHelper
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.WeightRequestHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

object BackupUtils {
    /**
     * One key serves both as the stored preference and as the name passed to the change
     * notification.
     */
    const val MMKV_BACKUP_ENABLED = "MMKV_BACKUP_ENABLED"

    /**
     * Reads false until setBackupEnabled has stored a value.
     */
    fun isBackupEnabled() = HBMMKV.getBoolean(MMKV_BACKUP_ENABLED, false)

    fun setBackupEnabled(isOpen: Boolean) {
        // The value is written before the notification, so observers reading the key see the new
        // value.
        HBMMKV.putBoolean(MMKV_BACKUP_ENABLED, isOpen)
        val context = HBApplication.context
        HBMMKV.notifyChange(context, MMKV_BACKUP_ENABLED)
    }

    /**
     * 获取饮水历史和体重历史的总页数之和
     */
    private fun getTotalPage(completeBlock: (Int) -> Unit) {
        // The two requests run one after another: completeBlock is called only from the weight
        // success callback, which is nested inside the drink success callback.
        var drinkMaxPage = 0
        var weightMaxPage = 0
        DrinkRequestHelper.getDrinkHistory(1, object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                drinkMaxPage = (resultData.data as JSONObject).getInt("totalPage")
                WeightRequestHelper.getWeightHistory(1, object: BaseCallback() {
                    override fun onResponseSucceed(resultData: ResultData) {
                        weightMaxPage = (resultData.data as JSONObject).getInt("totalPage")
                        completeBlock(drinkMaxPage + weightMaxPage)
                    }
                })
            }
        })
    }

    fun restoreAllData(restoreProgressListener: RestoreProgressListener) {
        // Shared by both chains; it counts every completeBlock call from either of them.
        var complete = 0
        getTotalPage{ totalPage ->
            // 拉取全部体重历史
            recursivelyRestoreWeightRecords(1) {
                complete += 1
                // Pages done of the total; each chain also reports its closing empty page.
                val p = complete.toFloat() / (totalPage + 2)
                // With 3 drink pages and 2 weight pages, totalPage is 5, and the chains report 3+1
                // and 2+1 pages, 7 calls in all, so the last call gives 7/7. The value is capped
                // at 1 in case more pages arrive than were counted.
                restoreProgressListener.restoreProgress(if (p >= 1) 1f else p)
            }
            // 拉取全部饮水历史
            recursivelyRestoreDrinkRecords(1) {
                complete += 1
                val p = complete.toFloat() / (totalPage + 2)
                restoreProgressListener.restoreProgress(if (p >= 1) 1f else p)
            }
        }
    }

    /**
     * Recurses one page at a time. A response whose code is not 0 ends the chain without calling
     * completeBlock or sending a notification.
     */
    private fun recursivelyRestoreDrinkRecords(page: Int, completeBlock: (Int) -> Unit) {
        DrinkRequestHelper.getDrinkHistory(page, object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                if (resultData.code == 0) {
                    val drinkRecords = (resultData.data as JSONObject)
                            .optJSONArray("drinkHistoryList")
                    // An empty page is the end marker, so completeBlock still runs once for it.
                    if (drinkRecords == null || drinkRecords.length() == 0) {
                        HBApplication.context.contentResolver.notifyChange(BackupProvider.URI_RESTORE_DRINK_RECORDS_SUCCEED, null)
                        completeBlock.invoke(page)
                        return
                    } else {
                        // Each page gets its own scope and Job, so the saving of one page does not
                        // depend on any other page's scope.
                        CoroutineScope(Dispatchers.IO + Job()).launch {
                            for (i in 0 until drinkRecords.length()) {
                                val jsonDrink = drinkRecords[i] as JSONObject
                                // Builds the record with 0 as its first argument and the time,
                                // volume and type id from the server entry.
                                val drinkRecord = DrinkRecord(
                                    0, jsonDrink.getLong("drinkTime"),
                                    jsonDrink.getDouble("drinkVolume").toFloat(),
                                    jsonDrink.getInt("drinkTypeId")
                                )
                                // Saves the entry's target and wake-up time together with the
                                // record itself.
                                DrinkDataManager.restoreDrinkRecord(
                                    drinkRecord,
                                    jsonDrink.getDouble("drinkTarget").toFloat(),
                                    jsonDrink.getLong("wakeUpTime")
                                )
                            }
                        }.invokeOnCompletion {
                            // The next page is requested once this page's records are saved, so
                            // the empty last page signals a complete restore.
                            completeBlock.invoke(page)
                            // invokeOnCompletion also runs when the coroutine fails, so the next
                            // page is still requested after a failed save.
                            recursivelyRestoreDrinkRecords(page + 1, completeBlock)
                        }
                    }
                }
            }
        })
    }

    private fun recursivelyRestoreWeightRecords(page: Int, completeBlock: (Int) -> Unit) {
        WeightRequestHelper.getWeightHistory(page, object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                if (resultData.code == 0) {
                    // Weight pages list their entries under a different key from drink pages.
                    val weightRecords = (resultData.data as JSONObject).optJSONArray("recordList")
                    if (weightRecords == null || weightRecords.length() == 0) {
                        // 完成所有体重记录的恢复
                        HBApplication.context.contentResolver.notifyChange(BackupProvider.URI_RESTORE_WEIGHT_RECORDS_SUCCEED, null)
                        completeBlock.invoke(page)
                        return
                    } else {
                        CoroutineScope(Dispatchers.IO + Job()).launch {
                            for (i in 0 until weightRecords.length()) {
                                val jsonWeight = weightRecords[i] as JSONObject
                                val weightRecord = WeightRecord(
                                    jsonWeight.getLong("recordTime"),
                                    jsonWeight.getDouble("weight").toFloat()
                                )
                                // Each record is written through the DAO's insert-if-not-exist
                                // call, one record at a time.
                                WeightRecordDatabase.getInstance(HBApplication.context).getWeightDao().insertWeightRecordIfNotExist(weightRecord)
                            }
                        }.invokeOnCompletion {
                            completeBlock.invoke(page)
                            // As with drinks, the next page waits for this page's inserts.
                            recursivelyRestoreWeightRecords(page + 1, completeBlock)
                        }
                    }
                }
            }
        })
    }
}
