package app.backup.restore

import app.network.api.ApiCallback
import app.network.api.ResultData
import org.json.JSONObject

// Continuation for PageFetcher: once totalPage is known, compute total and call onDone.
class TotalPageCallback(val outer: PageFetcher) : ApiCallback() {
  override fun onSuccess(resultData: ResultData) {
    // Overwrites pageCounter with the weight history totalPage, then passes the sum of both page
    // counts to onDone.
    outer.pageCounter.element = (resultData.data as JSONObject).getInt("totalPage")
    outer.onDone(outer.pageCounter.element + outer.totalPage.element)
  }
}
