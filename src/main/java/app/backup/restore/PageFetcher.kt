package app.backup.restore

import app.network.api.ApiCallback
import app.network.api.ResultData
import app.network.api.WeightApiClient
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Stores totalPage from the response, then fetches weight history page 1
// so that TotalPageCallback can read its totalPage as well.
class PageFetcher(
    val totalPage: Ref.IntRef,
    val pageCounter: Ref.IntRef,
    val onDone: (Int) -> Unit
) : ApiCallback() {
  /**
   * Stores the first response's totalPage, then requests weight history page 1; its totalPage is
   * added to this one once that call succeeds.
   */
  override fun onSuccess(resultData: ResultData) {
    totalPage.element = (resultData.data as JSONObject).getInt("totalPage")
    WeightApiClient.getWeightHistory(1, TotalPageCallback(this))
  }
}
