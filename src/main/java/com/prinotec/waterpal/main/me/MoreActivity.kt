package com.prinotec.waterpal.main.me

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prinotec.cnframework.HBActivity
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.UserMeta
import com.prinotec.waterpal.common.OnItemClickListener
import core.health.app.common.UserLogoutEvent
import org.greenrobot.eventbus.EventBus

/**
 * The account page the Me tab opens for a logged-in user: the user's avatar and name, the user id,
 * and the logout row MoreAdapter adds last. Logging out drops the stored token and the account, and
 * closes the page.
 */
class MoreActivity : HBActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more)

        val userMeta = UserInfoManager.userMeta
        val data = listOf(
            MoreData(userMeta.name, null, showBottomLine = true, showBottomDivide = false, image = userMeta.avatar),
            MoreData(getString(R.string.user_id), userMeta.id.toString(), showBottomLine = false, showBottomDivide = true)
        )
        val adapter = MoreAdapter(data)
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Position data.size is the logout row that MoreAdapter adds after the data rows.
                // Taps on the data rows do nothing.
                if (position == data.size) {
                    // The token and account are cleared before UserLogoutEvent is posted, so
                    // subscribers already see the logged-out state.
                    UserInfoManager.token = null
                    // An empty UserMeta, not null, stands for "no account".
                    UserInfoManager.userMeta = UserMeta()
                    EventBus.getDefault().post(UserLogoutEvent())
                    HBAnalytics.logEvent(this@MoreActivity, "setting", "user", "logout_clicked")
                    finish()
                }
            }
        })
        val recyclerView = findViewById<RecyclerView>(R.id.moreRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
