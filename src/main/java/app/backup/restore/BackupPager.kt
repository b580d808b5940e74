/*
 * Requests one page of drink or weight history and hands the reply to a page callback that keeps
 * the page number and onDone.
 */
package app.backup.restore

import app.network.api.DrinkApiClient
import app.network.api.WeightApiClient

object BackupPager {
  /**
   * 加载页面循环
    */
  fun loadDrinkPage(pageNumber: Int, onDone: (Int) -> Unit) {
    DrinkApiClient
        .getDrinkHistory(pageNumber, DrinkHistoryCallback(onDone, pageNumber))
  }

  /**
   * 加载页面循环
    */
  fun loadWeightPage(pageNumber: Int, onDone: (Int) -> Unit) {
    WeightApiClient
        .getWeightHistory(pageNumber, WeightRecordCallback(onDone, pageNumber))
  }
}
