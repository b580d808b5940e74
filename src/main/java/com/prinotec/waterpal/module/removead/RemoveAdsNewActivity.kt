/*
 * Shows the membership purchase screen: a header with the user's login and membership state, a row
 * of selling points, a list of price plans fetched from the server, and a pulsing purchase button
 * that starts a WeChat payment. onCreate builds the fixed parts, tightens the layout on shorter
 * screens, starts the looping button animation and requests the plan list. The plan adapter and
 * the button's click handler are installed only when that request returns a non-empty list. The
 * chosen plan lives in selectedVipPricePosition, which item clicks write and binding and purchase
 * read. refreshView redraws the header at creation and on each UserInfoChangedEvent, and onDestroy
 * releases both the EventBus registration and the repeating animator.
 */
package com.prinotec.waterpal.module.removead

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import com.prinotec.cnframework.analytics.HBAnalytics
import com.prinotec.cnframework.utils.HBDisplayUtil
import com.prinotec.waterpal.R
import com.prinotec.waterpal.UserInfoManager
import com.prinotec.waterpal.common.OnItemClickListener
import com.prinotec.waterpal.common.SimpleAlert
import com.prinotec.waterpal.common.UserInfoChangedEvent
import com.prinotec.waterpal.common.WaterActivity
import app.util.DisplayUtils
import com.prinotec.waterpal.data.UserSettingData
import com.prinotec.waterpal.module.login.WeixinLoginAlert
import com.prinotec.waterpal.request.BaseCallback
import com.prinotec.waterpal.request.ResultData
import com.prinotec.waterpal.request.UserRequestHelper
import com.prinotec.waterpal.module.removead.RemoveAdsActivity.VipPriceData
import wechat.auth.WxApiHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class RemoveAdsNewActivity : WaterActivity() {
    /**
     * Filled with three fixed entries in onCreate and read by SellingPointAdapter through the
     * inner-class reference.
     */
    val sellingPointDataList = arrayListOf<SellingPointData>()
    /**
     * Cleared and refilled in place by the plan request; read by VipPriceAdapter when binding and
     * by the purchase click handler when ordering.
     */
    val vipPriceDataList = arrayListOf<VipPriceData>()
    /**
     * Index into vipPriceDataList of the highlighted plan; starts at 0, so the first plan is
     * preselected once the list arrives.
     */
    var selectedVipPricePosition = 0
    /**
     * A single set reused for every cycle: its end listener restarts it, so it must be torn down
     * explicitly in onDestroy.
     */
    private var buttonAnimators = AnimatorSet()

    /**
     * Height including the navigation bar divided by width, so a larger value means a taller,
     * narrower screen; 2340 by 1080 px gives about 2.17, while 1920 by 1080 px gives about 1.78,
     * which is under the 1.8 compact threshold but not under 1.7.
     */
    private fun getScreenRatio() =
        HBDisplayUtil.screenWithNavigationBarHeight(this).toFloat() / HBDisplayUtil.screenWidth(this)

    /**
     * Called at the end of onCreate and again from onEvent, so both branches overwrite the name,
     * identity and date texts rather than relying on what an earlier call left there.
     */
    private fun refreshView() {
        if (UserInfoManager.isLogin()) {
            // Corner radius is 7.1% of the screen width; a 1080 px wide screen gives 76.68,
            // truncated to 76 px.
            val options =
                RequestOptions.bitmapTransform(RoundedCorners((HBDisplayUtil.screenWidth(this) * 0.071f).toInt()))
            // If the avatar fails to load, the gender drawable is shown instead; userGender 201
            // picks the male drawable and every other value the female one.
            Glide.with(this)
                .load(UserInfoManager.userInfo?.avatar)
                .apply(options)
                .error(
                    if (UserSettingData.userGender == 201) R.drawable.svg_male_selected
                    else R.drawable.svg_female_selected
                )
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<AppCompatImageView>(R.id.userImageView))
            findViewById<TextView>(R.id.userNameTextView).text = UserInfoManager.userInfo?.nickName
            findViewById<TextView>(R.id.userIdentityTextView).text =
                resources.getString(if (IAPManager.isMember) R.string.vip_registered else R.string.vip_unregistered)
            // The expiry text is cleared for non-members so a date set by an earlier refresh does
            // not linger after membership changes.
            if (IAPManager.isMember) {
                findViewById<TextView>(R.id.dateTextView).text = UserInfoManager.userInfo?.memberExpiredDay
            } else {
                findViewById<TextView>(R.id.dateTextView).text = ""
            }
            findViewById<TextView>(R.id.purchaseTextView).text =
                resources.getString(if (IAPManager.isMember) R.string.vip_upgrade_button_text else R.string.vip_button_text)
            // Permanent members have nothing left to buy
            if (UserInfoManager.userInfo?.memberExpiredDay ?: "" == "永久") {
                findViewById<RecyclerView>(R.id.vipPriceRecyclerView).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).visibility = View.GONE
            }
        } else {
            // Logged-out state shows the gender drawable, a fixed name text and the unregistered
            // label; purchaseTextView and the plan list visibility are left untouched here.
            findViewById<AppCompatImageView>(R.id.userImageView)?.setImageResource(
                if (UserSettingData.userGender == 201) R.drawable.svg_male_selected
                else R.drawable.svg_female_selected
            )
            findViewById<TextView>(R.id.userNameTextView).text = "健康生活每一天"
            findViewById<TextView>(R.id.userIdentityTextView).text =
                resources.getString(R.string.vip_unregistered)
            findViewById<TextView>(R.id.dateTextView).text = ""
        }
    }

    /**
     * Builds a 700 ms cycle from four animators played together: start delays chain the scale
     * steps back to back (0–270 ms 1.0 to 0.93, 270–510 ms 0.93 to 1.03, 510–700 ms 1.03 to 1.0)
     * while the light sweep spans the full 700 ms. It is called once, from onCreate; each call
     * would add one more end listener to buttonAnimators.
     */
    private fun startButtonAnimator() {
        val firstShrinkAnimator = ValueAnimator.ofFloat(1.0f, 0.93f)
        firstShrinkAnimator.duration = DURATION_FIRST_SHRINK
        firstShrinkAnimator.addUpdateListener {
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX = it.animatedValue as Float
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY = it.animatedValue as Float
        }
        // Starts at 0.93, where the first step ends, so the scale moves without a jump between
        // steps.
        val secondEnlargeAnimator = ValueAnimator.ofFloat(0.93f, 1.03f)
        secondEnlargeAnimator.duration = DURATION_SECOND_ENLARGE
        secondEnlargeAnimator.startDelay = DURATION_FIRST_SHRINK
        secondEnlargeAnimator.addUpdateListener {
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX = it.animatedValue as Float
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY = it.animatedValue as Float
        }
        val thirdShrinkAnimator = ValueAnimator.ofFloat(1.03f, 1.0f)
        thirdShrinkAnimator.duration = DURATION_THIRD_SHRINK
        thirdShrinkAnimator.startDelay = DURATION_FIRST_SHRINK + DURATION_SECOND_ENLARGE
        thirdShrinkAnimator.addUpdateListener {
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleX = it.animatedValue as Float
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).scaleY = it.animatedValue as Float
        }
        // The sweep image starts 100 dp left of its origin and travels to 98% of the screen width,
        // or 94% when the ratio is below 1.7, where onCreate also narrows purchaseButtonLayout to
        // a 0.94 percent width.
        val lightSweepAnimatorStart = -HBDisplayUtil.dp2Px(this, 100f)
        var lightSweepAnimatorEnd = HBDisplayUtil.screenWidth(this) * 0.98f
        if (getScreenRatio() < 1.7f) {
            lightSweepAnimatorEnd = HBDisplayUtil.screenWidth(this) * 0.94f
        }
        val lightSweepAnimator =
            ValueAnimator.ofFloat(lightSweepAnimatorStart, lightSweepAnimatorEnd)
        lightSweepAnimator.duration = DURATION_LIGHT_SWEEP
        lightSweepAnimator.addUpdateListener {
            findViewById<AppCompatImageView>(R.id.lightSweepImageView).translationX = it.animatedValue as Float
        }
        // Restart the whole set when it ends so the button keeps pulsing
        buttonAnimators.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                buttonAnimators.start()
            }
        })
        // The set's start delay applies on every start, including restarts from the end listener,
        // so each cycle is 600 ms of rest plus 700 ms of motion, 1300 ms in all.
        buttonAnimators.startDelay = DELAY_REPEAT_ANIMATION
        buttonAnimators.playTogether(
            firstShrinkAnimator,
            secondEnlargeAnimator,
            thirdShrinkAnimator,
            lightSweepAnimator
        )
        buttonAnimators.start()
        // Places the sweep image at its start offset immediately, so it already sits there during
        // the initial delay before the set begins driving translationX.
        findViewById<ImageView>(R.id.lightSweepImageView).translationX = lightSweepAnimatorStart
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so the closing uses the bottom enter and exit animations; the
        // back arrow goes through this override too.
        overridePendingTransition(R.anim.bottom_enter, R.anim.bottom_exit);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remove_ads_new)
        // Paired with unregister in onDestroy; while registered, onEvent refreshes the header
        // whenever user info changes.
        EventBus.getDefault().register(this)
        intent?.let {
            // enterFrom lives in the companion object, so it is shared by all instances and
            // outlives this activity; a missing extra becomes an empty string and is logged as
            // such.
            enterFrom = intent.getStringExtra(EXTRA_KEY_ENTER_FROM) ?: ""
            HBAnalytics.logEvent(this, "iap_page_viewed", "from", enterFrom)
        }
        findViewById<AppCompatImageView>(R.id.backArrowImageView).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.titleTextView).apply {
            val params = layoutParams as ConstraintLayout.LayoutParams
            // Offsets the title by the status bar height plus 14 dp; the compact branch below
            // replaces the 14 dp with 4 dp.
            params.topMargin =
                (ImmersionBar.getStatusBarHeight(this@RemoveAdsNewActivity) + DisplayUtils.dpToPx(14f)).toInt()
            layoutParams = params
        }
        val appName = getString(R.string.app_name)
        findViewById<TextView>(R.id.titleTextView).text = getString(R.string.vip_title, appName)
        findViewById<TextView>(R.id.customerServiceTextView).text =
            getString(R.string.vip_dedicated_customer_service_desc, appName, appName)
        // Compact layout for ratios below 1.8, such as 1920 by 1080: smaller gaps, a 16 sp rights
        // heading, the top guideline at 2%, and the purchase button centred with a 0.5 vertical
        // bias and lifted 6 dp.
        if (getScreenRatio() < 1.8f) {
            findViewById<TextView>(R.id.titleTextView).apply {
                val params = layoutParams as ConstraintLayout.LayoutParams
                params.topMargin =
                    (ImmersionBar.getStatusBarHeight(this@RemoveAdsNewActivity) + DisplayUtils.dpToPx(4f)).toInt()
                layoutParams = params
            }
            findViewById<TextView>(R.id.vipRightsTextView).apply {
                textSize = 16f
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 12f).toInt()
                    layoutParams = this
                }
            }
            findViewById<RecyclerView>(R.id.sellingPointRecyclerView).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 6f).toInt()
                    layoutParams = this
                }
            }
            findViewById<TextView>(R.id.customerServiceTextView).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 4f).toInt()
                    layoutParams = this
                }
            }
            findViewById<View>(R.id.splitLineView).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 8f).toInt()
                    layoutParams = this
                }
            }
            findViewById<RecyclerView>(R.id.vipPriceRecyclerView).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    topMargin = HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 12f).toInt()
                    layoutParams = this
                }
            }
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).apply {
                (layoutParams as ConstraintLayout.LayoutParams).apply {
                    verticalBias = 0.5f
                    layoutParams = this
                }
            }
            findViewById<Guideline>(R.id.topGuideLine).apply {
                setGuidelinePercent(0.02f)
            }
            findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).apply {
                translationY = -HBDisplayUtil.dp2Px(this@RemoveAdsNewActivity, 6f)
            }
            // Below 1.7 the side guidelines move out to 7% and 93%, and the price list's 0.875
            // percent width matches the 0.875 widthScale VipPriceAdapter uses for its items at the
            // same ratio.
            if (getScreenRatio() < 1.7f) {
                findViewById<Guideline>(R.id.leftGuideLine).apply {
                    setGuidelinePercent(0.07f)
                }
                findViewById<Guideline>(R.id.rightGuideLine).apply {
                    setGuidelinePercent(0.93f)
                }
                findViewById<RecyclerView>(R.id.vipPriceRecyclerView).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        matchConstraintPercentWidth = 0.875f
                        layoutParams = this
                    }
                }
                findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        matchConstraintPercentWidth = 0.94f
                        layoutParams = this
                    }
                }
            }
        }
        // Three fixed entries, added in display order; their count also sets the grid's span count
        // below.
        sellingPointDataList.add(
            SellingPointData(
                getString(R.string.vip_selling_point_desc1),
                R.drawable.ic_selling_point_remove_ads
            )
        )
        sellingPointDataList.add(
            SellingPointData(
                getString(R.string.vip_selling_point_desc2),
                R.drawable.ic_selling_point_unlock_cups
            )
        )
        sellingPointDataList.add(
            SellingPointData(
                getString(R.string.vip_selling_point_desc3),
                R.drawable.ic_selling_point_weather
            )
        )
        // Span count equals the list size, so all three selling points share one row, each made
        // screenWidth/3 wide in onCreateViewHolder.
        val sellingPointGridLayoutManager =
            GridLayoutManager(this, sellingPointDataList.size, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.sellingPointRecyclerView).layoutManager =
            sellingPointGridLayoutManager
        findViewById<RecyclerView>(R.id.sellingPointRecyclerView).adapter =
            SellingPointAdapter()
        // The button starts pulsing before the plan list arrives, even though it has no click
        // handler yet.
        startButtonAnimator()
        // resultData.data is cast directly to JSONArray. An empty array only puts the error text
        // on the button and installs no click handler, so the purchase flow cannot start from this
        // screen.
        UserRequestHelper.getBuyMemberInfoList(object : BaseCallback() {
            override fun onResponseSucceed(resultData: ResultData) {
                val dataList = resultData.data as JSONArray
                if (dataList.length() == 0) {
                    findViewById<TextView>(R.id.purchaseTextView).text =
                        getString(R.string.remove_ads_request_error)
                } else {
                    // The TypeToken keeps the element type for Gson; the list is cleared and
                    // refilled rather than reassigned because it is a val that both adapter and
                    // purchase handler read.
                    val vipList = Gson().fromJson<List<VipPriceData>>(
                        dataList.toString(),
                        object : TypeToken<List<VipPriceData>>() {}.type
                    )
                    vipPriceDataList.clear()
                    vipPriceDataList.addAll(vipList)
                    // Up to three plans share one row as a grid whose span count equals the plan
                    // count, so two plans give two columns; more than three switch to a
                    // horizontally scrolling list whose items keep the fixed width from
                    // onCreateViewHolder, e.g. 1080 × 0.92 / 3 = 331 px.
                    val vipPriceGridLayoutManager =
                        if (vipPriceDataList.size <= 3) GridLayoutManager(
                            this@RemoveAdsNewActivity,
                            vipPriceDataList.size,
                            RecyclerView.VERTICAL,
                            false
                        ) else LinearLayoutManager(
                            this@RemoveAdsNewActivity,
                            RecyclerView.HORIZONTAL,
                            false
                        )
                    findViewById<RecyclerView>(R.id.vipPriceRecyclerView).layoutManager =
                        vipPriceGridLayoutManager
                    val vipPriceAdapter = VipPriceAdapter()
                    vipPriceAdapter.setClickListener(object : OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {
                            // Only the index is stored; notifyDataSetChanged rebinds every item so
                            // the previous and new selections both swap backgrounds.
                            selectedVipPricePosition = position
                            findViewById<RecyclerView>(R.id.vipPriceRecyclerView).adapter?.notifyDataSetChanged()
                        }
                    })
                    findViewById<RecyclerView>(R.id.vipPriceRecyclerView).adapter = vipPriceAdapter
                    // The handler reads login state and the selected position at tap time, so
                    // later logins or selection changes need no re-registration.
                    findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).setOnClickListener {
                        HBAnalytics.logEvent(
                            this@RemoveAdsNewActivity,
                            "iap_page_action",
                            "purchase_button_clicked"
                        )
                        // Without login, the flow ends after showing the alert; its confirm button
                        // opens WeixinLoginAlert and logs that the login alert was shown.
                        if (!UserInfoManager.isLogin()) {
                            showDialog(
                                SimpleAlert(
                                    this@RemoveAdsNewActivity,
                                    this@RemoveAdsNewActivity.getString(R.string.remove_ads_require_weixin_login),
                                    this@RemoveAdsNewActivity.getString(R.string.go_to_login),
                                    this@RemoveAdsNewActivity.getString(R.string.cancel),
                                ).apply {
                                    setConfirmListener {
                                        showDialog(WeixinLoginAlert(this@RemoveAdsNewActivity))
                                        HBAnalytics.logEvent(
                                            this@RemoveAdsNewActivity,
                                            "iap_page_action",
                                            "login_alert_show"
                                        )
                                    }
                                })
                            HBAnalytics.logEvent(
                                this@RemoveAdsNewActivity,
                                "iap_page_action",
                                "request_login"
                            )
                            return@setOnClickListener
                        }
                        Toast.makeText(this@RemoveAdsNewActivity, "支付信息获取中，请稍等", Toast.LENGTH_SHORT).show()
                        // Orders the plan at selectedVipPricePosition with the WEIXIN pay type
                        // code; this handler only exists after a non-empty list was loaded, so
                        // index 0 is always available.
                        UserRequestHelper.buyMember(
                            vipPriceDataList[selectedVipPricePosition].memberType,
                            RemoveAdsActivity.PayType.WEIXIN.code,
                            object : BaseCallback() {
                                // Failure only shows a toast and logs; the selection and button
                                // stay as they are, so the user can tap again.
                                override fun onResponseFailed() {
                                    Toast.makeText(
                                        this@RemoveAdsNewActivity,
                                        getString(R.string.remove_ads_failed),
                                        Toast.LENGTH_LONG
                                    ).show()
                                    HBAnalytics.logEvent(
                                        this@RemoveAdsNewActivity,
                                        "iap_page_action",
                                        "pay_request_failed"
                                    )
                                }

                                override fun onResponseSucceed(resultData: ResultData) {
                                    // The server's payment parameters are parsed into PayData and
                                    // handed to WxApiHelper.payWithWeChat.
                                    WxApiHelper.payWithWeChat(
                                        this@RemoveAdsNewActivity,
                                        Gson().fromJson(
                                            resultData.data.toString(),
                                            PayData::class.java
                                        )
                                    )
                                    HBAnalytics.logEvent(
                                        this@RemoveAdsNewActivity,
                                        "iap_page_action",
                                        "pay_request_succeed"
                                    )
                                }
                            })
                    }
                }
            }
        })
        refreshView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel because cancelling an AnimatorSet also delivers
        // onAnimationEnd, which would otherwise call start again on a destroyed screen.
        buttonAnimators.removeAllListeners()
        buttonAnimators.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds one selling point: its display text and a drawable resource id.
     */
    class SellingPointData(val title: String, val imageViewResourceId: Int)
    /**
     * Inner so it can read sellingPointDataList and getScreenRatio from the activity.
     */
    inner class SellingPointAdapter :
        RecyclerView.Adapter<SellingPointAdapter.SellingPointViewHolder>() {

        inner class SellingPointViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            var textView: TextView = itemView.findViewById(R.id.textView)
            var imageView: ImageView = itemView.findViewById(R.id.imageView)
        }

        override fun getItemCount() = sellingPointDataList.size

        override fun onBindViewHolder(holder: SellingPointViewHolder, position: Int) {
            holder.textView.text = sellingPointDataList[position].title
            holder.imageView.setImageResource(sellingPointDataList[position].imageViewResourceId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SellingPointViewHolder {
            val itemView = LayoutInflater.from(this@RemoveAdsNewActivity)
                .inflate(R.layout.item_vip_selling_point, parent, false)
            // 84 dp tall on compact screens (ratio below 1.8) and 92 dp otherwise; the width is a
            // third of the screen to fit the three-column grid.
            val itemHeight: Int =
                if (getScreenRatio() < 1.8f) DisplayUtils.dpToPx(84) else DisplayUtils.dpToPx(92)
            itemView.layoutParams = ConstraintLayout.LayoutParams(
                (DisplayUtils.screenWidth / 3f).toInt(), itemHeight
            )
            return SellingPointViewHolder(itemView)
        }
    }

    /**
     * Inner so it reads vipPriceDataList and selectedVipPricePosition straight from the activity;
     * item taps are forwarded to listener rather than handled here.
     */
    inner class VipPriceAdapter :
        RecyclerView.Adapter<VipPriceAdapter.VipPriceViewHolder>() {
        var listener: OnItemClickListener? = null

        inner class VipPriceViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            var vipDurationTextView: TextView =
                itemView.findViewById(R.id.vipDurationTextView)
            var priceTextView: TextView = itemView.findViewById(R.id.priceTextView)
            var originPriceTextView: TextView =
                itemView.findViewById(R.id.originPriceTextView)
            var discountLayout: ViewGroup = itemView.findViewById(R.id.discountLayout)
            var selectedBgLayout: ViewGroup = itemView.findViewById(R.id.selectedBgLayout)
            var lottieAnimationView: LottieAnimationView =
                itemView.findViewById(R.id.lottieAnimationView)

            /**
             * Only the contentView child reacts to taps, not the whole itemView; the holder itself
             * serves as the click listener.
             */
            init {
                itemView.findViewById<ConstraintLayout>(R.id.contentView).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                // layoutPosition is NO_POSITION while the item is being removed or not yet laid
                // out, and such taps are dropped.
                if (layoutPosition != RecyclerView.NO_POSITION) {
                    listener?.onItemClick(itemView, layoutPosition)
                }
            }
        }

        /**
         * Builds the original price: the currency prefix is shrunk to 7.6 sp and the amount after
         * it struck through. With a one-character currency and value "30", the size span covers
         * [0,1) and the strikethrough [1,3).
         */
        private fun getFormattedPriceSpannableString(value: String): SpannableString {
            val currency = getString(R.string.vip_price_unit)
            val str = currency + value
            val spannableString = SpannableString(str)
            str.indexOf(currency).let {
                if (it >= 0) {
                    val endIndex = it + currency.length
                    spannableString.setSpan(
                        AbsoluteSizeSpan(
                            HBDisplayUtil.sp2Px(
                                this@RemoveAdsNewActivity,
                                7.6f
                            ).toInt()
                        ),
                        it,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        endIndex,
                        str.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // A second strikethrough covers the first occurrence of value in the string; when that
            // occurrence is the amount after the prefix, it repeats the range above.
            str.indexOf(value).let {
                if (it >= 0) {
                    val endIndex = it + value.length
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        it,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }

        /**
         * Only the currency prefix is resized, to 20 sp; the amount keeps the TextView's own text
         * size, with no strikethrough.
         */
        private fun getFormattedDiscountPriceSpannableString(value: String): SpannableString {
            val currency = getString(R.string.vip_price_unit)
            val str = currency + value
            val spannableString = SpannableString(str)
            str.indexOf(currency).let {
                if (it >= 0) {
                    val endIndex = it + currency.length
                    spannableString.setSpan(
                        AbsoluteSizeSpan(
                            HBDisplayUtil.sp2Px(
                                this@RemoveAdsNewActivity,
                                20f
                            ).toInt()
                        ),
                        it,
                        endIndex,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }

        override fun getItemCount() = vipPriceDataList.size

        /**
         * Holders are recycled, so every branch below sets visibility, animation and background
         * explicitly to clear state left by a previously bound plan.
         */
        override fun onBindViewHolder(holder: VipPriceViewHolder, position: Int) {
            val vipPriceData = vipPriceDataList[position]
            holder.vipDurationTextView.text = vipPriceData.desc
            holder.priceTextView.text =
                getFormattedDiscountPriceSpannableString(vipPriceData.discountPrice)
            holder.originPriceTextView.text =
                getFormattedPriceSpannableString(vipPriceData.price)

            // Prices are compared as strings, so identical text means no discount: badge and
            // original price become INVISIBLE, which keeps their layout space, and the Lottie
            // animation is stopped.
            if (vipPriceData.price == vipPriceData.discountPrice) {
                holder.discountLayout.visibility = View.INVISIBLE
                holder.originPriceTextView.visibility = View.INVISIBLE
                holder.lottieAnimationView.cancelAnimation()
            } else {
                holder.discountLayout.visibility = View.VISIBLE
                holder.originPriceTextView.visibility = View.VISIBLE
                holder.lottieAnimationView.playAnimation()
            }
            // Highlights the card whose position equals selectedVipPricePosition; all other cards
            // get the unselected background.
            if (position == selectedVipPricePosition) {
                holder.selectedBgLayout.setBackgroundResource(R.drawable.ic_vip_selected_price_bg)
            } else {
                holder.selectedBgLayout.setBackgroundResource(R.drawable.ic_vip_unselected_price_bg)
            }
            // Logged on every bind, which includes first display, scrolling and the full rebind
            // after each selection change; the event name carries the bound position.
            HBAnalytics.logEvent(
                this@RemoveAdsNewActivity,
                "iap_page_action",
                "vip_select_$position"
            )
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): VipPriceViewHolder {
            val itemView = LayoutInflater.from(this@RemoveAdsNewActivity)
                .inflate(R.layout.item_vip_price, parent, false)
            // Item width is screenWidth × widthScale / 3: on a 1080 px screen, 315 px below ratio
            // 1.7 and 331 px otherwise.
            val widthScale =
                if (getScreenRatio() < 1.7f) 0.875f else 0.92f
            val itemWidth: Int = (DisplayUtils.screenWidth * widthScale / 3f).toInt()
            itemView.layoutParams = ConstraintLayout.LayoutParams(itemWidth, ConstraintLayout.LayoutParams.WRAP_CONTENT)

            return VipPriceViewHolder(itemView)
        }

        /**
         * onCreate sets this before attaching the adapter; a null listener makes item taps do
         * nothing.
         */
        fun setClickListener(itemClickListener: OnItemClickListener?) {
            listener = itemClickListener
        }
    }

    /**
     * ThreadMode.MAIN is required because refreshView touches views; events posted from other
     * threads are delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UserInfoChangedEvent) {
        refreshView()
    }

    /**
     * EXTRA_VALUE_* are values callers may put under EXTRA_KEY_ENTER_FROM; this screen only
     * forwards whatever string arrives to analytics and never compares it with them.
     */
    companion object {
        const val EXTRA_KEY_ENTER_FROM = "from"
        const val EXTRA_VALUE_FROM_UNLOCK_DRINK = "unlock_drink"
        const val EXTRA_VALUE_FROM_CONGRATS_ALERT_REMOVE_ADS = "congrats_alert_remove_ads"
        const val EXTRA_VALUE_FROM_CONGRATS_ALERT_GOT_IT = "congrats_alert_got_it"
        const val EXTRA_VALUE_FROM_ME_PAGE = "me_page"
        const val EXTRA_VALUE_FROM_ME_PAGE_TOP = "me_page_top"
        const val EXTRA_VALUE_FROM_HOME_PAGE = "home"
        const val EXTRA_VALUE_FROM_ENTER_APP = "enter_app"
        const val EXTRA_VALUE_FROM_FAQ_PAGE = "faq_page"
        const val EXTRA_VALUE_FROM_ADD_DRINK_TYPE = "add_drink_type"
        var enterFrom = ""
        /**
         * The three scale durations add up to 700 ms (270 + 240 + 190), equal to
         * DURATION_LIGHT_SWEEP, so sweep and pulse finish together; DELAY_REPEAT_ANIMATION is the
         * pause before each cycle.
         */
        const val DURATION_FIRST_SHRINK = 270L
        const val DURATION_SECOND_ENLARGE = 240L
        const val DURATION_THIRD_SHRINK = 190L
        const val DURATION_LIGHT_SWEEP = 700L
        const val DELAY_REPEAT_ANIMATION = 600L
    }
}
