package app.kit.feature.module.vip

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.network.api.ApiCallback
import app.network.api.ResultData
import app.ui.ItemClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prinotec.waterpal.R
import com.prinotec.waterpal.module.removead.RemoveAdsActivity
import com.umeng.analytics.MobclickAgent
import org.json.JSONArray

/**
 * The membership plans for the remove-ads screen: fills its price list, and once plans are shown the
 * purchase button opens the pay-method sheet. With no plans only the error text is shown.
 */
class LoadVipInfoCallback(private val activity: RemoveAdsActivity) : ApiCallback() {

    override fun onSuccess(resultData: ResultData) {
        // data must be a JSONArray; any other type throws ClassCastException.
        val dataList = resultData.data as JSONArray
        // With no plans, this returns before the purchase button gets its new listener.
        if (dataList.length() == 0) {
            activity.findViewById<android.widget.TextView>(R.id.purchaseTextView).text =
                activity.getString(R.string.remove_ads_request_error)
            return
        }
        val vipList = Gson().fromJson<List<RemoveAdsActivity.VipPriceData>>(
            dataList.toString(), object : TypeToken<List<RemoveAdsActivity.VipPriceData>>() {}.type)
        // The list is replaced in place, so anything holding vipPrices sees the new plans.
        activity.vipPrices.clear()
        activity.vipPrices.addAll(vipList)
        val recyclerView = activity.findViewById<RecyclerView>(R.id.vipPriceRecyclerView)
        // Three or fewer plans fill one row; more scroll horizontally.
        recyclerView.layoutManager = if (vipList.size <= 3) {
            // The span count equals the plan count, so 3 plans give 3 columns in one row.
            GridLayoutManager(activity, vipList.size, RecyclerView.VERTICAL, false)
        } else {
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }
        val adapter = activity.VipPriceAdapter()
        adapter.clickListener = object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Stores the choice, then rebinds every row so that only the new choice is marked.
                activity.selectedPosition = position
                recyclerView.adapter?.notifyDataSetChanged()
            }
        }
        recyclerView.adapter = adapter
        // Set only once plans are listed, so the pay-method sheet always has plans to offer.
        activity.findViewById<View>(R.id.purchaseButtonLayout).setOnClickListener {
            MobclickAgent.onEvent(activity, "iap_page_action", "purchase_button_clicked")
            activity.showPaymentDialog()
        }
    }
}
