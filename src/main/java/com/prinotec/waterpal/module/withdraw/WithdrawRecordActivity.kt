/*
 * Shows the withdrawal history screen. It sets up a toolbar with a back button and a fixed title,
 * binds a RecyclerView to an adapter over `records`, then requests the history asynchronously. The
 * callback turns the returned JSON array into records. It then switches between the list and an
 * empty-state image and text, and tells the adapter to refresh.
 */
package com.prinotec.waterpal.module.withdraw

import app.core.common.module.withdraw.WithdrawRecord
import app.core.common.module.withdraw.WithdrawRecordAdapter
import core.health.app.network.ApiCallback
import app.shared.core.network.ApiClient
import app.core.common.api.ApiRequest
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.prinotec.cnframework.HBActivity
import com.prinotec.waterpal.R
import kotlinx.android.synthetic.main.activity_withdraw_record.*
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WithdrawRecordActivity : HBActivity() {

    /**
     * Only the network callback adds to this list, and it never clears it, so each load appends to
     * whatever entries are already there.
     */
    private val records = mutableListOf<WithdrawRecord>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw_record)

        // 初始化 toolbar
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)  // 启用左上角返回键
        supportActionBar?.setDisplayShowTitleEnabled(false)  // 禁用默认标题显示

        // 设置默认返回键图标
        val backIcon = VectorDrawableCompat.create(resources, R.drawable.ic_fanhui, null)
        toolbar.navigationIcon = backIcon

        // 添加自定义返回键点击事件
        toolbar.setNavigationOnClickListener {
            finish()  // 关闭当前页面
        }

        // 设置自定义标题
        val toolbarTitle = findViewById<AppCompatTextView>(R.id.toolbarTitle)
        toolbarTitle.text = "提现记录"

        // 初始化 RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached while `records` is still empty, and the rows appear only after
        // the callback fills the list and calls notifyDataSetChanged.
        recyclerView.adapter = WithdrawRecordAdapter(records)

        // 加载数据
        loadWithDrawRecord()

    }

    private fun loadWithDrawRecord() {
        val apiClient = ApiClient.instance
        val apiRequest = apiClient.createService(ApiRequest::class.java)

        // Only the success path is handled here. If `data` is not a JSONArray, nothing is added
        // and the views keep the visibility set in the layout.
        apiRequest.getWithdrawHistory().enqueue(object : ApiCallback("getWithdrawHistory") {
            override fun onSuccess(data: Any) {
                val jsonArray = data as? JSONArray
                if (jsonArray != null) {
                    for (i in 0 until jsonArray.length()) {
                        // The value is multiplied by 1000 before formatting, so it is treated as
                        // Unix seconds. For example, "1700000000" becomes 1700000000000 ms.
                        val createdAtStr = jsonArray.getJSONObject(i).optString("created_at")
                        val paymentStr = jsonArray.getJSONObject(i).optString("payment")
                        // optInt returns 0 when "status" is missing, so such an entry gets the
                        // label for code 0. Any code other than 0, 1 or 2 gets the fallback label.
                        val statusCode = jsonArray.getJSONObject(i).optInt("status")
                        // 将状态码映射为文字描述
                        val statusText = when (statusCode) {
                            0 -> "提现成功"
                            1 -> "提现失败"
                            2 -> "审核中"
                            else -> "未知"
                        }
                        // Every entry gets the same title, and the amount is prefixed with "+".
                        // For example, payment "10.00" is shown as "+10.00".
                        records.add(
                            WithdrawRecord(
                                title = "微信提现",
                                date = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(createdAtStr.toLong() * 1000)),
                                amount = "+$paymentStr",
                                status = statusText
                            )
                        )
                    }

                    // The list becomes visible only when at least one record exists. Otherwise the
                    // image and text for no records are shown instead.
                    if (records.size > 0) {
                        // 显示RecyclerView并隐藏“无提现记录”图片
                        noRecordImageView.visibility = View.GONE
                        noRecordTextView.visibility = View.GONE
                        recyclerView.visibility = View.VISIBLE
                    } else {
                        // 隐藏RecyclerView并显示“无提现记录”图片
                        noRecordImageView.visibility = View.VISIBLE
                        noRecordTextView.visibility = View.VISIBLE
                        recyclerView.visibility = View.GONE
                    }

                    (recyclerView.adapter as WithdrawRecordAdapter).notifyDataSetChanged()  // 通知适配器数据刷新
                }
            }
        })
    }


}
