package vendor.app.feature.mall.callback

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiCallback
import app.network.api.ResultData
import com.prinotec.waterpal.R
import com.prinotec.waterpal.main.mall.GoodsDetailActivity
import org.json.JSONObject

/** Fills the goods detail screen with the item `shop/tbkItemInfo` returns: title, price, sales and its pictures. */
class ItemInfoCallback(private val activity: GoodsDetailActivity) : ApiCallback() {

    override fun onSuccess(resultData: ResultData) {
        // Data that is not a JSONObject leaves the screen as it was.
        val item = resultData.data as? JSONObject ?: return
        activity.findViewById<TextView>(R.id.goodsTitleTextView).text = item.optString("title")
        // optString gives "" for a missing field, so a missing price shows "¥" alone. A missing
        // volume gives "月销0".
        activity.findViewById<TextView>(R.id.goodsPriceTextView).text = "¥" + item.optString("price")
        activity.findViewById<TextView>(R.id.goodsVolumeTextView).text = "月销" + item.optInt("volume")
        val urls = item.optJSONArray("small_images")
        activity.findViewById<RecyclerView>(R.id.goodsImageRecyclerView).run {
            // The pictures scroll sideways in one row.
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Null or missing images give length 0, so the !! only runs when urls is non-null.
            adapter = activity.ImageAdapter(List(urls?.length() ?: 0) { urls!!.optString(it) })
        }
    }
}
